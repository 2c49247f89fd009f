package com.jalnotia.manager2.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnotia.manager2.JHBApi;
import com.jalnotia.manager2.callback.JhbPayCallback;

/**
 * The JHB cashier: shows the cashier page of the session in "data" (its address, or the page
 * itself). Leaving it reports the payment as cancelled.
 */
public class WXPayEntryActivity extends Activity {
    public static final int RESULT_CANCEL = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        setContentView(web);
        String data = getIntent().getStringExtra("data");
        if (data != null && data.startsWith("http")) {
            web.loadUrl(data);
        } else {
            web.loadDataWithBaseURL(null, String.valueOf(data), "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onBackPressed() {
        JhbPayCallback callback = JHBApi.getInstance().getCallback();
        if (callback != null) {
            callback.onResult(RESULT_CANCEL, "支付取消");
        }
        super.onBackPressed();
    }
}
