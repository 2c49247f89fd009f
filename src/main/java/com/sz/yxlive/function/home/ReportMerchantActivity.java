/*
 * Collects a report against a merchant. The merchant name and id arrive as intent extras, and the
 * report category is chosen from a wheel popup filled from stored ReportMerchantModel records. The
 * user also writes text and attaches photos, and every change to the picked photos re-encodes all
 * of them and posts them to "fileUpload". The image ids that come back are kept for submission.
 * Submit checks the category and text, maps the shown category label back to its stored value, and
 * posts to "personal/report/add". Both server responses arrive in refresh, keyed by request code,
 * and camera permission is checked at start and whenever the picker asks.
 */
package com.sz.yxlive.function.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sz.yxlive.R;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.EvaluateImage;
import com.sz.yxlive.bean.ReportMerchantModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.bean.UploadFile;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.BitmapUtil;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.StringUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.util.permission.PermissionFail;
import com.sz.yxlive.util.permission.PermissionSuccess;
import com.sz.yxlive.util.permission.PermissionUtil;
import com.sz.yxlive.view.OBDialogConfirm;
import com.sz.yxlive.view.WheelView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.widget.MultiPickResultView;

public class ReportMerchantActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The two request codes tag the upload and report requests so refresh can tell their responses
     * apart.
     */
    private final int REQUEST_UPLOAD = 1003;
    private final int REQUEST_REPORT = 2003;
    private TextView tv_merchantName;
    private TextView tv_report_type;
    private TextView tv_submit;
    private EditText et_content;
    private TextView tv_residue_count;
    private String merchantName;
    private String merchantId;
    private MultiPickResultView mMultiPickResultView;
    /**
     * Rebuilt from scratch on each photo change, so it always mirrors the picker's current
     * selection rather than accumulating.
     */
    private List<UploadFile> uploadFiles = new ArrayList<>();
    /**
     * Stays null until an upload succeeds, and each later successful upload replaces it instead of
     * merging.
     */
    private List<EvaluateImage> server_imageKeyList;

    //popWindow 的spiner
    private View popView;
    private PopupWindow popWindow;
    /**
     * Parallel to report_model_list: entry i is the name of record i, and getValueByLabel relies
     * on that shared index.
     */
    private List<String> type_list;
    private WheelView wheelView;
    private TextView tv_cancel;
    private TextView tv_confirm;
    /**
     * Holds the last text the wheel passed to onSelect; confirm copies it into the visible label.
     */
    private String report_type;
    private List<ReportMerchantModel> report_model_list;

    @Override
    protected int getLayoutId() {
        return R.layout.act_report_merchant;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbarTitle().setText("举报商家");
        setShowBacking(true);
        // Order matters here: initView shows merchantName, so the extras must be read first.
        // checkPermission comes after initView because it calls into the photo picker that
        // initView creates.
        getIntentData();
        initView();
        initPopWindow();
        checkPermission();
    }

    private void initPopWindow() {
        type_list = new ArrayList<>();
        // Each stored record's name becomes one wheel entry, in the same order as the records,
        // which keeps the two lists aligned.
        report_model_list = ReportMerchantModel.findAll(ReportMerchantModel.class);
        for (int i = 0; i < report_model_list.size(); i++) {
            type_list.add(report_model_list.get(i).getName());
        }
        popView = LayoutInflater.from(this).inflate(R.layout.pop_address_remark, null);
        wheelView = (WheelView) popView.findViewById(R.id.pop_address_remark_wheelView);
        tv_cancel = (TextView) popView.findViewById(R.id.pop_address_remark_cancel);
        tv_confirm = (TextView) popView.findViewById(R.id.pop_address_remark_confirm);
        wheelView.setData(type_list);
        popWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The transparent ColorDrawable gives the popup a background without painting over the
        // screen.
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.setOutsideTouchable(true);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission later reads this label rather than report_type, so only a confirmed
                // choice counts.
                tv_report_type.setText(report_type);
                popWindow.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWindow.isShowing()) {
                    popWindow.dismiss();
                }
            }
        });
        wheelView.setOnSelectListener(new WheelView.onSelectListener() {
            @Override
            public void onSelect(View v, String text) {
                report_type = text;
            }
        });
    }

    private void initView() {
        tv_merchantName = findView(R.id.act_report_merchant_merchantName);
        tv_report_type = findView(R.id.act_report_merchant_tv_report_type);
        tv_submit = findView(R.id.act_report_merchant_submit);
        et_content = findView(R.id.act_report_merchant_cet_content);
        tv_residue_count = findView(R.id.act_report_merchant_tv_residue_count);
        mMultiPickResultView = findView(R.id.act_report_merchant_picker);
        mMultiPickResultView.init(this, 1, null);
        // Photo changes go to handlerPhotoResult, and the picker's permission request goes back
        // through checkPermission.
        mMultiPickResultView.setDataSetChangedListener(new MultiPickResultView.DataSetChangedListener() {
            @Override
            public void onDataChanged(ArrayList<String> photos) {
                handlerPhotoResult(photos);
            }

            @Override
            public void needPermission() {
                checkPermission();
            }
        });
        tv_merchantName.setText(merchantName);
        tv_report_type.setOnClickListener(this);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many of 140 characters remain; for example, 25 typed characters give
                // 115.
                tv_residue_count.setText("还可以输入" + (140 - s.length()) + "个字");
            }
        });
        tv_submit.setOnClickListener(this);
    }

    /**
     * Each path becomes an UploadFile carrying the file suffix, the encoded file contents and the
     * ascription "PersonalReportMerchant". The whole list is then uploaded, so an empty selection
     * still posts an empty list.
     */
    private void handlerPhotoResult(ArrayList<String> photos) {
        uploadFiles.clear();
        for (int i = 0; i < photos.size(); i++) {
            File file = new File(photos.get(i));
            UploadFile uploadFile = new UploadFile();
            uploadFile.setFileType(BitmapUtil.getSuffix(file.getPath()));
            uploadFile.setFileData(BitmapUtil.fileToString(file.getPath()));
            uploadFile.setAscription("PersonalReportMerchant");
            uploadFiles.add(uploadFile);
        }
        filesUpload();
    }

    private void filesUpload() {
        Map<String, String> params = new HashMap<>();
        // The entire list is serialized into one JSON value under the single "file" parameter.
        params.put("file", JsonUtil.object2Json(uploadFiles));
        RequestMode model = new RequestMode("fileUpload", params, REQUEST_UPLOAD);
        model.setShowDialog(true);
        model.setMethod("POST");
        api.requestData(this, model);
    }

    private void getIntentData() {
        merchantName = getIntent().getStringExtra("merchantName");
        merchantId = getIntent().getStringExtra("merchantId");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the picker first, so getPhotos already reflects the new selection
        // when the upload is rebuilt.
        mMultiPickResultView.onActivityResult(requestCode, resultCode, data);
        handlerPhotoResult(mMultiPickResultView.getPhotos());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_report_merchant_tv_report_type:
                // Anchors the full-size popup at the bottom of the window, over the category
                // label.
                popWindow.showAtLocation(tv_report_type, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.act_report_merchant_submit:
                submitData();
                break;
        }
    }

    /**
     * The category value is looked up from the label text. Each uploaded image id is added as an
     * indexed key, so ids 7 and 9 become reportImage[0].id=7 and reportImage[1].id=9.
     */
    private void submitData() {
        if (isLegalParameter()) {
            Map<String, String> map = new HashMap<>();
            map.put("merchantShopId", merchantId);
            map.put("content", et_content.getText().toString().trim());
            map.put("initValueReport.datavalue", getValueByLabel(tv_report_type.getText().toString().trim()));
            // Images are optional: if no upload has succeeded, no reportImage keys are sent at
            // all.
            if (server_imageKeyList != null && server_imageKeyList.size() > 0) {
                for (int i = 0; i < server_imageKeyList.size(); i++) {
                    map.put("reportImage[" + i + "].id", "" + server_imageKeyList.get(i).getId());
                }
            }
            RequestMode model = new RequestMode("personal/report/add", map, REQUEST_REPORT);
            api.requestData(this, model);
        }
    }

    //判断必填参数
    private boolean isLegalParameter() {
        boolean result = false;
        // A label that is not a category name maps to the empty string, so a label never confirmed
        // from the wheel fails this check.
        if (StringUtil.isNull(getValueByLabel(tv_report_type.getText().toString().trim()))) {
            ToastUtil.showToastWithoutContext("请选择举报类型");
        } else if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
            ToastUtil.showToastWithoutContext("请填写举报内容");
        } else {
            result = true;
        }
        return result;
    }

    private String getValueByLabel(String label) {
        // indexOf matches the first occurrence, so if two categories share a name, both map to the
        // first record's value.
        int index = type_list.indexOf(label);
        String value = "";
        if (index != -1) {
            value = report_model_list.get(index).getValue();
        }
        return value;
    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        switch (requestCode) {
            case REQUEST_UPLOAD:
                // A failed upload response is ignored, and any ids from an earlier successful
                // upload are kept.
                if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
                    server_imageKeyList = JsonUtil.jsonToListObject(model.getReturnData(), EvaluateImage.class);
                }
                break;
            case REQUEST_REPORT:
                if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
                    ToastUtil.showToastWithoutContext("举报成功");
                    // The screen closes only on success; a failed report leaves the form intact
                    // for another try.
                    finish();
                }
                break;
        }
    }

    /**
     * Confirm opens this app's system settings page; cancel only dismisses the dialog.
     */
    private void showDialog() {
        final OBDialogConfirm permission_dialog = new OBDialogConfirm(this);
        permission_dialog.setTextContent("相关权限被拒绝会导致某些功能不能使用，请前往设置界面开启相机权限");
        permission_dialog.mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permission_dialog.dismiss();
            }
        });
        permission_dialog.mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permission_dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
        permission_dialog.showCenter();
    }

    @PermissionSuccess
    private void grantPermissionSuccess(int requestCode) {
        // Only code 1000, the camera request from checkPermission, enables the photo picker.
        switch (requestCode) {
            case 1000:
                mMultiPickResultView.setPermissionStatus(true);
                break;
        }
    }

    @PermissionFail
    private void grantPersmissionFail(int requestCode) {
        showDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards every result with this activity to PermissionUtil, so code 1000 reaches the
        // annotated handlers above.
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void checkPermission() {
        // When the camera permission is already granted, the picker is enabled directly with no
        // request.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.needPermission(this, 1000, Manifest.permission.CAMERA);
        } else {
            mMultiPickResultView.setPermissionStatus(true);
        }
    }


}
