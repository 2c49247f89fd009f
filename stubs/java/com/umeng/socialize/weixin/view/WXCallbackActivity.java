/* Stand-in for Umeng social share (com.umeng.socialize), a share service that cannot be had here: a plain stand-in, see README. No platform app is on this device, so every share reports an error. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
