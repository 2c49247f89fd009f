/*
 * Callback interface that hands one result code and message to its implementer.
 */
package com.jalnotia.manager2.callback;

public interface JhbPayCallback {
    void onResult(int resultCode, String msg);
}
