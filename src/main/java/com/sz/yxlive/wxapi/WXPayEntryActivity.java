/*
 * Receives the result of a WeChat payment through the WeChat SDK and sends the user on to the next
 * screen. onCreate and onNewIntent both pass the incoming intent to the IWXAPI handle, which calls
 * back onReq or onResp. onResp chooses the next screen by whether TopUpActivity.ME is set, then
 * finishes this activity.
 */
package com.sz.yxlive.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sz.yxlive.function.my.MyOrderActivity;
import com.sz.yxlive.function.wallet.TopUpActivity;
import com.sz.yxlive.function.wallet.TopUpSuccessActivity;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.LogUtil;
import com.sz.yxlive.util.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtil.i("微信->onReq:"+ JsonUtil.object2Json(req));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery when the running activity is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.i("微信回调："+ JsonUtil.object2Json(resp));
        // An error code of zero is success, and every other code takes the failure path.
        if (resp.errCode == 0) {
            ToastUtil.showToastWithoutContext("支付成功");
            if (TopUpActivity.ME != null){
                Intent intent = new Intent(this,TopUpSuccessActivity.class);
                startActivity(intent);
            }else {
                Intent intent = new Intent(this,MyOrderActivity.class);
                intent.putExtra("order",1);
                startActivity(intent);
            }
            finish();
        } else {
            ToastUtil.showToastWithoutContext("支付失败");
            // On failure with no top-up screen alive, the user goes to the order list; otherwise
            // this activity just finishes.
            if (TopUpActivity.ME == null) {
                Intent intent = new Intent(this, MyOrderActivity.class);
                intent.putExtra("order", 1);
                startActivity(intent);
            }
            finish();
        }
    }
}
