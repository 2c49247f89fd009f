/*
 * Handler for push intents of no known action; handle is empty, so they are ignored.
 */
package com.sz.yxlive.jpush.handler.impl;

import android.content.Intent;

import com.sz.yxlive.jpush.handler.IJpushActionHandler;

public class ActionUnKnowHandler implements IJpushActionHandler {
    @Override
    public void handle(Intent intent) {
    }
}
