/*
 * Runs a two-step payment handshake and then opens a cashier screen. pay stores the context,
 * callback and parsed order JSON on a lazily created singleton, reads a key from native code into
 * RSA_PRIVATE, and starts mRunnableCreateTrans on a new thread. That thread posts the order,
 * checks the reply code and signature, and keeps the reply's data as a serial number. Each outcome
 * reaches handler as a Message: success makes the handler start mRunnableBeginSession on another
 * thread, whose verified reply leads the handler to launch WXPayEntryActivity. Failures end in an
 * alert dialog, and the handler also shows and hides the loading dialog.
 */
package com.jalnotia.manager2;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jalnotia.manager2.util.AlertDialogBuilder;
import com.jalnotia.manager2.util.HttpClientHolder;
import com.jalnotia.manager2.util.SignUtil;
import com.jalnotia.manager2.callback.JhbPayCallback;
import com.jalnotia.manager2.wxapi.WXPayEntryActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * 支付接口
 *
 */
public class JHBApi {
	public static final String TAG = "JHBApi";

	private Context mContext = null;
	private static JHBApi single = null;
	/**
	 * Re-entry guards: each runnable returns at once if its flag is already set, and clears the
	 * flag when it finishes.
	 */
	private boolean runnableCreateTransIsRunning = false;
	private boolean runnableBeginSessionIsRunning = false;
	/**
	 * Written by the create-trans thread before it asks for the begin-session step, then read by
	 * that step as its serialno.
	 */
	private String resultDataCreateTrans;
	private JhbPayCallback callback;
	private ProgressDialog dialog;
	private AlertDialogBuilder iosAlertDialog;
	private Dialog loadingDialog;
	private JSONObject jsonObjectPreOrder;
	/**
	 * Filled by pay from native code; both requests mix it into their digests, and it is passed on
	 * to the cashier activity.
	 */
	public static String RSA_PRIVATE;
	/**
	 * Message.what codes that the worker threads send to handler; each selects one case in
	 * handleMessage.
	 */
	public static final int NETWORK_REQUST_FAIL = 1001;
	public static final int RESULE_CODE_FAIL_CREATE_TRANS = 1004;
	public static final int RESULE_CODE_FAIL_BEGIN_SESSION = 2004;
	public static final int SHOW_PROGRESS_DIALOG = 1000;
	public static final int START_RUN_BEGIN_SESSION = 102;
	public static final int JUMP_TO_CASHIER_PAGE = 103;

	static {
		// Loads the native library once, when the class is initialised, so
		// getStringAppKeyFromNative can be bound.
		System.loadLibrary("jhbjni");

	}

	private JHBApi() {

	}

	/**
	 * getInstance - 获取实例对象
	 */
	public static JHBApi getInstance() {
		// The first caller also fixes which thread handler is bound to, because the Handler field
		// uses the no-argument constructor, which takes the current thread's Looper.
		if (single == null) {
			single = new JHBApi();
		}
		return single;
	}

	/**
	 * pay - 付款接口
	 */
	public static void pay(Context context, String jsonObj,
			JhbPayCallback callback) {
		// These fields are replaced on every call before the worker starts, so the worker reads
		// the latest order.
		getInstance().mContext = context;
		getInstance().callback = callback;
		// 转Object
		getInstance().jsonObjectPreOrder = (JSONObject) JSONObject
				.parse(jsonObj);
		RSA_PRIVATE = JHBApi.getInstance().getStringAppKeyFromNative();
		new Thread(getInstance().mRunnableCreateTrans).start();
	}

	Runnable mRunnableCreateTrans = new Runnable() {
		@Override
		public void run() {
			// If a create-trans request is already in flight, this run sends nothing and returns.
			if (runnableCreateTransIsRunning == false) {
				runnableCreateTransIsRunning = true;
			} else {
				return;
			}
			// Posted first, so the loading dialog appears on the handler's thread while this
			// thread blocks on the request.
			Message messageShowProgressDialog = new Message();
			messageShowProgressDialog.what = SHOW_PROGRESS_DIALOG;
			handler.sendMessage(messageShowProgressDialog);

			HttpPost request = new HttpPost("https://trade.payment.example/order/createTransAction");
			/* 设置传递的参数 */
			String merchantId = jsonObjectPreOrder.getString("merchantId");
			String customerId = jsonObjectPreOrder.getString("customerId");
			String subject = jsonObjectPreOrder.getString("subject");
			String amount = jsonObjectPreOrder.getString("amount");
			String appinfoId = jsonObjectPreOrder.getString("appinfoId");
			String subjectNo = jsonObjectPreOrder.getString("subjectNo");
			String notifyUrl = jsonObjectPreOrder.getString("notifyUrl");
			String merchantOrderId = jsonObjectPreOrder
					.getString("merchantOrderId");

			// 签名
			String sign = jsonObjectPreOrder.getString("sign");

			// key_value格式
			Map<String, String> map = new HashMap<String, String>();
			// The map feeds SignUtil.buildSignContent; the JSON object below, with the same eight
			// fields, becomes the request body.
			map.put("merchantId", merchantId);
			map.put("customerId", customerId);
			map.put("merchantOrderId", merchantOrderId);
			map.put("appinfoId", appinfoId);
			map.put("subjectNo", subjectNo);
			map.put("subject", subject);
			map.put("amount", amount);
			map.put("notifyUrl", notifyUrl);

			// json格式
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("merchantId", merchantId);
			jsonObject.put("customerId", customerId);
			jsonObject.put("merchantOrderId", merchantOrderId);
			jsonObject.put("appinfoId", appinfoId);
			jsonObject.put("subjectNo", subjectNo);
			jsonObject.put("subject", subject);
			jsonObject.put("amount", amount);
			jsonObject.put("notifyUrl", notifyUrl);

			String headString = SignUtil.buildSignContent(map);
			String middleString = SignUtil.digest(headString);
			String string = middleString + RSA_PRIVATE;
			String sHA256String = SignUtil.digest(string);
			// The body carries the sign value supplied in the caller's order JSON.
			jsonObject.put("sign", sign);
			try {
				request.setHeader("Content-Type",
						"application/json ; charset=utf-8");
				// 设置参数到请求对象中
				request.setEntity(new StringEntity(jsonObject.toString(),
						"UTF-8"));
				HttpResponse response = HttpClientHolder.getHttpClient().execute(request);
				// 判断状态码是否正常
				if (response.getStatusLine().getStatusCode() != 200) {
					Message message = new Message();
					message.what = NETWORK_REQUST_FAIL;
					handler.sendMessage(message);
				} else {
					if (response.getEntity() != null) {
						String resultData = EntityUtils.toString(
								response.getEntity(), "UTF-8");
						JSONObject jsonObject2 = JSONObject
								.parseObject(resultData);
						String code = jsonObject2.getString("code");
						String msg = jsonObject2.getString("msg");
						// A missing code also fails this test, since "B000".equals(null) is false;
						// msg may then be null, and the handler substitutes a default text.
						if (!"B000".equals(code)) {
							Message message = new Message();
							message.what = RESULE_CODE_FAIL_CREATE_TRANS;
							message.obj = msg;
							handler.sendMessage(message);
						} else {
							// 验签
							String sign2 = jsonObject2.getString("sign");
							// Stored before START_RUN_BEGIN_SESSION is sent, so the begin-session
							// thread started by that message reads this value.
							resultDataCreateTrans = jsonObject2
									.getString("data");
							// Verification repeats the request recipe on the reply: sign content
							// built from the parsed reply, digested, key appended, digested again,
							// then compared with the reply's sign field.
							Map json2Map = JSONObject
									.parseObject(resultData, Map.class);
							String headString2 = SignUtil.buildSignContent(json2Map);
							String middleString2 = SignUtil.digest(headString2);
							String string2 = middleString2 + RSA_PRIVATE;
							String sHA256String2 = SignUtil
									.digest(string2);
							// A mismatch is reported as a create-trans failure with no obj, so the
							// alert shows the default text.
							if (sHA256String2.equals(sign2)) {
								Message m = new Message();
								m.what = START_RUN_BEGIN_SESSION;
								handler.sendMessage(m);
							} else {
								Message m = new Message();
								m.what = RESULE_CODE_FAIL_CREATE_TRANS;
								handler.sendMessage(m);
							}
						}

					}
				}
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				Message message = new Message();
				message.what = NETWORK_REQUST_FAIL;
				handler.sendMessage(message);
			} catch (NoHttpResponseException e) {
				e.printStackTrace();
				Message message = new Message();
				message.what = NETWORK_REQUST_FAIL;
				handler.sendMessage(message);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				Message message = new Message();
				message.what = NETWORK_REQUST_FAIL;
				handler.sendMessage(message);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				Message message = new Message();
				message.what = NETWORK_REQUST_FAIL;
				handler.sendMessage(message);
			} catch (IOException | JSONException e) {
				e.printStackTrace();
				Message message = new Message();
				message.what = NETWORK_REQUST_FAIL;
				handler.sendMessage(message);
			}
			// Reached after every caught outcome, so a later pay can run this step again.
			runnableCreateTransIsRunning = false;
		}
	};
	Runnable mRunnableBeginSession = new Runnable() {
		@Override
		public void run() {
			if (runnableBeginSessionIsRunning == false) {
				runnableBeginSessionIsRunning = true;
			} else {
				return;
			}
			/* 建立HTTPPost对象 */
			HttpPost request;

			try {
				String resultData = resultDataCreateTrans;
				// 签名
				String clientVersion = "android" + "_" + Build.VERSION.RELEASE;
				Map<String, String> map = new HashMap<String, String>();
				map.put("serialno", resultData);
				map.put("clientVersion", clientVersion);
				String headString = SignUtil.buildSignContent(map);
				String middleString = SignUtil.digest(headString);
				String string = middleString + JHBApi.RSA_PRIVATE;
				String sHA256String = SignUtil.digest(string);
				// The sign is added only after the digest, so it is not part of its own sign
				// content.
				map.put("sign", sHA256String);

				JSONObject jsonObject = new JSONObject();
				jsonObject.put("serialno", resultDataCreateTrans);
				jsonObject.put("clientVersion", clientVersion);
				jsonObject.put("sign", sHA256String);
				request = new HttpPost("https://trade.payment.example/order/beginSessionAction");
				/* Json encoding */
				request.setHeader("Content-Type",
						"application/json ; charset=utf-8");
				/* 设置传递的参数 */
				request.setEntity(new StringEntity(jsonObject.toString(),
						"UTF-8"));

				// 发送请求
				HttpResponse response = HttpClientHolder.getHttpClient().execute(request);
				// 判断状态码是否正常
				Message m = new Message();
				if (response.getStatusLine().getStatusCode() != 200) {
					m.what = NETWORK_REQUST_FAIL;
					handler.sendMessage(m);
				} else {
					if (response.getEntity() != null) {
						String resultData2 = EntityUtils.toString(
								response.getEntity(), "UTF-8");
						JSONObject jsonObject2 = JSONObject
								.parseObject(resultData2);
						String code = jsonObject2.getString("code");
						String msg = jsonObject2.getString("msg");
						// This step's success code is "D000"; as above, a missing code counts as a
						// failure.
						if (!"D000".equals(code)) {
							m.what = RESULE_CODE_FAIL_BEGIN_SESSION;
							m.obj = msg;
							handler.sendMessage(m);
						} else {
							// 验签
							String sign2 = jsonObject2.getString("sign");
							String data2 = jsonObject2.getString("data");
							Map json2Map = JSONObject
									.parseObject(resultData2, Map.class);
							String headString2 = SignUtil.buildSignContent(json2Map);
							String middleString2 = SignUtil.digest(headString2);
							String string2 = middleString2 + RSA_PRIVATE;
							String sHA256String2 = SignUtil
									.digest(string2);
							// On a match, the reply's data field becomes the payload for the
							// cashier page.
							if (sHA256String2.equals(sign2)) {
								m.what = JUMP_TO_CASHIER_PAGE;
								m.obj = data2;
								handler.sendMessage(m);
							} else {
								m.what = RESULE_CODE_FAIL_BEGIN_SESSION;
								handler.sendMessage(m);
							}
						}
					}
				}
			} catch (IOException | JSONException e1) {
				e1.printStackTrace();
				Message m = new Message();
				m.what = NETWORK_REQUST_FAIL;
				handler.sendMessage(m);
			}
			runnableBeginSessionIsRunning = false;
		}
	};
	/* 在主线程中更新UI */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Runs on the thread handler was created on, so every dialog and the activity start
			// happen there, not on the worker threads.
			switch (msg.what) {
			// The loading dialog is closed before the second request starts, so that step runs
			// without one.
			case START_RUN_BEGIN_SESSION:
				dismissDialog();
				/* 启动另一个线程 */
				new Thread(mRunnableBeginSession).start();
				break;
			case JUMP_TO_CASHIER_PAGE:
				/* POST请求结束处理 */
				dismissDialog();
				String data = msg.obj.toString();

				Intent intent = new Intent();
				intent.putExtra("data", data);
				// The cashier activity receives both the data and the key.
				intent.putExtra("RSA_PRIVATE", RSA_PRIVATE);
				intent.setClass(mContext, WXPayEntryActivity.class);
				mContext.startActivity(intent);
				break;
			case NETWORK_REQUST_FAIL:
				/* POST请求异常处理 */
				dismissDialog();
				// Each failure case builds a fresh, non-cancelable alert whose OK action does
				// nothing beyond closing it.
				iosAlertDialog = new AlertDialogBuilder(mContext).builder();
				iosAlertDialog.setCancelable(false);
				iosAlertDialog.setTitle("提示");
				iosAlertDialog.setMsg("网络异常");
				iosAlertDialog.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
				iosAlertDialog.show();
				break;
			case RESULE_CODE_FAIL_CREATE_TRANS:
				/* POST请求异常的处理 */
				dismissDialog();
				iosAlertDialog = new AlertDialogBuilder(mContext).builder();
				iosAlertDialog.setCancelable(false);
				iosAlertDialog.setTitle("提示");
				// A failure without a message, or a reply whose signature does not verify, has no obj.
				iosAlertDialog.setMsg(msg.obj == null ? "支付失败" : msg.obj.toString());
				iosAlertDialog.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
				iosAlertDialog.show();
				break;
			case RESULE_CODE_FAIL_BEGIN_SESSION:
				/* POST请求异常的处理 */
				dismissDialog();
				iosAlertDialog = new AlertDialogBuilder(mContext).builder();
				iosAlertDialog.setCancelable(false);
				iosAlertDialog.setTitle("提示");
				iosAlertDialog.setMsg(msg.obj == null ? "支付失败" : msg.obj.toString());
				iosAlertDialog.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
				iosAlertDialog.show();
				break;
			case SHOW_PROGRESS_DIALOG:
				showDialog("收银台载入中...");
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Dismisses only a dialog that is still showing; if the user cancelled it, the reference stays
	 * until showDialog replaces it.
	 */
	public void dismissDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public JhbPayCallback getCallback() {
		return callback;
	}

	/**
	 * 显示加载对话框
	 * 
	 * @param msg
	 *            - 对话框显示内容
	 */
	public void showDialog(String msg) {
		// Reached through the SHOW_PROGRESS_DIALOG message, so it runs on the handler's thread.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.jftong_loading_dialog, null);
		TextView tvMsg = (TextView) view.findViewById(R.id.dialog_msg);
		// A null or empty msg hides the text line instead of showing it blank.
		if (!TextUtils.isEmpty(msg)) {
			tvMsg.setText(msg);
		} else {
			tvMsg.setVisibility(View.GONE);
		}
		loadingDialog = new Dialog(mContext, R.style.dialog_style);
		// The back key can cancel it, after which dismissDialog finds it not showing.
		loadingDialog.setCancelable(true);
		loadingDialog.setContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		loadingDialog.show();
	}

	/**
	 * Implemented in jhbjni; pay stores its result in RSA_PRIVATE.
	 */
	public static native String getStringAppKeyFromNative();
}
