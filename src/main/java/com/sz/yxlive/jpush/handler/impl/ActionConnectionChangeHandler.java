/*
 * Handler for connection-change push intents; handle is empty, so these intents cause no action.
 */
package com.sz.yxlive.jpush.handler.impl;

import android.content.Intent;

import com.sz.yxlive.jpush.handler.IJpushActionHandler;

public class ActionConnectionChangeHandler implements IJpushActionHandler{
    @Override
    public void handle(Intent intent) {
    }
}
