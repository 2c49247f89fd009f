/*
 * Handler for rich-push callback intents; handle is empty, so the intent is ignored.
 */
package com.sz.yxlive.jpush.handler.impl;

import android.content.Intent;

import com.sz.yxlive.jpush.handler.IJpushActionHandler;

public class ActionRichpushCallbackHandler implements IJpushActionHandler {
    @Override
    public void handle(Intent intent) {
    }
}
