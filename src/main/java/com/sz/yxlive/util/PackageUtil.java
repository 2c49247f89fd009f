/*
 * Package helpers that all use the application context from App.getInstance: reading this app's
 * package info, installing an APK and bringing the app to the front.
 */
package com.sz.yxlive.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.sz.yxlive.App;

import java.io.File;

public class PackageUtil {

    public static PackageInfo getCurrentPackageInfo() {
        Context context = App.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty PackageInfo rather than null, so callers can read fields without a
            // null check. Its fields then hold Java defaults, such as a null versionName.
            return new PackageInfo();
        }
    }

    /**
     * Hands the APK file to the system installer.
     */
    public static void installApkPackage(String apkPath) {
        Context context = App.getInstance();
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the context is the application, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Below N, the plain file Uri is accepted.
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Brings the app to the front, as its launcher icon does.
     */
    public static void startCurrentApp() {
        Context context = App.getInstance();
        // Null when the app has no launcher activity; in that case nothing starts.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // RESET_TASK_IF_NEEDED together with NEW_TASK brings the existing task forward, as a
            // launcher tap does, instead of starting a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        }
    }
}
