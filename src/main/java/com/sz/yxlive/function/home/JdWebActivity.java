/*
 * Shows whatever the "jdKey" extra holds in a web view with JavaScript and DOM storage turned on.
 */
package com.sz.yxlive.function.home;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sz.yxlive.R;
import com.sz.yxlive.function.common.BaseActivity;

/**
 * The JD payment page of a top-up: "jdKey" holds the page's address, or the page itself.
 */
public class JdWebActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowBacking(true);
        getToolbarTitle().setText(R.string.jd_pay);
        WebView webview = findView(R.id.act_web_webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link clicks inside this web view instead of handing them to
        // another app.
        webview.setWebViewClient(new WebViewClient());
        String jdKey = getIntent().getStringExtra("jdKey");
        // Only a value starting with "http" is loaded as an address; anything else is rendered as
        // HTML text.
        if (jdKey != null && jdKey.startsWith("http")) {
            webview.loadUrl(jdKey);
        } else {
            // String.valueOf turns a missing extra into the text "null", so the page shows that
            // word instead of failing.
            webview.loadDataWithBaseURL(null, String.valueOf(jdKey), "text/html", "utf-8", null);
        }
    }
}
