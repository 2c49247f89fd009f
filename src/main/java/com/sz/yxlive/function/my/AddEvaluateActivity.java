/*
 * An Android screen for reviewing an order: the user picks a rating, types a comment, can attach
 * photos and can choose to stay anonymous, then publishes. Whenever the photo selection changes,
 * every selected file is read and encoded into UploadFile objects and sent to "fileUpload". The
 * image ids that come back are stored and attached by index when "personal/comment/add" is posted.
 * Both server responses are handled in refresh and told apart by request code. The photo picker is
 * only marked as permitted once both camera and storage permission are known to be granted.
 */
package com.sz.yxlive.function.my;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sz.yxlive.R;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.EvaluateImage;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.bean.UploadFile;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.event.EnumEventTag;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.BitmapUtil;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.ResourcesUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.util.eventbus.OBEventManager;
import com.sz.yxlive.util.permission.PermissionFail;
import com.sz.yxlive.util.permission.PermissionSuccess;
import com.sz.yxlive.util.permission.PermissionUtil;
import com.sz.yxlive.view.OBDialogConfirm;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.widget.MultiPickResultView;

public class AddEvaluateActivity extends BaseActivity {

    private final static int SUM = 140;//评论总字数
    private MultiPickResultView mMultiPickResultView;
    private CheckBox mAnonymousCb;

    private int mCount = 0; //当前评论字数

    /**
     * Set only in grantPermissionSuccess. The picker is enabled once both flags are true,
     * whichever grant arrives second.
     */
    private boolean hasCamera;
    private boolean hasStorage;
    private RadioGroup mRadioGroup;
    /**
     * Rating sent as "level": 1 good, 2 normal, 3 bad, following the radio group. It starts at 1
     * until a button is checked.
     */
    private int mEvaluate = 1;
    private EditText mEvaluateEt;
    private TextView mRemain;
    /**
     * Rebuilt from scratch on every selection change, so it always mirrors the picker's current
     * photos rather than piling up.
     */
    private List<UploadFile> mUploadFileList = new ArrayList<>();
    /**
     * Null until the first successful upload response. Each later upload response replaces it
     * wholesale.
     */
    private List<EvaluateImage> mEvaluateImageList;
    private int mMerchantId;
    private int mOrderId;
    private TextView mPublishTv;
    /**
     * Request codes let refresh tell the upload and comment responses apart. The permission codes
     * separate camera grants from storage grants.
     */
    private static final int UPLOADFILES = 1000;
    private static final int ADDCOMMENT = 1001;
    private static final int CAMERAPERMISSION = 5000;
    private static final int STORAGEPERMISSION = 5001;
    /**
     * Sent as "isAnonymous". It starts at 1 and only follows the checkbox once the checkbox fires
     * a change.
     */
    private int isAnonymous = 1;
    private String[] tags = {ResourcesUtil.getString(R.string.evaluate_com_good),
            ResourcesUtil.getString(R.string.evaluate_com_normal), ResourcesUtil.getString(R.string.evaluate_com_bad)};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbarTitle().setText("评价");
        setShowBacking(true);

        initView();
        setShowBacking(true);
        getIntentData(getIntent());
        // Must run after initView because both branches of checkPermission can touch
        // mMultiPickResultView, which would still be null before it.
        checkPermission();
    }

    private void checkPermission() {
        // If both permissions are already held, the picker is enabled at once. Otherwise each
        // permission is requested under its own code, so the result handlers can set the matching
        // flag.
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(AddEvaluateActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            //权限已申请,可以做拍照等的工作
            mMultiPickResultView.setPermissionStatus(true);
        } else {
            PermissionUtil.needPermission(this, CAMERAPERMISSION, Manifest.permission.CAMERA);
            PermissionUtil.needPermission(this, STORAGEPERMISSION, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    private void getIntentData(Intent data) {
        if (data != null) {
            // Missing extras default to -1, which addComment then sends as the string "-1".
            mMerchantId = getIntent().getIntExtra("merchantId", -1);
            mOrderId = getIntent().getIntExtra("orderId", -1);
        }
    }

    private void initView() {
        mEvaluateEt = findView(R.id.add_evaluate_editext);
        mRadioGroup = findView(R.id.add_evaluate_group);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.add_evaluate_good_rbt:
                        mEvaluate = 1;
                        break;
                    case R.id.add_evaluate_nomal_rbt:
                        mEvaluate = 2;
                        break;
                    case R.id.add_evaluate_bad_rbt:
                        mEvaluate = 3;
                        break;
                }
            }
        });

        mRemain = findView(R.id.add_evaluate_count_tv);
        String str = getResources().getString(R.string.add_evaluate_count);
        // The counter starts full, e.g. "140/140", inserted into the add_evaluate_count format
        // string.
        String count = String.format(str, SUM + "/" + SUM);
        mRemain.setText(count);

        mEvaluateEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mCount = s.length();
                String str = getResources().getString(R.string.add_evaluate_count);
                // For example, 12 typed characters give 140 - 12 = 128, shown as "128/140".
                String count = String.format(str, SUM - mCount + "/" + SUM);
                mRemain.setText(count);
            }
        });

        mPublishTv = findView(R.id.add_evaluate_publish);
        mPublishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addComment();
            }
        });

        //配置多选器
        mMultiPickResultView = findView(R.id.add_evaluate_pickview);
        mMultiPickResultView.init(AddEvaluateActivity.this, 1, null);
        mMultiPickResultView.setDataSetChangedListener(new MultiPickResultView.DataSetChangedListener() {
            @Override
            public void onDataChanged(ArrayList<String> photos) {
                // Any add or removal in the picker re-encodes and re-uploads the whole current
                // selection.
                handlerPhotoResult(photos);
            }

            @Override
            public void needPermission() {
            }
        });

        mAnonymousCb = findView(R.id.add_evaluate_anonymous_cb);
        mAnonymousCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isAnonymous = 1;
                } else {
                    isAnonymous = 0;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_add_evaluate;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker must process the result first so that getPhotos returns the updated selection
        // before it is re-uploaded.
        mMultiPickResultView.onActivityResult(requestCode, resultCode, data);
        handlerPhotoResult(mMultiPickResultView.getPhotos());
    }

    private void handlerPhotoResult(List<String> paths) {
        // With an empty selection the loop adds nothing, and filesUpload still posts an empty
        // list.
        mUploadFileList.clear();
        for (int i = 0; i < paths.size(); i++) {
            File file = new File(paths.get(i));
            UploadFile uploadFile = new UploadFile();
            uploadFile.setFileType(BitmapUtil.getSuffix(file.getPath()));
            // The file's contents are turned into a string by BitmapUtil. The type is the path
            // suffix and the ascription is fixed to "PersonalComment".
            uploadFile.setFileData(BitmapUtil.fileToString(file.getPath()));
            uploadFile.setAscription("PersonalComment");
            mUploadFileList.add(uploadFile);
        }
        filesUpload();

    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        // Responses that don't carry RESULT_CODE_SUCCESS get no handling here beyond the
        // superclass call.
        if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
            switch (requestCode) {
                case UPLOADFILES:
                    // The ids returned for the latest upload batch become the images attached to
                    // the comment.
                    mEvaluateImageList = JsonUtil.jsonToListObject(model.getReturnData(),
                            EvaluateImage.class);
                    break;
                case ADDCOMMENT:
                    // The UPDATE_ORDER event is posted, the done screen opens, and finish removes
                    // this screen so back doesn't return to the submitted form.
                    OBEventManager.post(EnumEventTag.UPDATE_ORDER.ordinal());
                    startActivity(new Intent(this,EvaluateDoneActivity.class));
                    finish();
                    break;
            }
        }
    }

    private void addComment() {

        String content = mEvaluateEt.getText().toString().trim();
        // Content is trimmed first, so whitespace-only input is rejected with a toast and no
        // request is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToastWithoutContext("请输入评论内容");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("merchantShopId", "" + mMerchantId);
        params.put("orderInfoId", "" + mOrderId);
        params.put("level", "" + mEvaluate);
        params.put("content", content);
        params.put("isAnonymous", "" + isAnonymous);
        // If no upload has succeeded yet, the comment is posted without images. Two uploaded
        // images add the keys "commentImage[0].id" and "commentImage[1].id".
        if (mEvaluateImageList != null) {
            int size = mEvaluateImageList.size();
            for (int i = 0; i < size; i++) {
                params.put("commentImage[" + i + "].id", "" + mEvaluateImageList.get(i).getId());
            }
        }
        RequestMode requestMode = new RequestMode("personal/comment/add", params, ADDCOMMENT);
        requestMode.setShowDialog(true);
        api.requestData(this, requestMode);
    }

    private void filesUpload() {
        Map<String, String> params = new HashMap<>();
        // The whole list is serialised into one JSON string under "file", and the method is set
        // explicitly to POST.
        params.put("file", JsonUtil.object2Json(mUploadFileList));
        RequestMode requestMode = new RequestMode("fileUpload", params, UPLOADFILES);
        requestMode.setMethod("POST");
        requestMode.setShowDialog(true);
        api.requestData(this, requestMode);
    }

    /**
     * Cancel only dismisses the dialog. Confirm dismisses it and opens this app's system details
     * settings, built from a "package:" URI of the package name.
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
        switch (requestCode) {
            case CAMERAPERMISSION:
                hasCamera = true;
                break;
            case STORAGEPERMISSION:
                hasStorage = true;
                break;
            default:
                break;
        }
        if (hasStorage && hasCamera) {
            mMultiPickResultView.setPermissionStatus(true);
        }
    }

    @PermissionFail
    private void grantPersmissionFail(int requestCode) {
        showDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every permission result is forwarded to PermissionUtil with this activity as the target.
        // grantResults is not read anywhere else in this class.
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
