/*
 * Shows either a web page or an HTML string passed in the launching Intent, and turns certain
 * resource loads into app actions. MyWebClient watches every resource the page loads: three fixed
 * onlybrother addresses open another screen and close this one, and any URL ending in .apk is
 * queued with DownloadManager. The download id is kept in mApkID. ApkInstallReceiver is registered
 * in init and unregistered in onDestroy; it waits for a completion broadcast and then opens the
 * downloaded file with the package installer. The back key steps through web history before it
 * closes the screen.
 */
package com.sz.yxlive.function.home;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sz.yxlive.R;
import com.sz.yxlive.function.HomeActivity;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.function.common.LoginActivity;
import com.sz.yxlive.function.my.QrCodeActivity;
import com.sz.yxlive.util.StringUtil;
import com.sz.yxlive.util.ToastUtil;

public class WebViewActivity extends BaseActivity {
    private WebView webview;
    private String path;
    private String content;
    private ApkInstallReceiver mApkInstallReceiver;
    /**
     * Resources that equal one of these three addresses, ignoring case, are treated as navigation
     * commands rather than content; a URL ending in SYMBOL_DOWNLOAD (case-sensitive) starts an APK
     * download instead.
     */
    private final String SYMBOL_INVITE = "onlybrother://invite";
    private final String SYMBOL_LOGIN = "onlybrother://login";
    private final String SYMBOL_INDEX = "onlybrother://index";
    private final String SYMBOL_DOWNLOAD = ".apk";
    /**
     * Id that DownloadManager.enqueue returned for the last download started here; -1 means none
     * has started, and the receiver then installs nothing.
     */
    private long mApkID = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_web;
    }

    private void init() {
        initTitle();
        // Must run before initWebView, which reads path and content to decide what to load.
        getIntentData();
        webview = (WebView) findViewById(R.id.act_web_webview);
        initWebView();
        mApkInstallReceiver = new ApkInstallReceiver();
        // Registered here and removed in onDestroy, so completion broadcasts are heard for the
        // whole life of the screen.
        registerReceiver(mApkInstallReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mApkInstallReceiver);
    }

    private void initTitle() {
        getToolbarTitle().setText(R.string.app_name);
        setShowBacking(true);
    }

    /**
     * 显示页面
     */
    private void initWebView() {
        webview.getSettings().setUseWideViewPort(true);
        // 加载自适应屏幕
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.setWebViewClient(new MyWebClient());//不加 点击网页中的链接还是会跳转到系统自带浏览器
        // Inline HTML takes priority over path; with a null base URL the markup is rendered as
        // given, and text zoom 300 draws its text at three times normal size.
        if (!StringUtil.isNull(content)) {
            webview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            webview.getSettings().setTextZoom(300);
        } else {
            webview.loadUrl(path);
        }
    }

    /**
     * 获取传递过来的参数值
     */
    private void getIntentData() {
        path = getIntent().getStringExtra("path");
        Log.e("TAG", "path-->" + path);
        content = getIntent().getStringExtra("content");
    }

    /**
     * 下载安裝文件
     */
    public long startDownload(String url, String appName, String appDesc){
        //设置下载路径和文件名
        DownloadManager dManager = (DownloadManager) getSystemService(
                Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(url));
        // Limited to Wi-Fi, so on mobile data the request stays queued until Wi-Fi is available.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The millisecond timestamp prefix gives each download its own file name in the app's
        // external Downloads folder, so repeated downloads do not overwrite each other.
        String fileName = System.currentTimeMillis() + "ob.apk";
        request.setDestinationInExternalFilesDir(WebViewActivity.this,
                Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setTitle(appName); //appName
        request.setDescription(appDesc); //appDesc
        request.setMimeType("application/vnd.android.package-archive");
        // The caller stores the returned id in mApkID, and the receiver later passes it to
        // getUriForDownloadedFile.
        return dManager.enqueue(request);
    }

    /**
     * 重写onKeyDown键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击返回键
            // While web history remains, back steps through it and the event is consumed; with no
            // history the screen finishes and the key still passes on to the default handling.
            if (webview.canGoBack()) {//一直能够返回的
                webview.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mApkInstallReceiver != null) {
        }
    }

    /**
     * 重写WebViewClient  防止点击web页面的链接重新跳转到系统自带浏览器
     */
    private class MyWebClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            // Each command address starts its screen and finishes this one; super.onLoadResource
            // is still called afterwards for every URL.
            if (url.equalsIgnoreCase(SYMBOL_INVITE)) {
                // 邀请
                Intent intent = new Intent(WebViewActivity.this, QrCodeActivity.class);
                startActivity(intent);
                finish();
            } else if (url.equalsIgnoreCase(SYMBOL_INDEX)) {
                // 首页
                Intent intent = new Intent(WebViewActivity.this, HomeActivity.class);
                intent.putExtra(HomeActivity.POS, HomeActivity.SHOP);
                startActivity(intent);
                finish();
            } else if (url.equalsIgnoreCase(SYMBOL_LOGIN)) {
                // 登录
                Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            } else if (url.endsWith(SYMBOL_DOWNLOAD)) {
                // The id is stored so that ApkInstallReceiver can locate the file when
                // DownloadManager signals completion.
                mApkID = startDownload(url, "央信商城商家版apk", "");
                ToastUtil.showToastWithoutContext("开始下载央信商城商家版" + "mApkID===" + mApkID);
            }
            super.onLoadResource(view, url);
        }
    }

    public class ApkInstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on each download-complete broadcast; once a download has been started here
            // (mApkID above -1), the file for mApkID is offered for install.
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE) && mApkID > -1) {
                installApk(context, mApkID);
            }
        }

        private void installApk(Context context, long downloadApkId) {
            DownloadManager dManager = (DownloadManager) context.getSystemService(
                    Context.DOWNLOAD_SERVICE);
            Intent install = new Intent(Intent.ACTION_VIEW);
            // Null when the download did not finish successfully; in that case only an error is
            // logged.
            Uri downloadFileUri = dManager.getUriForDownloadedFile(downloadApkId);
            if(downloadFileUri != null) {
                Log.e("sheng", downloadFileUri.toString());
                install.setDataAndType(
                        downloadFileUri,
                        "application/vnd.android.package-archive");
                // Needed because the context given to a receiver may not be an Activity, and
                // starting an activity from such a context requires a new task.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(install);
            } else {
                Log.e("sheng", "download error");
            }
        }
    }

}
