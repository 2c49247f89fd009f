/*
 * Checks runtime permissions for an Activity or a support Fragment and reports the outcome by
 * calling the target's own method marked @PermissionSuccess or @PermissionFail, passing the
 * request code. needPermission reports success at once when everything is already granted.
 * Otherwise it asks the system, and the host must pass its onRequestPermissionsResult on to the
 * method of the same name here, which then chooses between success and fail.
 */
package com.sz.yxlive.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * Asks for runtime permissions for an Activity or a support Fragment, then calls its private
 * method marked @PermissionSuccess or @PermissionFail with the request code.
 */
public class PermissionUtil {

    public static void needPermission(Object target, int requestCode, String... permissions) {
        // A Fragment supplies its Context; any other target is cast to Context, so it must be one.
        Context context = target instanceof Fragment ? ((Fragment) target).getContext() : (Context) target;
        boolean granted = true;
        for (String permission : permissions) {
            // &= keeps granted false once one permission is missing; with no permissions at all it
            // stays true and success follows.
            granted &= ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            invoke(target, PermissionSuccess.class, requestCode);
        } else if (target instanceof Fragment) {
            ((Fragment) target).requestPermissions(permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions((Activity) target, permissions, requestCode);
        }
    }

    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as when the request is interrupted, counts as refused and leads
        // to the fail method.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        invoke(target, granted ? PermissionSuccess.class : PermissionFail.class, requestCode);
    }

    private static void invoke(Object target, Class<? extends Annotation> annotation, int requestCode) {
        // Only methods declared on the target's own class are scanned, not inherited ones, and
        // only the first annotated one found is called; getDeclaredMethods gives no fixed order,
        // so one marked method per annotation is expected.
        for (Method method : target.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(annotation)) {
                try {
                    method.setAccessible(true);
                    // The method must take exactly one int, the request code.
                    method.invoke(target, requestCode);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
                return;
            }
        }
    }
}
