/*
 * Sends HTTP GET and POST requests through OkHttpUtils and delivers the results either to a
 * caller-supplied Callback or to a BaseActivity or BaseFragment listener's refresh, tagged with a
 * request code. Relative paths get the static base_url prefix unless a mergeUrl flag of false says
 * to use them as given. The listener variants wrap a StringCallback that shows a progress dialog
 * in onBefore, parses the body into BaseModel on success, passes the exception message to refresh
 * on failure, and dismisses the dialog in onAfter. All requests made through one instance share
 * the same dialog field.
 */
package com.sz.yxlive.network;

import android.util.Log;

import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.config.Constant;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.function.common.BaseFragment;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.LogUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.view.CustomProgressDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class BaseApi {

    public static final String HTTP_METHOD_POST = "POST";
    public static final String HTTP_METHOD_GET = "GET";

    /**
     * Public and not final, so changing it redirects every later request that uses the prefixed
     * form.
     */
    public static String base_url = Constant.BASE_URL;
    /**
     * Progress dialog for listener requests; null when none is open, set in onBefore and cleared
     * in onAfter.
     */
    private CustomProgressDialog dialog;

    private static String getAbsoluteUrl(String relativeUrl) {
        return base_url + relativeUrl;
    }

    /**
     * With mergeUrl false, relativeUrl is returned untouched, so the caller must supply a full
     * URL.
     */
    private static String getAbsoluteUrl(String relativeUrl, boolean mergeUrl) {
        return mergeUrl ? getAbsoluteUrl(relativeUrl) : relativeUrl;
    }

    private static void get(String url, Map<String, String> params, Callback responseHandler) {
        if (params != null && params.size() > 0) {
            // The query string built here is used only for the log line; OkHttpUtils receives the
            // params map itself.
            StringBuffer sb = new StringBuffer();
            sb.append("?");
            for (String key : params.keySet()) {
                if (params.get(key) != null)
                    sb.append(key + "=" + params.get(key) + "&");
            }
            // Removes the trailing ampersand: {a=1, b=2} logs ?a=1&b=2 in the map's iteration
            // order. Null values are skipped, and if every value is null only the ? remains and
            // that is removed instead.
            sb.deleteCharAt(sb.length() - 1);
            LogUtil.i("url:" + getAbsoluteUrl(url) + sb.toString());
            OkHttpUtils.get().url(getAbsoluteUrl(url)).params(params).build().execute(responseHandler);
        } else {
            LogUtil.i("url:" + getAbsoluteUrl(url));
            Log.e("url", getAbsoluteUrl(url));
            OkHttpUtils.get().url(getAbsoluteUrl(url)).build().execute(responseHandler);
        }
    }

    /**
     * Same logging and dispatch as the GET helper, but sends a POST with params through
     * OkHttpUtils.post.
     */
    private static void post(String url, Map<String, String> params, Callback responseHandler) {
        if (params != null && params.size() > 0) {
            StringBuffer sb = new StringBuffer();
            sb.append("?");
            for (String key : params.keySet()) {
                if (params.get(key) != null)
                    sb.append(key + "=" + params.get(key) + "&");
            }
            sb.deleteCharAt(sb.length() - 1);
            LogUtil.i("url:" + getAbsoluteUrl(url) + sb.toString());
            OkHttpUtils.post().url(getAbsoluteUrl(url)).params(params).build().execute(responseHandler);
        } else {
            LogUtil.i("url:" + url);
            LogUtil.i("getAbsoluteUrl:" + getAbsoluteUrl(url));
            OkHttpUtils.post().url(getAbsoluteUrl(url)).build().execute(responseHandler);
        }
    }

    /**
     * Like the two-argument GET helper, except the URL gets the prefix only when mergeUrl is true.
     */
    private static void get(String url, boolean mergeUrl, Map<String, String> params, Callback responseHandler) {
        if (params != null && params.size() > 0) {
            StringBuffer sb = new StringBuffer();
            sb.append("?");
            for (String key : params.keySet()) {
                if (params.get(key) != null)
                    sb.append(key + "=" + params.get(key) + "&");
            }
            sb.deleteCharAt(sb.length() - 1);
            LogUtil.i("url:" + getAbsoluteUrl(url, mergeUrl) + sb.toString());
            OkHttpUtils.get().url(getAbsoluteUrl(url, mergeUrl)).params(params).build().execute(responseHandler);
        } else {
            LogUtil.i("url:" + url);
            OkHttpUtils.get().url(getAbsoluteUrl(url, mergeUrl)).build().execute(responseHandler);
        }
    }

    private static void post(String url, boolean mergeUrl, Map<String, String> params, Callback responseHandler) {
        if (params != null && params.size() > 0) {
            StringBuffer sb = new StringBuffer();
            sb.append("?");
            for (String key : params.keySet()) {
                if (params.get(key) != null)
                    sb.append(key + "=" + params.get(key) + "&");
            }
            sb.deleteCharAt(sb.length() - 1);
            LogUtil.i("url:" + getAbsoluteUrl(url) + sb.toString());
            OkHttpUtils.post().url(getAbsoluteUrl(url, mergeUrl)).params(params).build().execute(responseHandler);
        } else {
            LogUtil.i("url:" + url);
            OkHttpUtils.post().url(getAbsoluteUrl(url, mergeUrl)).build().execute(responseHandler);
        }
    }

    /**
     * Only the exact string POST selects the POST branch; any other value, including lowercase
     * post, goes out as GET, and a null postMethod throws NullPointerException.
     */
    protected void requestForActivity(final String url, final Map<String, String> params, final String postMethod, final boolean showDealing, final BaseActivity listener, final int requestCode) {
        if (postMethod.equals("POST")) {
            post(url, params, new StringCallback() {

                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    // A dialog is created only when showDealing is set and none is already
                    // showing, so overlapping requests on this instance share one dialog.
                    if (!(dialog != null && dialog.isShowing()) && showDealing) {
                        dialog = CustomProgressDialog.createDialog(listener);
                        dialog.show();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw body is turned into a BaseModel and handed to the listener with the
                    // caller's requestCode, which is how the listener tells replies apart.
                    BaseModel model = JsonUtil.json2Object(response, BaseModel.class);
                    listener.refresh(model, requestCode);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // Only this POST-for-activity path shows a toast on failure; the other three
                    // listener paths just call refresh.
                    ToastUtil.showToastWithoutContext("服务器连接失败");
                    // Failures go to the String overload of refresh with the exception message
                    // instead of a model.
                    listener.refresh(e.getMessage(), requestCode);
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    // Whichever request finishes first dismisses the shared dialog, even if
                    // another request is still running.
                    if (showDealing) {
                        try {
                            // If dismiss throws, the exception is swallowed and dialog is not set
                            // to null, so the next onBefore checks isShowing on that old instance.
                            if (dialog != null) {
                                dialog.dismiss();
                                dialog = null;
                            }
                        } catch (Exception e) {

                        }
                    }
                }

            });
        } else {
            get(url, params, new StringCallback() {

                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    if (!(dialog != null && dialog.isShowing()) && showDealing) {
                        dialog = CustomProgressDialog.createDialog(listener);
                        dialog.show();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    BaseModel model = JsonUtil.json2Object(response, BaseModel.class);
                    listener.refresh(model, requestCode);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    listener.refresh(e.getMessage(), requestCode);
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    if (showDealing) {
                        try {
                            if (dialog != null) {
                                dialog.dismiss();
                                dialog = null;
                            }
                        } catch (Exception e) {

                        }
                    }
                }

            });
        }
    }

    /**
     * Mirror of requestForActivity for fragments; the dialog is built from listener.getContext(),
     * and failures show no toast.
     */
    protected void requestForFragment(final String url, final Map<String, String> params, final String postMethod, final boolean showDealing, final BaseFragment listener, final int requestCode) {
        if (postMethod.equals("POST")) {
            post(url, params, new StringCallback() {

                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    if (!(dialog != null && dialog.isShowing()) && showDealing) {
                        dialog = CustomProgressDialog.createDialog(listener.getContext());
                        dialog.show();
                    }

                }

                @Override
                public void onResponse(String response, int id) {
                    BaseModel model = JsonUtil.json2Object(response, BaseModel.class);
                    listener.refresh(model, requestCode);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    listener.refresh(e.getMessage(), requestCode);
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    if (showDealing) {
                        try {
                            if (dialog != null) {
                                dialog.dismiss();
                                dialog = null;
                            }
                        } catch (Exception e) {

                        }
                    }
                }

            });
        } else {
            get(url, params, new StringCallback() {

                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    if (!(dialog != null && dialog.isShowing()) && showDealing) {
                        dialog = CustomProgressDialog.createDialog(listener.getContext());
                        dialog.show();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    BaseModel model = JsonUtil.json2Object(response, BaseModel.class);
                    listener.refresh(model, requestCode);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    listener.refresh(e.getMessage(), requestCode);
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    if (showDealing) {
                        try {
                            if (dialog != null) {
                                dialog.dismiss();
                                dialog = null;
                            }
                        } catch (Exception e) {

                        }
                    }
                }

            });
        }

    }

    /**
     * Simple dispatch for callers that supply their own Callback: no dialog, no BaseModel parsing,
     * and the same rule that only POST means POST.
     */
    protected void request(final String url, final Map<String, String> params, final String postMethod, Callback responseHandler) {
        if (postMethod.equals("POST")) {
            post(url, params, responseHandler);
        } else {
            get(url, params, responseHandler);
        }
    }

    /**
     * As above, with mergeUrl deciding whether base_url is prefixed.
     */
    protected void request(final String url, boolean mergeUrl, final Map<String, String> params, final String postMethod, Callback responseHandler) {
        if (postMethod.equals("POST")) {
            post(url, mergeUrl, params, responseHandler);
        } else {
            get(url, mergeUrl, params, responseHandler);
        }
    }

}
