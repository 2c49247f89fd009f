/*
 * Entry point that screens use to run requests: each requestData overload unpacks a RequestMode's
 * url, params, method, dialog flag and request code and forwards them to the matching BaseApi
 * method. Overloads taking a listener send the reply to its refresh; overloads taking a Callback
 * give the raw response to that callback.
 */
package com.sz.yxlive.network;

import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.function.common.BaseFragment;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

public class UserApi extends BaseApi {

    /**
     * These private helpers always show the progress dialog, whatever the caller wants.
     */
    private void getPostData(BaseActivity listener, Map<String, String> params, String path, int requestCode) {
        requestForActivity(path, params, "POST", true, listener, requestCode);
    }

    private void getGetData(BaseActivity listener, Map<String, String> params, String path, int requestCode) {
        requestForActivity(path, params, "GET", true, listener, requestCode);
    }

    private void getPostData(BaseFragment listener, Map<String, String> params, String path, int requestCode) {
        requestForFragment(path, params, "POST", true, listener, requestCode);
    }

    private void getGetData(BaseFragment listener, Map<String, String> params, String path, int requestCode) {
        requestForFragment(path, params, "GET", true, listener, requestCode);
    }

    public void requestData(BaseActivity listener, RequestMode mode) {
        // Here only the exact method GET selects GET and everything else is sent as POST, the
        // reverse of BaseApi's test, so a lowercase get becomes a POST on this path.
        if (mode.getMethod().equals(HTTP_METHOD_GET)) {
            requestForActivity(mode.getUrl(), mode.getParams(), HTTP_METHOD_GET, mode.isShowDialog(), listener, mode.getRequestCode());
        } else {
            requestForActivity(mode.getUrl(), mode.getParams(), HTTP_METHOD_POST, mode.isShowDialog(), listener, mode.getRequestCode());
        }
    }

    public void requestData(BaseFragment listener, RequestMode mode) {
        if (mode.getMethod().equals(HTTP_METHOD_GET)) {
            requestForFragment(mode.getUrl(), mode.getParams(), HTTP_METHOD_GET, mode.isShowDialog(), listener, mode.getRequestCode());
        } else {
            requestForFragment(mode.getUrl(), mode.getParams(), HTTP_METHOD_POST, mode.isShowDialog(), listener, mode.getRequestCode());
        }

    }

    public void requestData(RequestMode mode, Callback callback) {
        // The method string is passed on as it is, so here anything other than POST, such as get,
        // is sent as GET.
        request(mode.getUrl(), mode.getParams(), mode.getMethod(), callback);
    }

    public void requestData(RequestMode mode, boolean mergeUrl, Callback callback) {
        request(mode.getUrl(), mergeUrl, mode.getParams(), mode.getMethod(), callback);
    }

}
