/*
 * Stores a handful of app settings in one private SharedPreferences file named by FILE_NAME,
 * obtained through the App instance. Each value has a save and a get method. Every call looks the
 * preferences up afresh, and every save uses commit, which writes synchronously on the calling
 * thread. When nothing was saved, getters fall back to -1 for the version ints, an empty string
 * for the string values and false for the booleans.
 */
package com.sz.yxlive.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sz.yxlive.App;

public class SPUtil {

    /**
     * Changing this name points every method at a different file, leaving values saved under the
     * old name unread.
     */
    private static final String FILE_NAME = "ob_info";
    public static final String INITVERSION = "initversion";
    public static final String CITYVERSION = "cityversion";
    public static final String GUIDE = "guide";
    public static final String INITDATA = "initdata";
    public static final String PAYMENTPW = "paymentPassword";

    public static void saveVerifyCode(String verifyCode) {
        SharedPreferences sharedPreferences = App.getInstance()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The verification code uses a literal key with no public constant, unlike the other
        // entries.
        editor.putString("verifyCode", verifyCode);
        editor.commit();
    }

    public static String getVerifyCode() {
        SharedPreferences sharedPreferences = App.getInstance()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString("verifyCode", "");
    }

    public static void saveCityVersion(int city) {
        SharedPreferences sharedPreferences = App.getInstance()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(CITYVERSION, city);
        editor.commit();
    }

    public static int getCityVersion() {
        SharedPreferences sharedPreferences = App.getInstance()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // -1 is returned when no city version has been saved, so a saved -1 cannot be told apart
        // from that case.
        return sharedPreferences.getInt(CITYVERSION, -1);
    }

    public static void saveInitVersion(int init) {
        SharedPreferences sharedPreferences = App.getInstance()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(INITVERSION, init);
        editor.commit();
    }

    public static int getInitVersion() {
        SharedPreferences sharedPreferences = App.getInstance()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(INITVERSION, -1);
    }

    public static void saveGuide(boolean is) {
        SharedPreferences sharedPreferences = App.getInstance()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(GUIDE, is);
        editor.commit();
    }

    public static boolean getGuide() {
        SharedPreferences sharedPreferences = App.getInstance()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Returns false until saveGuide(true) has been called.
        return sharedPreferences.getBoolean(GUIDE, false);
    }

    public static void saveInitData(String init) {
        SharedPreferences sharedPreferences = App.getInstance()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(INITDATA, init);
        editor.commit();
    }

    public static String getInitData() {
        SharedPreferences sharedPreferences = App.getInstance()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The empty default means a caller cannot tell unsaved data from a saved empty string.
        return sharedPreferences.getString(INITDATA, "");
    }

    /**
     * Stores a flag for whether a payment password exists, not the password itself, under the key
     * paymentPassword.
     */
    public static void savePaymentPW(boolean has) {
        SharedPreferences sharedPreferences = App.getInstance()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PAYMENTPW, has);
        editor.commit();
    }

    public static boolean getPaymentPW() {
        SharedPreferences sharedPreferences = App.getInstance()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(PAYMENTPW, false);
    }
}
