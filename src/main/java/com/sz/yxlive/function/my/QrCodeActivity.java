/*
 * Shows the signed-in user's QR code, avatar, name and sex, all read from App.getLocalModel(), and
 * lets the user share or save it. The toolbar share icon opens a full-screen popup with two
 * choices. "Share" opens a second popup of platforms, and "save" downloads the QR image into DCIM.
 * onCreate builds the views and both popups before it requests share info from "share/get". That
 * order matters because refresh attaches listeners to the platform TextViews created in
 * initPopWindow. Every platform action and copying the link read the ShareModel that refresh
 * stores.
 */
package com.sz.yxlive.function.my;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sz.yxlive.App;
import com.sz.yxlive.R;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.bean.ShareModel;
import com.sz.yxlive.config.ImageLoaderConfig;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.network.UserApi;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.view.RoundedImageView.RoundedImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class QrCodeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_qrCode;
    private TextView tv_sex;
    private TextView tv_userName;
    private RoundedImageView iv_avatar;
    private LinearLayout ll_share;
    private LinearLayout ll_save;
    private LinearLayout ll_root;

    /**
     * First popup, inflated from pop_share, holding the share, save and full-screen root rows.
     */
    private View popView;
    private PopupWindow popWindow;
    private ImageView iv_sex;
    /**
     * Second popup, inflated from pop_platform_share, listing the share targets; it is shown only
     * from the first popup's share row.
     */
    private View pop_share;
    private TextView tv_cancle;
    private TextView tv_wechat;
    private TextView tv_qq;
    private TextView tv_short_message;
    private TextView tv_circle_friends;
    private TextView tv_copy_link;
    private PopupWindow pop_share_window;
    /**
     * Null until refresh parses a successful response; the platform rows and copyLink read its
     * URL, title and content.
     */
    private ShareModel shareModel;


    @Override
    protected int getLayoutId() {
        return R.layout.act_qr_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbarTitle().setText("二维码");
        setShowBacking(true);
        setToolBarSubIcon(R.drawable.icon_share);
        setToolBarListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.toolbar_subtitle:
                        // popWindow is built by initPopWindow later in onCreate, before any tap
                        // can reach this listener; it drops 45 px below the toolbar subtitle.
                        popWindow.showAsDropDown(v, 0, 45);
                        break;
                }
            }
        });
        initView();
        initPopWindow();
        initShareConfig();
        getShareInfo();
    }

    private void initShareConfig() {
    }


    private void getShareInfo() {
        // Sent with empty params and request code 100; refresh does not check the code, so this is
        // the only request whose success it treats as share info.
        RequestMode model = new RequestMode("share/get", new HashMap(), 100);
        api.requestData(this, model);
    }

    private void initPopWindow() {
        popView = LayoutInflater.from(this).inflate(R.layout.pop_share, null);
        ll_share = (LinearLayout) popView.findViewById(R.id.pop_share_ll_share);
        ll_save = (LinearLayout) popView.findViewById(R.id.pop_share_ll_save);
        ll_root = (LinearLayout) popView.findViewById(R.id.pop_share_ll_root);
        // Fills the screen; a background drawable is set together with setOutsideTouchable so
        // outside touches can dismiss it, and taps on the full-screen ll_root also dismiss it
        // through onClick.
        popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.setOutsideTouchable(true);
        ll_save.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_root.setOnClickListener(this);

        pop_share = LayoutInflater.from(this).inflate(R.layout.pop_platform_share, null);
        tv_cancle = (TextView) pop_share.findViewById(R.id.pop_platform_tv_cancel);
        tv_wechat = (TextView) pop_share.findViewById(R.id.pop_platform_tv_wechat);
        tv_qq = (TextView) pop_share.findViewById(R.id.pop_platform_tv_qq);
        tv_short_message = (TextView) pop_share.findViewById(R.id.pop_platform_tv_short_message);
        tv_circle_friends = (TextView) pop_share.findViewById(R.id.pop_platform_tv_circleoffriends);
        tv_copy_link = (TextView) pop_share.findViewById(R.id.pop_platform_tv_copy_link);
        // Only cancel and copy link are wired here; the four platform rows get listeners in
        // refresh once a ShareModel exists, so tapping them earlier does nothing.
        tv_cancle.setOnClickListener(this);
        tv_copy_link.setOnClickListener(this);
        pop_share_window = new PopupWindow(pop_share, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pop_share_window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop_share_window.setOutsideTouchable(true);

    }

    private void initView() {
        iv_qrCode = findView(R.id.act_qr_code_iv_qrcode);
        tv_sex = findView(R.id.act_qr_code_tv_sex);
        tv_userName = findView(R.id.act_qr_code_tv_userName);
        iv_avatar = findView(R.id.act_qr_code_avatar);

        // Nothing in this block runs without a stored local model, leaving the header empty.
        if (App.getLocalModel() != null) {
            tv_sex.setText(App.getLocalModel().getSex());
            tv_userName.setText(App.getLocalModel().getName());
            iv_sex = findView(R.id.act_qr_code_iv_sex_mark);
            // Only the exact value "女" selects the female icon; any other value, including an
            // empty one, shows the male icon.
            if (App.getLocalModel().getSex().equals("女")) {
                iv_sex.setBackgroundResource(R.drawable.icon_female);
            } else {
                iv_sex.setImageResource(R.drawable.icon_male);
            }
            ImageLoaderConfig.displayHomeShopIcon(App.getLocalModel().getQrCodePath(), iv_qrCode);
            ImageLoaderConfig.displayCommodityImage(App.getLocalModel().getHeadImgPath(), iv_avatar);


        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves both popups, dispatching on view id; each action also closes the
        // popup it came from.
        switch (v.getId()) {
            case R.id.pop_platform_tv_wechat:
                shareToPlatform(SHARE_MEDIA.WEIXIN, shareModel.getShare_url(), shareModel.getShare_title(), shareModel.getShare_content());
                pop_share_window.dismiss();
                break;
            case R.id.pop_platform_tv_circleoffriends:
                shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE, shareModel.getShare_url(), shareModel.getShare_title(), shareModel.getShare_content());
                pop_share_window.dismiss();
                break;
            case R.id.pop_platform_tv_short_message:
                shareToPlatform(SHARE_MEDIA.SMS, shareModel.getShare_url(), shareModel.getShare_title(), shareModel.getShare_content());
                pop_share_window.dismiss();
                break;
            case R.id.pop_platform_tv_qq:
                shareToPlatform(SHARE_MEDIA.QQ, shareModel.getShare_url(), shareModel.getShare_title(), shareModel.getShare_content());
                pop_share_window.dismiss();
                break;
            case R.id.pop_platform_tv_copy_link:
                copyLink();
                pop_share_window.dismiss();
                break;
            case R.id.pop_platform_tv_cancel:
                pop_share_window.dismiss();
                break;
            case R.id.pop_share_ll_root:
                if (popWindow.isShowing()) {
                    popWindow.dismiss();
                }
                break;
            case R.id.pop_share_ll_share:
                // Anchored to the toolbar title at the bottom of the screen; the first popup is
                // closed so only the platform list remains.
                pop_share_window.showAtLocation(getToolbarTitle(), Gravity.BOTTOM, 0, 0);
                popWindow.dismiss();
                break;
            case R.id.pop_share_ll_save:
                // The download runs asynchronously, so the popup closes at once and the result
                // appears later as a toast.
                downloadImage();
                popWindow.dismiss();
                break;
        }
    }

    private void shareToPlatform(SHARE_MEDIA platform, String share_url, String share_title, String share_content) {
        // For SMS the URL is appended to the text with two spaces, e.g. content "Hi" and URL "u"
        // give "Hi  u"; other platforms send the content alone plus a follow string of the content
        // with "follow" appended.
        if (platform == SHARE_MEDIA.SMS) {
            ShareAction shareAction = new ShareAction(this).setPlatform(platform);
            shareAction.withText(share_content + "  " + share_url);
            shareAction.withTargetUrl(share_url);
            shareAction.withTitle(share_title);
            shareAction.setCallback(umShareListener).share();

        } else {
            ShareAction shareAction = new ShareAction(this).setPlatform(platform);
            shareAction.withText(share_content);
            shareAction.withTargetUrl(share_url);
            shareAction.withTitle(share_title);
            shareAction.withFollow(share_content + "follow");
            shareAction.setCallback(umShareListener).share();
        }

    }

    private void copyLink() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clip's label is the share title and its text is the share URL.
        clipboard.setPrimaryClip(ClipData.newPlainText(shareModel.getShare_title(), shareModel.getShare_url()));
        ToastUtil.showToastWithoutContext("复制成功");
    }

    private void downloadImage() {
        Map<String, String> params = new HashMap<>();

        // The QR image path itself is the request URL, sent with empty params through a new
        // UserApi rather than the activity's api field.
        RequestMode model = new RequestMode(App.getLocalModel().getQrCodePath(), params, 100);
        UserApi api = new UserApi();
        // The name comes from the current time in milliseconds, e.g. 1234567890123.jpg, and the
        // file goes in the DCIM folder at the root of external storage.
        String mFileName = System.currentTimeMillis() + ".jpg";
        String mFilePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM";
        api.requestData(model, false, new FileCallBack(mFilePath, mFileName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToastWithoutContext("保存失败");
            }

            @Override
            public void onResponse(File response, int id) {
                ToastUtil.showToastWithoutContext("保存成功");
            }
        });
    }

    /**
     * Shared by every ShareAction built in shareToPlatform; each outcome only shows a toast.
     */
    UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {

            ToastUtil.showToastWithoutContext("分享成功");

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showToastWithoutContext("分享失败");

            // The stack trace is printed only when the library supplies a throwable.
            if (t != null) {
                t.printStackTrace();
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showToastWithoutContext("取消分享");

        }
    };

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        // Any successful result is parsed as a ShareModel whatever the request code; a later
        // success replaces the stored model.
        if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
            shareModel = JsonUtil.json2Object(model.getReturnData(), ShareModel.class);
            if (shareModel != null) {
                tv_circle_friends.setOnClickListener(this);
                tv_wechat.setOnClickListener(this);
                tv_qq.setOnClickListener(this);
                tv_short_message.setOnClickListener(this);
            }
        }
    }
}
