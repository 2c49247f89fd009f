/*
 * Shows the signed-in user's profile and lets them change the avatar, while name, sex, signature
 * and QR code are handled by separate screens. Tapping the avatar row checks storage and camera
 * permissions and then shows a bottom menu to choose album or camera. PhotoProcesser hands the
 * picked file back through onActivityResult, and uploadFile posts it. In refresh, the upload
 * reply's file key is sent as the new avatar, and the update reply replaces the stored profile.
 * The displayed values come from App.getLocalModel() and are reread on create and on each resume,
 * and an UPDATE_USER_INFO event is posted when the screen is destroyed.
 */
package com.sz.yxlive.function.my;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.yxlive.App;
import com.sz.yxlive.R;
import com.sz.yxlive.adapter.SimpleTextAdapter;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.LocalModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.bean.ServerImageModel;
import com.sz.yxlive.bean.UploadFile;
import com.sz.yxlive.config.ImageLoaderConfig;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.event.EnumEventTag;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.BitmapUtil;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.PhotoProcesser;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.util.eventbus.OBEventManager;
import com.sz.yxlive.util.permission.PermissionFail;
import com.sz.yxlive.util.permission.PermissionSuccess;
import com.sz.yxlive.util.permission.PermissionUtil;
import com.sz.yxlive.view.OBDialogMenu;
import com.sz.yxlive.view.RoundedImageView.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_avatar,rl_nickName,rl_sex,rl_qrCode,rl_signature;
    private RoundedImageView iv_avatar;
    private TextView tv_nickName,tv_sex,tv_signature;
    /**
     * Request codes travel inside each RequestMode and come back to refresh, which switches on
     * them to tell the upload reply apart from the profile-update reply.
     */
    private final int REQUEST_UPLOAD = 100;
    private final int REQUEST_UPDATE_AVATAR = 200;
    private OBDialogMenu dialog_menu;
    private PhotoProcesser mPhotoProcesser;
    /**
     * Reused holder for the file being uploaded; the whole list is serialized to JSON as the
     * single "file" parameter.
     */
    private List<UploadFile> fileList = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.act_user_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbarTitle().setText("个人信息");
        setShowBacking(true);
        initView();
        initMenu();
    }

    /**
     * checkPermission, the permission callback and onActivityResult all use mPhotoProcesser and
     * dialog_menu, so onCreate must run this before any of them can fire.
     */
    private void initMenu() {
        mPhotoProcesser = new PhotoProcesser(this);
        mPhotoProcesser.setmListener(new PhotoProcesser.PhotoProcesserListener() {
            @Override
            public void onResultFromAlbum(File file) {
                // A null file means nothing was picked, so no upload is sent.
                if (file != null) {
                    uploadFile(file);
                }
            }

            @Override
            public void onResultFromCamera(File file) {
                if (file != null) {
                    uploadFile(file);
                }
            }

            // A failure from the processor leaves the screen unchanged and sends no request.
            @Override
            public void onFailure(String msg) {
            }

        });
        dialog_menu = new OBDialogMenu(this);
        List<String> list = new ArrayList<>();
        list.add("相册");
        list.add("拍照");
        dialog_menu.setAdapter(new SimpleTextAdapter(list, this));
        dialog_menu.setmListener(new OBDialogMenu.OBDialogMenuListener() {
            @Override
            public void onItemClick(View v, int index, OBDialogMenu dialog) {
                // The index follows the order of the list above: 0 opens the album and 1 opens the
                // camera, and the menu is dismissed once the pick has started.
                if (index == 0) {
                    mPhotoProcesser.getPhotoFromAlbum();
                    dialog_menu.dismiss();
                }
                if (index == 1) {
                    mPhotoProcesser.getPhotoFromCamera();
                    dialog_menu.dismiss();
                }
            }

            @Override
            public void onCancelClick(View v, OBDialogMenu dialog) {

            }

            @Override
            public void onDismiss(OBDialogMenu dialog) {

            }

        });
    }

    private void uploadFile(File file) {
        UploadFile uploadFile = new UploadFile();
        // The image is sent inline: its suffix as the type and its contents converted to a string
        // by BitmapUtil, tagged with the "MerchantShopInformation" ascription.
        uploadFile.setFileType(BitmapUtil.getSuffix(file.getPath()));
        uploadFile.setFileData(BitmapUtil.fileToString(file.getPath()));
        uploadFile.setAscription("MerchantShopInformation");
        // only the newly picked image is uploaded; its key becomes the avatar
        fileList.clear();
        fileList.add(uploadFile);
        Map<String, String> params = new HashMap<>();
        params.put("file", JsonUtil.object2Json(fileList));
        RequestMode mode = new RequestMode("fileUpload", params, REQUEST_UPLOAD);
        mode.setMethod("POST");
        mode.setShowDialog(true);
        api.requestData(this, mode);
    }

    private void initView() {
        rl_avatar = findView(R.id.act_user_info_rl_avatar);
        rl_nickName = findView(R.id.act_user_info_rl_nickName);
        rl_sex = findView(R.id.act_user_info_rl_sex);
        rl_qrCode = findView(R.id.act_user_info_rl_qrCode);
        rl_signature = findView(R.id.act_user_info_rl_signature);
        tv_nickName = findView(R.id.act_user_info_tv_nickName);
        tv_signature = findView(R.id.act_user_info_tv_signature);
        iv_avatar = findView(R.id.act_user_info_iv_avatar);
        tv_sex = findView(R.id.act_user_info_tv_sex);
        // The views are filled from the stored profile before the click listeners are attached.
        updateUi();
        rl_qrCode.setOnClickListener(this);
        rl_avatar.setOnClickListener(this);
        rl_nickName.setOnClickListener(this);
        rl_sex.setOnClickListener(this);
        rl_signature.setOnClickListener(this);
        iv_avatar.setOnClickListener(this);
    }

    private void updateUi() {
        // With no stored profile, the views keep whatever their layout defines.
        if (App.getLocalModel() != null) {
            ImageLoaderConfig.displayMerchantImage(App.getLocalModel().getHeadImgPath(),iv_avatar);
            tv_signature.setText(App.getLocalModel().getAutograph());
            tv_nickName.setText(App.getLocalModel().getName());
            tv_sex.setText(getSex(App.getLocalModel().getSex()));
        }
    }
    /**
     * Any value other than "女" is shown as "男", including an empty string.
     */
    private String getSex( String sex){
        return sex.equals("女")?"女":"男";
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_user_info_rl_avatar:
                // The avatar row goes through the permission check, while tapping the picture
                // itself only opens the gallery.
                checkPermission();
                break;
            case  R.id.act_user_info_iv_avatar:
                // With no stored profile there is no avatar to show.
                if (App.getLocalModel() == null) {
                    break;
                }
                // GalleryActivity receives a one-element path list and starts at index 0.
                ArrayList<String> path = new ArrayList<>();

                path.add(App.getLocalModel().getHeadImgPath());
                Intent intent = new Intent(UserInfoActivity.this, GalleryActivity.class);
                intent.putStringArrayListExtra("path_list", path);
                intent.putExtra("cur_index", 0);
                startActivity(intent);
                break;
            case R.id.act_user_info_rl_nickName:
                startActivity(new Intent(UserInfoActivity.this,UpdateNameActivity.class));
                break;
            case R.id.act_user_info_rl_sex:
                startActivity(new Intent(UserInfoActivity.this,UpdateSexActivity.class));
                break;
            case R.id.act_user_info_rl_qrCode:
                startActivity(new Intent(UserInfoActivity.this,QrCodeActivity.class));
                break;
            case R.id.act_user_info_rl_signature:
                startActivity(new Intent(UserInfoActivity.this,UpdateSignatureActivity.class));
                break;
            default:
                break;
        }
    }

    private void checkPermission() {
        // The menu is shown at once only when both storage read and camera are already granted.
        // Otherwise both are requested under code 1000, and grantPermissionSuccess shows the menu
        // when the result arrives.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            dialog_menu.showBottom();
        } else {
            PermissionUtil.needPermission(this, 1000, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to PermissionUtil is what leads to the annotated success or
        // failure method below.
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess
    private void grantPermissionSuccess(int requestCode) {
        dialog_menu.showBottom();
    }

    @PermissionFail
    private void grantPersmissionFail(int requestCode) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so PhotoProcesser can turn the album or camera result into a File for the
        // listener set in initMenu.
        mPhotoProcesser.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        switch (requestCode) {
            case REQUEST_UPLOAD:
                // Exactly one file was uploaded, so the first returned entry's file key becomes
                // the new avatar key.
                if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
                    List<ServerImageModel> tList = JsonUtil.jsonToListObject(model.getReturnData(), ServerImageModel.class);
                    updateAvatar(tList.get(0).getFileKey());
                }
                break;
            case REQUEST_UPDATE_AVATAR:
                if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
                    ToastUtil.showToastWithoutContext("修改成功");
                    LocalModel tModel = JsonUtil.json2Object(model.getReturnData(),LocalModel.class);
                    // The reply carries the whole updated profile. Deleting every stored
                    // LocalModel before saving it leaves one stored profile, which updateUi then
                    // redraws.
                    LocalModel.deleteAll(LocalModel.class);
                    tModel.save();
                    updateUi();
                }
                break;
        }
    }
    private void updateAvatar(String fileKey){
        Map<String,String> map = new HashMap<>();
        map.put("headImgKey",fileKey);
        // Only headImgKey is sent; the reply comes back to refresh under REQUEST_UPDATE_AVATAR.
        RequestMode model = new RequestMode("personal/userinfo/update", map, REQUEST_UPDATE_AVATAR);
        api.requestData(this, model);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereading here shows changes saved by the child edit screens when the user returns to
        // this one.
        updateUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells event listeners, by the tag's ordinal, that user info may have changed.
        OBEventManager.post(EnumEventTag.UPDATE_USER_INFO.ordinal());
    }
}
