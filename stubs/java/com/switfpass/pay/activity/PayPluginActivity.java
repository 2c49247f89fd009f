/* Stand-in for the SwiftPass pay plug-in (com.switfpass.pay), a payment service that cannot be had here: a plain stand-in, see README. It never pays: its pay screen answers the caller with resultCode "fail". */
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayPluginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("resultCode", "fail");
        setResult(RESULT_OK, data);
        finish();
    }
}
