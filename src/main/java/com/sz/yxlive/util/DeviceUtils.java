/*
 * Reads the telephony device ID from the system service, either raw or turned into a cached
 * name-based UUID.
 */
package com.sz.yxlive.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.sz.yxlive.App;

import java.util.UUID;

public class DeviceUtils {

    /**
     * Cached result of getDeviceUUID; stays null until a non-null device ID has been read.
     */
    private static UUID uuid = null;

    public static UUID getDeviceUUID() {
        if (uuid == null) {
            final TelephonyManager tm = (TelephonyManager) App.getInstance()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            @SuppressLint("MissingPermission")
            final String id = tm.getDeviceId();
            // When the ID is null nothing is cached, so this call returns null and the next call
            // queries the TelephonyManager again.
            if (id != null) {
                // nameUUIDFromBytes hashes the ID bytes, so the same ID always yields the same
                // UUID.
                uuid = UUID.nameUUIDFromBytes(id.getBytes());
            }
        }
        return uuid;
    }

    /**
     * 获取设备唯一识别码（手机的标示码）
     */
    public static String getDeviceID() {

        final TelephonyManager tm = (TelephonyManager) App.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        @SuppressLint("MissingPermission")
        String id = tm.getDeviceId();

        return id;
    }
}
