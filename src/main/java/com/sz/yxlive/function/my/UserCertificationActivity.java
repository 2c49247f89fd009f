/*
 * Runs a screen that verifies a user's identity in chained steps, where each server reply in
 * refresh starts the next step. At startup it fetches the ID-card and liveness licenses on a
 * background thread and loads any saved verification record into the form. A scanned ID card is
 * uploaded and its recognised name and number fill the form. The next button checks those values
 * on the server; on success the liveness screen opens, and its two cached photos are uploaded. The
 * returned file keys, with the liveness delta, go to a picture comparison. The delta and keys are
 * held in static fields between these steps.
 */
package com.sz.yxlive.function.my;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.megvii.idcardlib.util.Util;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.LivenessActivity;
import com.sz.yxlive.App;
import com.sz.yxlive.R;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.CertificationModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.bean.ServerImageModel;
import com.sz.yxlive.bean.UploadFile;
import com.sz.yxlive.bean.UserCertificationModel;
import com.sz.yxlive.config.ImageLoaderConfig;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.FileUtil;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.StringUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.util.permission.PermissionUtil;
import com.sz.yxlive.view.OBDialogConfirm;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCertificationActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_update;
	private TextView tv_next;
	private ImageView iv_take_photo;
	private ImageView iv_cdcard;
	private EditText et_name;
	private EditText et_cdNum;
	private TextView tv_error_info;
	private ServerImageModel recd_serverImageModel;
	private ServerImageModel cd_serverImageModel;
	private boolean isVertical=true;

	/**
	 * Request code used when starting the liveness screen and matched in onActivityResult to read
	 * the photos it produced.
	 */
	private static final int PAGE_INTO_LIVENESS = 10001;
	/**
	 * The three name parts are joined as fileName + "_" + part + ".jpg", giving
	 * "image_best_image.jpg" and "image_env_image.jpg" in the external cache directory.
	 */
	public static String fileName="image";
	public static String best_image="best_image";
	public static String env_image="env_image";
	/**
	 * Set from the multi-file upload reply (index 0 best, index 1 env) and read by ComparPicture,
	 * so they must be set before the comparison request.
	 */
	public static String best_image_key;
	public static String env_image_key;
	/**
	 * Request codes passed to api.requestData and switched on in refresh to route each reply to
	 * its step.
	 */
	private final int REQUEST_SIGNLE_FILE=100;
	private final int REQUEST_MULTIPLE_FILE=200;
	private final int REQUEST_VERFIFY_CD=300;
	private final int REQUEST_COMPARE_PICTURE=400;
	private final int REQUEST_CERTIFICATION_INFO=500;
	/**
	 * Holds the liveness photos for one upload; cleared before each fill so that reply indexes 0
	 * and 1 map to this detection's photos.
	 */
	private List<UploadFile> uploadFile_list=new ArrayList<>();
	private OBDialogConfirm permission_dialog;
	private static final int INTO_IDCARDSCAN_PAGE = 1001;
	/**
	 * File key of the ID card image, taken from the scan upload reply or from the saved
	 * verification record.
	 */
	private String cd_key=null;
	/**
	 * Liveness result string from the liveness screen, kept until ComparPicture sends it.
	 */
	public static String delta=null;
	/**
	 * Base64 text of the last scanned ID card image bytes, sent by uploadImage.
	 */
	private String uploadBuffer;
	private UserCertificationModel usercertificationModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_user_certification;
	}

	/**
	 * Views are bound in initView before getUserCertificationInfo sends its request, because the
	 * reply in refresh writes into those views.
	 */
	private void init(){
		initDialog();
		netWorkWarranty();
		initTitle();
		initView();
		initPermissionDialog();
	}
	private void initDialog(){}
	private void initView(){
		tv_next = (TextView)findViewById(R.id.act_user_certification_tv_next);
		et_cdNum = (EditText)findViewById(R.id.act_user_certification_et_cdNum);
		et_name = (EditText)findViewById(R.id.act_user_certification_et_name);
		tv_error_info = (TextView) findViewById(R.id.act_user_certification_tv_error_info);
		iv_cdcard = (ImageView) findViewById(R.id.act_user_certification_iv_cdcard);
		iv_take_photo = (ImageView) findViewById(R.id.act_use_certification_take_photo);
		tv_update = (TextView) findViewById(R.id.act_user_certification_tv_update);
		et_name.setEnabled(true);
		et_cdNum.setEnabled(true);
		tv_next.setOnClickListener(this);
		tv_next.setBackgroundResource(R.drawable.rounded_rectangle_main_color_solid);
		getUserCertificationInfo();
	}
	private void getUserCertificationInfo(){
		// Sends an empty parameter map; the saved record comes back under
		// REQUEST_CERTIFICATION_INFO.
		RequestMode model = new RequestMode("personal/userinfo/get/userinfoverify",new HashMap<String, String>(),REQUEST_CERTIFICATION_INFO);
		api.requestData(this, model);
	}
	private void initTitle(){
		getToolbarTitle().setText("实名认证");
		setShowBacking(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results are routed by request code alone; for each case, a null data intent skips all
		// processing.
		switch (requestCode) {
			//身份证识别
			case INTO_IDCARDSCAN_PAGE:
				if (data != null) {
					byte[] idcardImgData = data.getByteArrayExtra("idcardImg");
					// The raw image bytes are both decoded for display and Base64-encoded for
					// upload, so the preview and the uploaded image match.
					Bitmap idcardBmp = BitmapFactory.decodeByteArray(idcardImgData, 0, idcardImgData.length);
					iv_cdcard.setImageBitmap(idcardBmp);
					uploadBuffer= Base64.encodeToString(idcardImgData, Base64.DEFAULT );
					uploadImage();
				}
				break;
			//检测活体
			case PAGE_INTO_LIVENESS:
				if (data != null) {
					// Stored in a static field because it is needed only after two more server
					// round trips.
					delta=data.getStringExtra("delta");
					File f1=new File(App.getApplication().getExternalCacheDir(),fileName+"_"+best_image+".jpg");
					File f2=new File(App.getApplication().getExternalCacheDir(),fileName+"_"+env_image+".jpg");
					FileInputStream fis = null;
					try {
						fis = new FileInputStream(f1);
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Only this detection's two images are uploaded.
					uploadFile_list.clear();
					// The best-image entry is added first and the environment entry second,
					// because refresh reads the reply keys by those positions.
					UploadFile uploadFile=new UploadFile();
					uploadFile.setFileType("jpg");
					try {
						// If reading fails, the exception is only printed and the entry is still
						// added, with no file data set.
						uploadFile.setFileData(Base64.encodeToString(toByteArray(f1), Base64.DEFAULT ));
					} catch (IOException e) {
						e.printStackTrace();
					}
					uploadFile.setAscription("Face");
					uploadFile_list.add(uploadFile);
					UploadFile uploadFile2=new UploadFile();
					uploadFile2.setFileType("jpg");
					try {
						uploadFile2.setFileData(Base64.encodeToString(toByteArray(f2), Base64.DEFAULT ));
					} catch (IOException e) {
						e.printStackTrace();
					}
					uploadFile2.setAscription("Face");
					uploadFile_list.add(uploadFile2);
					uploadFileList();
			   	}
				break;
		}
	}

	/**
	 * Reads the whole file into memory in 1024-byte chunks; for example, a 2500-byte file is read
	 * as 1024, 1024 and 452 bytes. The buffer starts at the file length, cast to int. A missing
	 * file throws FileNotFoundException before any stream is opened.
	 */
	public static byte[] toByteArray(File filename) throws IOException {

		if (!filename.exists()) {
			throw new FileNotFoundException();
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream((int)(filename.length()));
		BufferedInputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(filename));
			int buf_size = 1024;
			byte[] buffer = new byte[buf_size];
			int len;
			while(-1 != (len = in.read(buffer, 0, buf_size))) {
				bos.write(buffer, 0, len);
			}
			return bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			// Rethrown after printing so the caller sees the failure, not a partial array.
			throw e;
		} finally {
			// A failure while closing the input is only printed, so it never hides the returned
			// array or the rethrown exception.
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {

				e.printStackTrace();

			}
			bos.close();
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.act_user_certification_tv_next:
				uploadData();
				break;
		}
	}

	/**
	 * Trims both fields, so " ab " is sent as "ab"; a success reply opens the liveness screen.
	 */
	private void uploadData() {
		Map<String,String> map=new HashMap<String,String>();
		map.put("realName",et_name.getText().toString().trim());
		map.put("idCardNo",et_cdNum.getText().toString().trim());

		RequestMode model = new RequestMode("personal/userinfo/checkIdCard",map,REQUEST_VERFIFY_CD);
		api.requestData(this, model);
	}

	/**
	 * Network license fetches run on a new thread to stay off the UI thread. One Manager registers
	 * the ID-card quality manager and then the liveness manager, with a fetch after each
	 * registration. Both fetches use the same device UUID string.
	 */
	private void netWorkWarranty(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				Manager manager = new Manager(UserCertificationActivity.this);
				IDCardQualityLicenseManager idCardLicenseManager = new IDCardQualityLicenseManager(UserCertificationActivity.this);
		        manager.registerLicenseManager(idCardLicenseManager);
		        manager.takeLicenseFromNetwork(Util.getUUIDString(UserCertificationActivity.this));
		        LivenessLicenseManager licenseManager = new LivenessLicenseManager(UserCertificationActivity.this);
		        manager.registerLicenseManager(licenseManager);
		        manager.takeLicenseFromNetwork(Util.getUUIDString(UserCertificationActivity.this));
			}
		}).start();
	}
	/**
	 * Shown when any permission is denied; confirming opens the system settings screen and closes
	 * the dialog.
	 */
	private void initPermissionDialog() {
		permission_dialog = new OBDialogConfirm(this);
		permission_dialog.setTextContent("权限已被禁止是否前往设置界面更改设置");
		permission_dialog.mTvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				startActivity(intent);
				permission_dialog.dismiss();
			}
		});
	}
	/**
	 上传身份证图片
	 */
	private void uploadImage(){
		UploadFile uploadFile=new UploadFile();
		uploadFile.setFileType("jpg");
		uploadFile.setAscription("idcard");
		uploadFile.setFileData(uploadBuffer);
		Map<String,String> params=new HashMap<String, String>();
		// The single file object is wrapped in brackets by hand, so the "file" parameter is a JSON
		// array of one element.
		params.put("file","["+JsonUtil.object2Json(uploadFile)+"]");
		RequestMode mode=new RequestMode("fileUpload",params,REQUEST_SIGNLE_FILE );
		mode.setMethod("POST");
		mode.setShowDialog(true);
		api.requestData(this,mode);
	}
	private void uploadFileList(){
		UploadFile uploadFile=new UploadFile();
		uploadFile.setFileType("jpg");
		uploadFile.setAscription("idcard");
		uploadFile.setFileData(uploadBuffer);
		Map<String,String> params=new HashMap<String, String>();
		// Serialises both liveness photos as a JSON array of two objects in list order.
		params.put("file", JsonUtil.object2Json(uploadFile_list));
		RequestMode mode=new RequestMode("fileUpload",params,REQUEST_MULTIPLE_FILE );
		mode.setMethod("POST");
		mode.setShowDialog(true);
		api.requestData(this,mode);
	}
	/**
	 * Needs delta and both image keys from the earlier steps; the reply comes back under
	 * REQUEST_COMPARE_PICTURE.
	 */
	private void ComparPicture(){
		Map<String,String> map=new HashMap<String,String>();
		map.put("delta",delta);
		map.put("imageBest",best_image_key);
		map.put("image_env",env_image_key);
		RequestMode model = new RequestMode("personal/userinfo/ComparisonPicture",map,REQUEST_COMPARE_PICTURE);
		api.requestData(this, model);
	}
	/**
	 * Decodes a downsampled bitmap, re-encodes it as JPEG at quality 50 and returns it as Base64.
	 * The bitmap is recycled after its bytes are taken, and errors during cleanup are ignored.
	 */
	public String bitmapToString(String filePath) {

		Bitmap bm = getSmallBitmap(filePath);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);

		byte[] b = baos.toByteArray();

		try {

			if (bm != null && !bm.isRecycled()) {

				bm.recycle();

			}

			baos.close();

		} catch (Exception e) {

		}
		return  Base64.encodeToString(b, Base64.DEFAULT);

	}
	/**
	 * Uses two decode passes: the first reads only the dimensions, and the second decodes pixels
	 * at the sample size chosen for a 720 by 540 target.
	 */
	private Bitmap getSmallBitmap(String path) {

		final BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true; // 只求边距不返回图片对象

		BitmapFactory.decodeFile(path, options);

		options.inSampleSize = calculateInSampleSize(options, 720, 540);

		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(path, options);

	}
	/**
	 * Relies on outWidth and outHeight from a bounds-only decode. It rounds each dimension's ratio
	 * to the target and keeps the smaller one. For 3000x2000 against 720x540, the width ratio
	 * rounds from 4.17 to 4 and the height ratio from 3.70 to 4, so it returns 4. For 1440x540,
	 * the ratios are 2 and 1, so it returns 1. An image within both limits keeps 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,

											int reqWidth, int reqHeight) {

		final int height = options.outHeight;

		final int width = options.outWidth;

		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int heightRatio = Math.round((float) height/ (float) reqHeight);

			final int widthRatio = Math.round((float) width / (float) reqWidth);

			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

		}

		return inSampleSize;

	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// The shared permission helper is called first; the dialog below is shown in addition to
		// whatever it does.
		PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		// Every grant result is checked; a cancelled request has none.
		for (int grantResult : grantResults) {
			// The break shows the dialog once, even if several permissions were denied.
			if (grantResult != PackageManager.PERMISSION_GRANTED) {
				permission_dialog.showCenter();
				break;
			}
		}
	}

	@Override
	public void refresh(BaseModel model, int requestCode) {
		// The base class handles the reply before the per-request handling below.
		super.refresh(model, requestCode);
		switch(requestCode){
			case REQUEST_SIGNLE_FILE:
				if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
					List<CertificationModel> array = JSON.parseArray(model.getReturnData(), CertificationModel.class);
					// The first element's data is a JSON string with "idcard" and "name" fields;
					// empty data means recognition failed and the user is asked to retake the
					// photo.
					if (!StringUtil.isNull(array.get(0).getData())) {
						tv_update.setVisibility(View.VISIBLE);

						tv_update.setOnClickListener(this);
						tv_next.setOnClickListener(this);
						tv_next.setBackgroundResource(R.drawable.rounded_rectangle_main_color_solid);
						JSONObject object=JSON.parseObject(array.get(0).getData());
						cd_key = array.get(0).getFileKey();
						et_cdNum.setText(object.getString("idcard"));
						et_name.setText(object.getString("name"));
					}else{
						ToastUtil.showToastWithoutContext("身份证识别失败，请重新拍摄");
					}


				}else if(model.getReturnResult() == 10101){
					finish();
				}
				break;
			case REQUEST_MULTIPLE_FILE:
				if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
					List<CertificationModel> array = JSON.parseArray(model.getReturnData(), CertificationModel.class);
					// Keys are read by position, matching the order in which onActivityResult
					// added the photos.
					best_image_key=array.get(0).getFileKey();
					env_image_key=array.get(1).getFileKey();
					// Chains straight into the comparison, the last server step.
					ComparPicture();
				}
				break;
			case REQUEST_VERFIFY_CD:
				if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {

					// The liveness screen starts only after the server accepts the name and ID
					// number.
					Intent intent = new Intent(UserCertificationActivity.this, LivenessActivity.class);
					startActivityForResult(intent, PAGE_INTO_LIVENESS);
				}
				break;
			case REQUEST_COMPARE_PICTURE:
				if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
					if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
						ToastUtil.showToastWithoutContext("验证成功");
						// After a successful comparison, the action controls are hidden and both
						// cached liveness photos are deleted.
						tv_next.setVisibility(View.GONE);
						iv_take_photo.setVisibility(View.GONE);
						tv_update.setVisibility(View.GONE);
						File f1=new File(App.getApplication().getExternalCacheDir(),fileName+"_"+best_image+".jpg");
						File f2=new File(App.getApplication().getExternalCacheDir(),fileName+"_"+env_image+".jpg");
						FileUtil.deleteFile(f1);
						FileUtil.deleteFile(f2);
					}

				}
				break;
			case REQUEST_CERTIFICATION_INFO:
				if (model.getReturnResult()==RequestConfig.RESULT_CODE_SUCCESS){
					usercertificationModel= JsonUtil.json2Object(model.getReturnData(),UserCertificationModel.class);
					et_name.setText(usercertificationModel.getRealName());
					et_cdNum.setText(usercertificationModel.getIdCardNo());

					// Restores the ID card key so an earlier upload's key is kept without a new
					// scan.
					cd_key=usercertificationModel.getIdCardFaceKey();
					if(!StringUtil.isNull(usercertificationModel.getIdCardFacePath())){
						ImageLoaderConfig.displayCommodityImage(usercertificationModel.getIdCardFacePath(),iv_cdcard);
					}
					if(!StringUtil.isNull(usercertificationModel.getErrorInfo())){
						tv_error_info.setVisibility(View.VISIBLE);
						tv_error_info.setText(usercertificationModel.getErrorInfo());
					}
					// Status 3 hides the photo and next controls; any other status keeps the next
					// button active.
					if(usercertificationModel.getStatus()==3){
						iv_take_photo.setVisibility(View.GONE);
						tv_next.setVisibility(View.GONE);
					}else {

						tv_next.setBackgroundResource(R.drawable.rounded_rectangle_main_color_solid);
						tv_next.setOnClickListener(this);
					}
				}
				break;

		}
	}
}
