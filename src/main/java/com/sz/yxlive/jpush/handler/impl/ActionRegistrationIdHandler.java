/*
 * Handler for registration-id push intents; handle is empty, so the intent is ignored.
 */
package com.sz.yxlive.jpush.handler.impl;

import android.content.Intent;

import com.sz.yxlive.jpush.handler.IJpushActionHandler;

public class ActionRegistrationIdHandler implements IJpushActionHandler {
    @Override
    public void handle(Intent intent) {
    }
}
