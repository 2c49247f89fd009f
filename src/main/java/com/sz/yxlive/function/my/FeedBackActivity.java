/*
 * Feedback form that collects a phone number, some text and optional photos. Each time the photo
 * selection changes, every selected file is rebuilt into an upload entry, and the whole set is
 * sent in one request with code UPLOADFILES. The server's image records from that upload are kept
 * for later. On submit, the phone and content are checked and then sent together with the ids of
 * those records under ADDFEEDBACK, and a successful reply closes the screen. The camera permission
 * is checked at start and whenever the picker asks; a grant enables the picker, and a denial
 * offers the app settings.
 */
package com.sz.yxlive.function.my;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sz.yxlive.R;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.EvaluateImage;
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
import com.sz.yxlive.view.ClearEditText;
import com.sz.yxlive.view.OBDialogConfirm;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.widget.MultiPickResultView;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 手机号
     */
    private ClearEditText cet_phone;

    /**
     * 反馈内容
     */
    private EditText et_content;

    /**
     * 提交
     */
    private TextView tv_submit;

    /**
     * Filled from the input only when a valid submit is made.
     */
    private String phone;

    private String content;

    private MultiPickResultView mMultiPickResultView;

    /**
     * Cleared and rebuilt on every photo change, so it holds only the current selection.
     */
    private List<UploadFile> mUploadFileList = new ArrayList<>();
    /**
     * The two request codes let refresh tell the upload reply from the submit reply.
     */
    private static final int UPLOADFILES = 2000;
    private static final int ADDFEEDBACK = 2001;
    /**
     * 评价图片的存储结果
     */
    private List<EvaluateImage> mEvaluateImageList;


    @Override
    protected int getLayoutId() {
        return R.layout.act_feed_back;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        getToolbarTitle().setText("建议反馈");
        setShowBacking(true);

        initView();

        // Runs after initView because both branches use the picker view.
        checkPermission();
    }

    private void checkPermission() {
        // 需要请求的权限
        if( ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ) {
            // Request code 1000 is the one grantPermissionSuccess matches in order to enable the
            // picker.
            PermissionUtil.needPermission(this, 1000, Manifest.permission.CAMERA);
        } else {
            mMultiPickResultView.setPermissionStatus(true);
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        cet_phone = findView(R.id.act_feed_back_cet_phone);
        et_content = findView(R.id.act_feed_back_et_content);
        tv_submit = findView(R.id.act_feed_back_tv_submit);
        mMultiPickResultView = findView(R.id.act_feed_back_picker);
        mMultiPickResultView.init(this, 1, null);
        mMultiPickResultView.setDataSetChangedListener(new MultiPickResultView.DataSetChangedListener() {
            @Override
            public void onDataChanged( ArrayList<String> photos ) {
                // Any change to the selection uploads all of the current photos again.
                handlerPhotoResult(photos);
            }

            @Override
            public void needPermission() {
                checkPermission();
            }
        });
        tv_submit.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker handles the result first; its full photo list is then uploaded, whatever the
        // request code was.
        mMultiPickResultView.onActivityResult(requestCode, resultCode, data);
        handlerPhotoResult(mMultiPickResultView.getPhotos());

    }

    /**
     * Each file's type comes from its path suffix, and its content is turned into a string by
     * BitmapUtil. With no paths, the empty list is still uploaded.
     */
    private void handlerPhotoResult( List<String> paths ) {
        mUploadFileList.clear();
        for( int i = 0; i < paths.size(); i++ ) {
            File file = new File(paths.get(i));
            UploadFile uploadFile = new UploadFile();
            uploadFile.setFileType(BitmapUtil.getSuffix(file.getPath()));
            uploadFile.setFileData(BitmapUtil.fileToString(file.getPath()));
            uploadFile.setAscription("PersonalFeedBack");
            mUploadFileList.add(uploadFile);
        }
        filesUpload();
    }

    private void filesUpload() {
        Map<String, String> params = new HashMap<>();
        // The whole list goes as JSON in the single "file" parameter of one POST.
        params.put("file", JsonUtil.object2Json(mUploadFileList));
        RequestMode mode = new RequestMode("fileUpload", params, UPLOADFILES);
        mode.setMethod("POST");
        mode.setShowDialog(true);
        api.requestData(this, mode);
    }

    @Override
    public void onClick( View v ) {
        switch( v.getId() ) {
            case R.id.act_feed_back_tv_submit://提交
                submit();
                break;
        }

    }

    /**
     * Image ids are added under indexed keys. Example: two stored images give feedbackImage[0].id
     * and feedbackImage[1].id. If no upload reply has arrived, only phone and content are sent.
     */
    private void submit() {
        if( isLegal() ) {
            phone = cet_phone.getText().toString().trim();
            content = et_content.getText().toString().trim();

            Map<String, String> map = new HashMap<String, String>();
            map.put("phone", phone);
            map.put("content", content);
            if( mEvaluateImageList != null ) {
                int size = mEvaluateImageList.size();
                for( int i = 0; i < size; i++ ) {
                    map.put("feedbackImage[" + i + "].id", mEvaluateImageList.get(i).getId() + "");
                }
            }
            RequestMode model = new RequestMode("personal/feedback/add", map, ADDFEEDBACK);
            api.requestData(this, model);
        }
    }

    private boolean isLegal() {
        // The phone is checked before the content, so at most one toast is shown. Both values are
        // trimmed before the check.
        if( StringUtil.isNull(cet_phone.getText().toString().trim()) ) {
            ToastUtil.showToastWithoutContext("请输入手机号码");
            return false;
        } else if( StringUtil.isNull(et_content.getText().toString().trim()) ) {
            ToastUtil.showToastWithoutContext("请输入内容");
            return false;
        }
        return true;
    }

    @Override
    public void refresh( BaseModel model, int requestCode ) {
        super.refresh(model, requestCode);
        // Failed replies get no handling here beyond the base class.
        if( model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS ) {
            switch( requestCode ) {

                case UPLOADFILES:
                    // Replaces the records from any earlier upload with those from the latest
                    // reply.
                    mEvaluateImageList = JsonUtil.jsonToListObject(model.getReturnData(), EvaluateImage.class);

                    break;
                case ADDFEEDBACK:
                    ToastUtil.showToastWithoutContext("提交成功");
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @PermissionSuccess
    private void grantPermissionSuccess( int requestCode ) {
        // Only code 1000, the camera request, enables the picker; other codes are ignored.
        switch( requestCode ) {
            case 1000:
                mMultiPickResultView.setPermissionStatus(true);
                break;
            default:
                break;
        }
    }

    @PermissionFail
    private void grantPersmissionFail( int requestCode ) {
        // A denial for any request code shows the same dialog.
        showDialog();
    }

    /**
     * 显示权限异常框
     */
    private void showDialog() {
        // Cancel only closes the dialog. Confirm closes it and opens this app's details page in
        // the system settings.
        final OBDialogConfirm permission_dialog = new OBDialogConfirm(this);
        permission_dialog.setTextContent("\u76f8\u5173\u6743\u9650\u88ab\u62d2\u7edd\u4f1a\u5bfc\u81f4\u67d0\u4e9b\u529f\u80fd\u4e0d\u80fd\u4f7f\u7528\uff0c\u8bf7\u524d\u5f80\u8bbe\u7f6e\u754c\u9762\u5f00\u542f\u76f8\u673a\u6743\u9650");
        permission_dialog.mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                permission_dialog.dismiss();
            }
        });
        permission_dialog.mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                permission_dialog.dismiss();
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
        permission_dialog.showCenter();
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults ) {
        // Permission results go to PermissionUtil with this activity as the target, and super is
        // not called.
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
