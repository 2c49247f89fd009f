/*
 * Runs a real-name check in three server-backed stages: an ID-card scan fills the name and ID
 * number, the server checks those values, and then a liveness capture's two face images are
 * uploaded and compared. Every network call goes through api.requestData with a request code. Each
 * response comes back to refresh, which uses that code to pick the next step. The stages pass
 * their data through fields: the Base64 card image, the file keys the server returns, and the
 * liveness delta. So the comparison can run only after the multi-file upload has returned both
 * keys.
 */
package com.sz.yxlive.function.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.megvii.idcardlib.IDCardScanActivity;
import com.megvii.livenesslib.LivenessActivity;
import com.sz.yxlive.App;
import com.sz.yxlive.R;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.CertificationModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.bean.ServerImageModel;
import com.sz.yxlive.bean.UploadFile;
import com.sz.yxlive.bean.UserCertificationModel;
import com.sz.yxlive.config.ImageLoaderConfig;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.FileUtil;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.StringUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.util.permission.PermissionUtil;
import com.sz.yxlive.view.OBDialogConfirm;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCertificationActivity1 extends BaseActivity implements View.OnClickListener {
    private TextView tv_next;
    private ImageView iv_cdcard, iv_take_photo;
    private EditText et_cdNum, et_name;
    private boolean isVertical = true;
    private static final int INTO_IDCARDSCAN_PAGE = 1001;
    /**
     * Each request code is handed to RequestMode and comes back as refresh's requestCode to choose
     * the matching branch, so all of them must differ from each other.
     */
    private final int REQUEST_SIGNLE_FILE = 100;
    private final int REQUEST_MULTIPLE_FILE = 200;
    private final int REQUEST_VERFIFY_CD = 300;
    private final int REQUEST_COMPARE_PICTURE = 400;
    private final int REQUEST_CERTIFICATION_INFO = 500;
    /**
     * Base64 text of the most recently scanned ID-card image, set in onActivityResult just before
     * uploadImage sends it.
     */
    private String uploadBuffer;
    private OBDialogConfirm permission_dialog;
    private TextView tv_error_info;
    private ServerImageModel cd_serverImageModel, recd_serverImageModel;
    private TextView tv_update;
    private UserCertificationModel usercertificationModel;
    /**
     * These pieces make up the cache file names, for example "image_best_image.jpg" and
     * "image_env_image.jpg". The same names are used when the files are read after liveness and
     * when they are deleted after a successful comparison.
     */
    public static String fileName = "image";
    public static String best_image = "best_image";
    public static String env_image = "env_image";
    /**
     * Filled from the liveness result and sent unchanged as the "delta" field of the comparison
     * request.
     */
    public static String delta = null;
    //人脸识别
    private static final int PAGE_INTO_LIVENESS = 10001;
    /**
     * Holds exactly the two liveness images, best first and env second. The REQUEST_MULTIPLE_FILE
     * branch of refresh relies on that order when it reads the keys at index 0 and 1.
     */
    private List<UploadFile> uploadFile_list = new ArrayList<UploadFile>();
    /**
     * Server file keys for the uploaded best and env images, set from the multi-file upload
     * response and then used by ComparPicture.
     */
    public static String best_image_key, env_image_key;
    /**
     * Key of the ID-card image, taken either from the scan upload response or from the stored
     * certification info.
     */
    private String cd_key = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_user_certification;
    }

    /**
     * The title and views are set up before the dialog, and initView also starts the first network
     * request.
     */
    private void init() {
        initTitle();
        initView();
        initPermissionDialog();
    }

    private void initView() {
        tv_next = (TextView) findViewById(R.id.act_user_certification_tv_next);
        iv_cdcard = (ImageView) findViewById(R.id.act_user_certification_iv_cdcard);
        iv_take_photo = (ImageView) findViewById(R.id.act_use_certification_take_photo);
        et_cdNum = (EditText) findViewById(R.id.act_user_certification_et_cdNum);
        et_name = (EditText) findViewById(R.id.act_user_certification_et_name);
        tv_error_info = (TextView) findViewById(R.id.act_user_certification_tv_error_info);
        tv_update = (TextView) findViewById(R.id.act_user_certification_tv_update);
        tv_next.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        tv_next.setBackgroundResource(R.drawable.rounded_rectangle_main_color_solid);
        // Loads any stored certification state as soon as the views exist, so the response can
        // fill the fields and set button visibility.
        getUserCertificationInfo();
    }

    private void getUserCertificationInfo() {
        // Sends no parameters. The reply is handled in refresh under REQUEST_CERTIFICATION_INFO.
        RequestMode model = new RequestMode("personal/userinfo/get/userinfoverify", new HashMap(), REQUEST_CERTIFICATION_INFO);
        api.requestData(this, model);
    }


    private void initTitle() {
        getToolbarTitle().setText("实名认证");
        setShowBacking(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_user_certification_tv_next:
                uploadData();
                break;
            case R.id.act_use_certification_take_photo:
                // The scanner's result returns to onActivityResult under INTO_IDCARDSCAN_PAGE,
                // where the card image bytes are read from the "idcardImg" extra.
                Intent intent = new Intent(this, IDCardScanActivity.class);
                intent.putExtra("side", 0);
                intent.putExtra("isvertical", isVertical);// true为竖屏，false为横屏
                startActivityForResult(intent, INTO_IDCARDSCAN_PAGE);
                break;
        }
    }

    /**
     * 上传
     */
    private void uploadData() {
        // Both values are trimmed but not checked here. Only a success reply to this request opens
        // the liveness screen.
        Map<String, String> map = new HashMap<>();
        map.put("realName", et_name.getText().toString().trim());
        map.put("idCardNo", et_cdNum.getText().toString().trim());
        RequestMode model = new RequestMode("personal/userinfo/checkIdCard", map, REQUEST_VERFIFY_CD);
        api.requestData(this, model);
    }


    //权限缺少提示
    private void initPermissionDialog() {
        // Built once here and shown from onRequestPermissionsResult. Confirm opens the general
        // system settings screen and then closes the dialog.
        permission_dialog = new OBDialogConfirm(this);
        permission_dialog.setTextContent("权限已被禁止是否前往设置界面更改设置");
        permission_dialog.mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.settings.SETTINGS");
                startActivity(intent);
                permission_dialog.dismiss();
            }
        });
    }


    /**
     * 上传图片
     */
    private void uploadImage() {
        UploadFile uploadFile = new UploadFile();
        uploadFile.setFileType("jpg");
        uploadFile.setAscription("idcard");
        uploadFile.setFileData(uploadBuffer);
        Map<String, String> params = new HashMap<>();
        // The single file is wrapped in brackets so the "file" parameter is a JSON array with one
        // element, the same shape as the list sent by uploadFileList.
        params.put("file", "[" + JsonUtil.object2Json(uploadFile) + "]");
        RequestMode mode = new RequestMode("fileUpload", params, REQUEST_SIGNLE_FILE);
        mode.setMethod("POST");
        mode.setShowDialog(true);
        api.requestData(this, mode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is never checked. Each branch acts only when a result Intent is present.
        switch (requestCode) {
            case INTO_IDCARDSCAN_PAGE:
                if (data != null) {
                    byte[] idcardImgData = data.getByteArrayExtra("idcardImg");
                    // The same bytes are decoded for the preview and then Base64-encoded for
                    // upload, so what is shown matches what is sent.
                    Bitmap idcardBmp = BitmapFactory.decodeByteArray(idcardImgData, 0, idcardImgData.length);
                    iv_cdcard.setImageBitmap(idcardBmp);
                    uploadBuffer = Base64.encodeToString(idcardImgData, Base64.DEFAULT);// 将Base64编码转为String
                    uploadImage();
                }
                break;
            case PAGE_INTO_LIVENESS:
                if (data != null) {
                    delta = data.getStringExtra("delta");
                    // Both images are read from the app's external cache directory, under names
                    // built from the static fields.
                    File file_best = new File(App.getApplication().getExternalCacheDir(), fileName + "_" + best_image + ".jpg");
                    File file_env = new File(App.getApplication().getExternalCacheDir(), fileName + "_" + env_image + ".jpg");
                    try {
                        new FileInputStream(file_best).close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // 每次只上传本次活体检测的两张图片
                    uploadFile_list.clear();
                    UploadFile uploadFile = new UploadFile();
                    uploadFile.setFileType("jpg");
                    // If reading fails, the stack trace is printed and this entry keeps no file
                    // data. It is still added, so the list always has two entries.
                    try {
                        uploadFile.setFileData(Base64.encodeToString(toByteArray(file_best), Base64.DEFAULT));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    uploadFile.setAscription("Face");
                    uploadFile_list.add(uploadFile);

                    UploadFile uploadFile2 = new UploadFile();
                    uploadFile2.setFileType("jpg");
                    try {
                        uploadFile2.setFileData(Base64.encodeToString(toByteArray(file_env), Base64.DEFAULT));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    uploadFile2.setAscription("Face");
                    uploadFile_list.add(uploadFile2);
                    uploadFileList();
                }
                break;

        }
    }


    /**
     * @param f 要读取的文件
     * @return byte[]
     * @throws IOException
     * @Description: 分块读取文件内容为字节数组
     */
    public static byte[] toByteArray(File f) throws IOException {
        // A missing file fails here, before any stream is opened, so the finally block only closes
        // the output buffer.
        if (!f.exists()) {
            throw new FileNotFoundException();
        }
        // 初始化ByteArrayOutputStream
        ByteArrayOutputStream bos = new ByteArrayOutputStream((int) f.length());

        BufferedInputStream in = null;
        // Reads in 1024-byte chunks until read returns -1. For example, a 2500-byte file is read
        // as 1024, 1024 and 452 bytes, and the next call returns -1. Any IOException is printed
        // and then rethrown to the caller.
        try {
            // 初始化BufferedInputStream
            in = new BufferedInputStream(new FileInputStream(f));
            // 初始化缓冲区大小
            int buf_size = 1024;
            // 用于缓存
            byte[] buffer = new byte[buf_size];
            // 初始化读取结果和长度
            int len = 0;
            // 读取, 若未至文件末尾, 继续读取
            while (-1 != (len = in.read(buffer, 0, buf_size))) {
                // 将缓冲区中数据写入ByteArrayOutputStream
                bos.write(buffer, 0, len);
            }
            // 获取bos中的数据
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 关闭ByteArrayOutputStream
            bos.close();
        }
    }


    /**
     * 上传多张图片
     */
    private void uploadFileList() {

        UploadFile uploadFile = new UploadFile();
        uploadFile.setFileType("jpg");
        uploadFile.setAscription("idcard");
        uploadFile.setFileData(uploadBuffer);
        Map<String, String> params = new HashMap<>();
        // The list is serialized as a JSON array in insertion order (best, env), and the response
        // keys are read back in that same order.
        params.put("file", JsonUtil.object2Json(uploadFile_list));
        RequestMode mode = new RequestMode("fileUpload", params, REQUEST_MULTIPLE_FILE);
        mode.setMethod("POST");
        mode.setShowDialog(true);
        api.requestData(this, mode);
    }

    /***
     * 把2张照片一起传过去之后就要调用对比的接口
     */
    private void ComparPicture() {
        // Uses the delta from the liveness result and the two keys from the multi-file upload
        // response, so it is called only from that response's success branch.
        Map<String, String> map = new HashMap<>();
        map.put("delta", delta);
        map.put("imageBest", best_image_key);
        map.put("image_env", env_image_key);
        RequestMode model = new RequestMode("personal/userinfo/ComparisonPicture", map, REQUEST_COMPARE_PICTURE);
        api.requestData(this, model);
    }


    /***
     * bitamp 转成string
     * @param filePath
     * @return
     */
    public String bitmapToString(String filePath) {
        // The image is decoded at reduced size, compressed to JPEG at quality 50 into memory,
        // recycled, and then returned as Base64 text.
        Bitmap bm = getSmallBitmap(filePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] b = baos.toByteArray();
        try {
            if (bm != null && !bm.isRecycled()) {
                bm.recycle();
            }
            baos.close();
        } catch (Exception e) {
        }
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /***
     * 把图片转成bitmap
     * @param filePath
     * @return
     */
    private Bitmap getSmallBitmap(String filePath) {
        // Decodes twice. The first pass, with inJustDecodeBounds set, only fills outWidth and
        // outHeight. The second pass decodes pixels using the sample size computed from those
        // bounds.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);// 此时返回bm为空
        options.inSampleSize = calculateInSampleSize(options, 720, 540);// 计算缩放比
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /***
     * 计算缩放比
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Stays at 1 when the image already fits within both limits. For example, 3000 wide by
        // 2000 high against 720 by 540 gives heightRatio round(3.70)=4 and widthRatio
        // round(4.17)=4, so 4. For 1440 by 540, the width alone exceeds its limit, the ratios are
        // 1 and 2, and the smaller one, 1, is used.
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The shared permission handler runs first. The dialog is then shown once if any result is
        // non-zero.
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // Every grant result is checked; a cancelled request has none. A non-zero value means
        // that permission was not granted, and the dialog offers a jump to system settings.
        for (int grantResult : grantResults) {
            if (grantResult != 0) {
                permission_dialog.showCenter();
                break;
            }
        }
    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        // The base class sees every response before this screen routes it by request code.
        super.refresh(model, requestCode);
        switch (requestCode) {
            case REQUEST_SIGNLE_FILE://单张图片上传
                if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
                    // The reply is parsed as a list, and only the first element is used. Empty
                    // data there means recognition failed, and the user is asked to shoot the card
                    // again.
                    List<CertificationModel> array = com.alibaba.fastjson.JSON.parseArray(model.getReturnData(), CertificationModel.class);
                    if (StringUtil.isNull(array.get(0).getData())) {
                        ToastUtil.showToastWithoutContext("身份证识别失败，请重新拍摄");
                    } else {
                        tv_update.setVisibility(View.VISIBLE);
                        tv_update.setOnClickListener(this);
                        tv_next.setOnClickListener(this);
                        tv_next.setBackgroundResource(R.drawable.rounded_rectangle_main_color_solid);
                        // The recognized data is a JSON object. Its "idcard" and "name" values
                        // replace whatever the user typed, and cd_key keeps that upload's file
                        // key.
                        JSONObject object = JSON.parseObject(array.get(0).getData());
                        cd_key = array.get(0).getFileKey();
                        et_cdNum.setText(object.getString("idcard"));
                        et_name.setText(object.getString("name"));
                    }
                } else if (model.getReturnResult() == 10101) {
                    finish();
                }
                break;
            case REQUEST_MULTIPLE_FILE:
                if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
                    List<CertificationModel> array = com.alibaba.fastjson.JSON.parseArray(model.getReturnData(), CertificationModel.class);
                    // Index 0 is the best image and index 1 the env image, matching the order in
                    // which onActivityResult added them.
                    best_image_key = array.get(0).getFileKey();
                    env_image_key = array.get(1).getFileKey();
                    ComparPicture();
                }
                break;
            case REQUEST_VERFIFY_CD://验证身份证
                if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
                    // Liveness starts only after the server has accepted the name and ID number.
                    // Its result returns under PAGE_INTO_LIVENESS.
                    Intent intent = new Intent(this, LivenessActivity.class);
                    startActivityForResult(intent, PAGE_INTO_LIVENESS);
                }
                break;
            case REQUEST_COMPARE_PICTURE://对比图片
                if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
                    if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
                        ToastUtil.showToastWithoutContext("验证成功");
                        // On success the capture and submit controls are hidden, and the two
                        // cached liveness images, named exactly as they were when read, are
                        // deleted.
                        tv_next.setVisibility(View.GONE);
                        iv_take_photo.setVisibility(View.GONE);
                        tv_update.setVisibility(View.GONE);
                        File file_best_upload = new File(App.getApplication().getExternalCacheDir(), fileName + "_" + best_image + ".jpg");
                        File file_env_upload = new File(App.getApplication().getExternalCacheDir(), fileName + "_" + env_image + ".jpg");
                        FileUtil.deleteFile(file_best_upload);
                        FileUtil.deleteFile(file_env_upload);
                    }
                }
                break;
            case REQUEST_CERTIFICATION_INFO:
                if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
                    // Stored values overwrite the input fields. The card image is loaded only when
                    // a path exists, and the error text is shown only when it isn't empty.
                    usercertificationModel = JsonUtil.json2Object(model.getReturnData(), UserCertificationModel.class);
                    et_name.setText(usercertificationModel.getRealName());
                    et_cdNum.setText(usercertificationModel.getIdCardNo());
                    cd_key = usercertificationModel.getIdCardFaceKey();
                    if (!StringUtil.isNull(usercertificationModel.getIdCardFacePath())) {
                        ImageLoaderConfig.displayCommodityImage(usercertificationModel.getIdCardFacePath(), iv_cdcard);
                    }
                    if (!StringUtil.isNull(usercertificationModel.getErrorInfo())) {
                        tv_error_info.setVisibility(View.VISIBLE);
                        tv_error_info.setText(usercertificationModel.getErrorInfo());
                    }
                    //  3为验证成功
                    if (usercertificationModel.getStatus() == 3) {
                        iv_take_photo.setVisibility(View.GONE);
                        tv_next.setVisibility(View.GONE);
                        // Returning here skips the else branch, which would re-enable the submit
                        // button.
                        return;
                    } else {
                        tv_next.setVisibility(View.VISIBLE);
                        tv_next.setBackgroundResource(R.drawable.rounded_rectangle_main_color_solid);
                        tv_next.setOnClickListener(this);
                    }
                }
                break;
        }
    }
}
