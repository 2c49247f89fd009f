/*
 * Runs the in-app update flow. A version request fills the download url, the description and the
 * force flag, and a server versionCode newer than the installed one opens an update dialog.
 * Tapping install starts a file download into the external cache directory and then posts a
 * progress notification. Download progress drives both the dialog's progress bar and the
 * notification's RemoteViews. A finished download is copied, handed to the installer and then
 * deleted, while a failed one reopens the dialog; every step shares state through the instance
 * fields.
 */
package com.sz.yxlive.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sz.yxlive.App;
import com.sz.yxlive.R;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.network.UserApi;
import com.sz.yxlive.view.OBDialogCustom;
import com.sz.yxlive.view.OBDrawable;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Checks the server for a newer app version and downloads and installs it.
 */
public class UpdateUtil {
    /**
     * Context that hosts the dialog and supplies the notification service.
     */
    private Context mContext;
    /**
     * Filled from the version response and used as the request url in startDownload.
     */
    private String mDownloadUrl = null;
    /**
     * Id of the download progress notification.
     */
    private final static int mNotificationId = 100;
    private NotificationManager mNotificationManager = null;
    private Notification mNotification = null;
    /**
     * Set in startDownload; initMyNotification reads it for the ticker and title, so it must run
     * after startDownload.
     */
    private String mFileName = null;
    private String mFilePath = null;
    /**
     * Created in initMyNotification and updated in place by inProgress before each re-notify.
     */
    private RemoteViews remoteViews;
    /**
     * True when ifForce is above zero; it hides the close icon and makes the dialog
     * non-cancelable.
     */
    private boolean isForce = false;
    private String apk_describe = null;
    private UserApi api;
    private TextView tv_update_install;
    private ImageView iv_update_close;
    private OBDialogCustom update_dialog;
    /**
     * Last reported download progress, scaled to the 0 to 100 range of both progress bars.
     */
    private Float tempProgress;
    /**
     * Time of the last notification refresh, reset when a download starts.
     */
    private long lastTime;
    private ProgressBar mProgressBar;

    public UpdateUtil(Context context) {
        this.mContext = context;
        api = new UserApi();
    }
    public void startUpdate(){
        requestCheckVersion();
    }
    private void requestCheckVersion() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "5");
        RequestMode mode = new RequestMode("version/getNewVersion", hashMap, 100);
        mode.reMoveToken();
        api.requestData(mode, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToastWithoutContext("获取更新信息失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // returnData is itself a JSON string, so it is parsed a second time; if that
                // yields null, nothing is shown.
                JSONObject parseObject = JSON.parseObject(JSON.parseObject(response).getString("returnData"));
                if (parseObject != null) {
                    int server_version = parseObject.getIntValue("versionCode");
                    mDownloadUrl = parseObject.getString("path");
                    apk_describe = parseObject.getString("versionDescribe");
                    isForce = (parseObject.getIntValue("ifForce") > 0);
                    // A missing or zero versionCode counts as an error. For example, server 12
                    // against installed 11 opens the dialog, while 11 against 11 does nothing.
                    if (server_version > 0) {
                        if (server_version > PackageUtil.getCurrentPackageInfo().versionCode) {
                            showUpdateDialog();
                        }
                    } else {
                        ToastUtil.showToastWithoutContext(ResourcesUtil.getString(R.string.get_update_info_error));
                    }
                }
            }
        });
    }

    /**
     * Each call builds a new dialog and reassigns the view fields, so later dismiss and progress
     * calls reach the newest dialog.
     */
    private void showUpdateDialog() {
        update_dialog = new OBDialogCustom(mContext);
        View inflate = ViewUtil.inflate(R.layout.dialog_update, null);
        TextView tv_update_content = (TextView) inflate.findViewById(R.id.dialog_update_tv_content);
        iv_update_close = (ImageView) inflate.findViewById(R.id.dialog_update_iv_close);
        tv_update_install = (TextView) inflate.findViewById(R.id.dialog_update_tv_install);
        mProgressBar = (ProgressBar) inflate.findViewById(R.id.dialog_update_progressbar);
        tv_update_content.setTextColor(ResourcesUtil.getColor(R.color.black));
        inflate.setBackground(new OBDrawable().cornerAll(5));
        update_dialog.setDialogView(inflate);
        update_dialog.showCenter();
        tv_update_content.setText(apk_describe);
        iv_update_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_dialog.dismiss();
            }
        });
        tv_update_install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing its own listener keeps repeated taps from starting a second download.
                tv_update_install.setOnClickListener(null);
                iv_update_close.setVisibility(View.GONE);
                tv_update_install.setBackgroundResource(R.drawable.rounded_rectangle_gray_light);
                // startDownload runs first because it sets mFileName, which the notification
                // displays.
                startDownload();
                initMyNotification();
            }
        });
        // A forced update offers no way to close the dialog, so the user must install.
        if (isForce) {
            iv_update_close.setVisibility(View.GONE);
            update_dialog.setCancelable(false);
        } else {
            iv_update_close.setVisibility(View.VISIBLE);
            update_dialog.setCancelable(true);
        }
    }


    /**
     * Builds a custom-layout notification at 0% and keeps the builder's Notification so inProgress
     * can re-post it with the same id.
     */
    private void initMyNotification() {
        //创建通知
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
        //设置状态栏的通知图标
        mBuilder.setSmallIcon(R.mipmap.icon);
        //设置通知栏横幅
        mBuilder.setTicker(mFileName + "正在下载中");
        //创建RemoteView
        remoteViews = new RemoteViews(App.getApplication().getPackageName(), R.layout.notification_download_view);
        //为RemoteView填充该view
        mBuilder.setContent(remoteViews);
        remoteViews.setTextViewText(R.id.upgradeService_tv_appname, mFileName);
        remoteViews.setTextColor(R.id.upgradeService_tv_appname, ResourcesUtil.getColor(R.color.black));
        remoteViews.setTextViewText(R.id.upgradeService_tv_status, "下载中");
        remoteViews.setTextColor(R.id.upgradeService_tv_status, ResourcesUtil.getColor(R.color.black));
        // A maximum of 100 matches the percentage computed in inProgress.
        remoteViews.setProgressBar(R.id.upgradeService_pb, 100, 0, false);
        remoteViews.setTextViewText(R.id.upgradeService_tv, "0%");
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        //然后得到一个NotificationManger来管理他mNotificationId是自定义的通知id
        mNotificationManager.cancel(mNotificationId);
        mNotification = mBuilder.build();
        //最后发出去
        mNotificationManager.notify(mNotificationId, mNotification);
    }

    private void startDownload() {
        // Starting the throttle clock here means the first refresh happens only after 300 ms, or
        // at 100%.
        lastTime = System.currentTimeMillis();
        Map<String, String> hashMap = new HashMap<>();
        RequestMode mode = new RequestMode(mDownloadUrl, hashMap, mNotificationId);
        UserApi api = new UserApi();
        // A timestamp name gives each download attempt a distinct file.
        mFileName = System.currentTimeMillis() + ".apk";
        mFilePath = App.getApplication().getExternalCacheDir().getPath();
        api.requestData(mode, false, new FileCallBack(mFilePath, mFileName) {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToastWithoutContext(ResourcesUtil.getString(R.string.update_error));
                // The install button was spent on this download: a fresh dialog offers it again.
                update_dialog.dismiss();
                showUpdateDialog();
            }

            @Override
            public void onResponse(final File response, int id) {
                update_dialog.dismiss();
                // The downloaded file is copied to mFilePath + mFileName, the installer is given
                // that copy, and then the original is deleted.
                FileUtil.copy(response.getPath(), mFilePath + mFileName);
                PackageUtil.installApkPackage(mFilePath + mFileName);
                FileUtil.deleteFile(response);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                // For example, a progress of 0.42 becomes 42.0, so the bar shows 42 and the
                // notification text reads "42%".
                tempProgress = new Float(progress * 100);
                // The dialog bar updates on every callback, while the notification update below is
                // throttled.
                mProgressBar.setProgress(tempProgress.intValue());
                // Throttle notification updates to at most one every 300 ms, always showing completion
                if (System.currentTimeMillis() - lastTime > 300 || tempProgress.floatValue() == 100f) {
                    lastTime = System.currentTimeMillis();
                    remoteViews.setProgressBar(R.id.upgradeService_pb, 100, tempProgress.intValue(), false);
                    remoteViews.setTextViewText(R.id.upgradeService_tv, tempProgress.intValue() + "%");
                    mNotificationManager.notify(mNotificationId, mNotification);
                }
            }
        });
    }

}
