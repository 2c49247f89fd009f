/*
 * Describes one outgoing request: URL, parameter map, request code, HTTP method name and whether a
 * dialog should show. Both constructors finish by putting a "token" entry into the parameter map.
 * Separate static helpers read and write a token in private SharedPreferences under the same key,
 * but the constructors never consult that stored value.
 */
package com.sz.yxlive.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.sz.yxlive.App;

import java.util.HashMap;
import java.util.Map;

public class RequestMode {
   private String url;
   /**
    * Starts as a fresh HashMap for the two-argument constructor; the three-argument constructor
    * replaces it with the caller's own map.
    */
   private Map<String,String> params = new HashMap<>();
   private int requestCode;
   /**
    * Defaults: a dialog is shown and the method is "GET" unless the setters change them after
    * construction.
    */
   private boolean isShowDialog = true;
   private String method = "GET";
   private static final String KEY="token";
   private static final String SP_FILE="SP_FILE";

    public RequestMode(String url, int request){
        this.url=url;
        requestCode=request;
        putToken();
    }

    /**
     * The caller's map object is kept and the token is put into it, so the caller sees the added
     * entry. A null map throws NullPointerException, and an unmodifiable map throws
     * UnsupportedOperationException.
     */
    public RequestMode(String url, Map<String, String> params, int request){
        this.url=url;
        this.params=params;
        requestCode=request;
        putToken();
    }

    public boolean isShowDialog() {
        return isShowDialog;
    }

    public void setShowDialog(boolean showDialog) {
        isShowDialog = showDialog;
    }

    // token is taken from the in-memory local model
    private void putToken(){
        // When no local model exists the token is put as an empty string, so the "token" key is
        // present after either constructor.
        if (App.getLocalModel()!=null){
            params.put("token",App.getLocalModel().getToken());
        }else {
            params.put("token","");
        }
    }

    public static String getToKen(Context context){
        // Returns the stored token, or "" when nothing has been saved under the key.
        SharedPreferences sharedPreferences=context.getSharedPreferences(SP_FILE,context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY,"");
    }

    public static void setToKen(Context context,String toKen){
        SharedPreferences sharedPreferences=context.getSharedPreferences(SP_FILE,context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // commit() writes synchronously on the calling thread; its boolean success result is
        // ignored here.
        editor.putString(KEY,toKen);
        editor.commit();
    }

    public void reMoveToken(){
        // Removes the same "token" entry that putToken adds, as KEY holds that literal.
        params.remove(KEY);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Replacing the map after construction drops the token added by the constructor unless the new
     * map has its own.
     */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
