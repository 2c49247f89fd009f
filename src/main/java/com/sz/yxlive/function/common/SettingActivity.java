/*
 * Shows the settings list. Taps open the security and feedback screens, run an update check, open
 * an about link in an outside app, clear the image disk cache after confirmation, or log out. The
 * cache size label is computed once when the view is built. Logging out deletes every LocalModel
 * record, posts the LOGOUT event and closes the screen.
 */
package com.sz.yxlive.function.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sz.yxlive.R;
import com.sz.yxlive.bean.LocalModel;
import com.sz.yxlive.bean.UserAgreementModel;
import com.sz.yxlive.event.EnumEventTag;
import com.sz.yxlive.function.my.FeedBackActivity;
import com.sz.yxlive.function.my.SecurityActivity;
import com.sz.yxlive.util.FileUtil;
import com.sz.yxlive.util.PackageUtil;
import com.sz.yxlive.util.UpdateUtil;
import com.sz.yxlive.util.eventbus.OBEventManager;
import com.sz.yxlive.view.OBDialogConfirm;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rl_security;
    private RelativeLayout rl_feedback;
    private RelativeLayout rl_cache;
    private RelativeLayout rl_version;
    private RelativeLayout rl_about_us;
    private TextView tv_cache_num;
    private TextView tv_version_info;
    private TextView tv_logout;

    private OBDialogConfirm dialogConfirm;

    @Override
    protected int getLayoutId() {
        return R.layout.act_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbarTitle().setText("设置");
        setShowBacking(true);
        initView();
        initDialog();
    }

    private void initDialog() {
        // Built once and reused. Its confirm button is wired here, while the cache row only shows
        // it.
        dialogConfirm = new OBDialogConfirm(this);
        dialogConfirm.setTextContent("确认要清除缓存吗?");
        dialogConfirm.mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the disk cache and then sets the label to "0.0" directly instead of
                // measuring the directory again.
                ImageLoader.getInstance().getDiskCache().clear();
                tv_cache_num.setText("0.0");
                dialogConfirm.dismiss();
            }
        });
    }

    private void initView(){
        rl_security = findView(R.id.act_setting_rl_security);
        rl_feedback = findView(R.id.act_setting_rl_feedback);
        rl_cache = findView(R.id.act_setting_rl_cache);
        rl_version = findView(R.id.act_setting_rl_version);
        rl_about_us = findView(R.id.act_setting_rl_about_us);
        tv_logout = findView(R.id.act_setting_tv_logout);
        tv_cache_num = findView(R.id.act_setting_tv_cacheSize);
        tv_version_info = findView(R.id.act_setting_tv_versionInfo);

        rl_security.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rl_cache.setOnClickListener(this);
        rl_version.setOnClickListener(this);
        rl_about_us.setOnClickListener(this);
        tv_logout.setOnClickListener(this);

        // Concatenating with an empty string turns a null versionName into the text "null" rather
        // than throwing.
        tv_version_info.setText(""+ PackageUtil.getCurrentPackageInfo().versionName);
        DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
        // When there is no disk cache or directory, the size label keeps its text from the layout.
        if (diskCache != null && diskCache.getDirectory() != null) {
            tv_cache_num.setText(FileUtil.formatFileSize(FileUtil.getFileSize(diskCache.getDirectory())));
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.act_setting_rl_security:
                startActivity(new Intent(SettingActivity.this, SecurityActivity.class));
                break;
            case R.id.act_setting_rl_feedback:
                startActivity(new Intent(SettingActivity.this, FeedBackActivity.class));
                break;
            case R.id.act_setting_rl_cache:
                dialogConfirm.showCenter();

                break;
            case R.id.act_setting_rl_version:
                // A new UpdateUtil is created on each tap, so it keeps no state between checks.
                UpdateUtil updateUtil = new UpdateUtil(SettingActivity.this);
                updateUtil.startUpdate();
                break;
            case R.id.act_setting_rl_about_us://关于我们
                // Unlike the agreement link on the register screen, this stored value is opened
                // with ACTION_VIEW, so another app handles the URI; nothing happens when no record
                // is stored.
                if (UserAgreementModel.findAll(UserAgreementModel.class) != null && UserAgreementModel.findAll(UserAgreementModel.class).size() > 0) {

                    Intent tIntent = new Intent(Intent.ACTION_VIEW);
                    tIntent.setData(Uri.parse(UserAgreementModel.findAll(UserAgreementModel.class).get(0).getValue()));
                    startActivity(tIntent);
                }
                break;
            case R.id.act_setting_tv_logout:
                LocalModel.deleteAll(LocalModel.class);
                // The event is posted as the enum's ordinal int, so receivers must compare against
                // EnumEventTag.LOGOUT.ordinal().
                OBEventManager.post(EnumEventTag.LOGOUT.ordinal());
                finish();
                break;
        }
    }
}
