/*
 * A scanner screen built on CaptureActivity that asks for camera permission (code 1000) as soon as
 * it is created. It then wires a back arrow and an album button, which asks for storage read
 * permission (code 200). Once that is granted, it calls the base class's selectImageFromAlbum. A
 * decoded text starting with "http:" is opened with an ACTION_VIEW intent and the screen closes.
 * Any other result, or a null one, shows a failure toast. Any permission denial shows a toast for
 * its code, then a dialog whose two buttons both finish the activity, one after opening app
 * settings.
 */
package com.sz.yxlive.function.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fanwe.zxing.CaptureActivity;
import com.fanwe.zxing.CaptureActivityHandler;
import com.google.zxing.Result;
import com.sz.yxlive.R;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.util.permission.PermissionFail;
import com.sz.yxlive.util.permission.PermissionSuccess;
import com.sz.yxlive.util.permission.PermissionUtil;
import com.sz.yxlive.view.OBDialogConfirm;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScannerActivity extends CaptureActivity implements OnClickListener {

    public static final String EXTRA_RESULT_SUCCESS_STRING = "extra_result_success_string";
    public static final int RESULT_CODE_SCAN_SUCCESS = 10;

    protected TextView buttom;// 相册
    public LinearLayout title;
    private CaptureActivityHandler handler;
    private ImageView iv_back;
    private OBDialogConfirm permission_dialog;

    public static final String EXTRA_IS_FINISH_ACTIVITY = "extra_is_finish_activity";

    /**
     * Takes the value of EXTRA_IS_FINISH_ACTIVITY, and falls back to 1 when the launching intent
     * lacks that extra.
     */
    private int mFinishActivityWhenScanFinish = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is built before the permission request, because the denial handler shows it.
        initDialog();
        PermissionUtil.needPermission(this, 1000, Manifest.permission.CAMERA);
        init();
    }

    private void initDialog() {
        permission_dialog = new OBDialogConfirm(this);
        permission_dialog.setTextContent("相关权限被拒绝会导致某些功能不能使用，是否去开启权限");
        permission_dialog.mTvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                permission_dialog.dismiss();
                finish();
            }
        });
        permission_dialog.mTvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                permission_dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 初始化
     */
    private void init() {
        initIntentData();
        // The ids are looked up through the base class's findViewById.
        buttom = (TextView) super.findViewById(R.id.act_capture_ll_bottom);
        iv_back = (ImageView) super.findViewById(R.id.include_title_iv_back);
        buttom.setText("相册");
        registeClick();
    }

    /**
     * 初始化Intent数据<br>
     */
    private void initIntentData() {
        Intent intent = getIntent();
        mFinishActivityWhenScanFinish = intent.getIntExtra(EXTRA_IS_FINISH_ACTIVITY, 1);
    }

    /**
     * Rounds half away from zero. At density 1.5, dip 5 gives 7.5+0.5=8, and dip -5 gives
     * -7.5-0.5=-8, so the cast truncates both to an equal magnitude.
     */
    public static int convertDIP2PX(Context context, int dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + (dip >= 0 ? 0.5f : -0.5f));
    }

    /**
     * 注册事件
     */
    private void registeClick() {
        iv_back.setOnClickListener(this);
        buttom.setOnClickListener(this);
    }

    /**
     * 点击 相册
     */
    private void clickPhoto() {
        selectImageFromAlbum();
    }

    /**
     * 点击 返回
     */
    private void clickBack() {
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_title_iv_back:
                finish();
                break;
            case R.id.act_capture_ll_bottom:
                // Opening the album waits for storage permission, and the grant handler then calls
                // clickPhoto.
                PermissionUtil.needPermission(this, 200, Manifest.permission.READ_EXTERNAL_STORAGE);
                break;
        }
    }

    /**
     * 处理扫描结果
     *
     * @param result
     */
    @Override
    public void handleDecode(Result result, Bitmap barcode) {
        if (result == null) {
            ToastUtil.showToastWithoutContext("扫描失败");
        } else {
            if (result.getText().startsWith("http:")) {
                String url = result.getText();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                finish();
            } else {
                ToastUtil.showToastWithoutContext("扫描失败");
            }
        }
    }


    /**
     * 判断：url参数是否合法，如：是否合法
     *
     * @param params
     * @return true：合法，false:非法
     */
    protected boolean isLegalUrlParameters2(String params) {
        /**
         * 正则表达式：验证url
         */
        String regExp = "[a-zA-z]+://[^\\s]*";
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(params);
        return matcher.find();
    }

    @PermissionSuccess
    private void grantPermissionSuccess(int requestCode) {
        switch (requestCode) {
            // Only the storage request (code 200) leads to the album; the camera grant needs no
            // action here.
            case 200:
                clickPhoto();
                break;
        }
    }

    @PermissionFail
    private void grantPersmissionFail(int requestCode) {
        switch (requestCode) {
            case 200:
                ToastUtil.showToastWithoutContext("不允许读取存储空间");
                break;
            case 1000:
                ToastUtil.showToastWithoutContext("摄像头权限已被拒绝");
                break;
        }
        // The dialog follows the toast for every denial code, including codes not listed above.
        permission_dialog.showCenter();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
