/*
 * Builds the notification from the title and message extras of the incoming intent, using the
 * application instance as context, and posts it under notification id 0. Because that id never
 * changes, each new custom message replaces the previous notification instead of adding another.
 */
package com.sz.yxlive.jpush.handler.impl;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.sz.yxlive.App;
import com.sz.yxlive.R;
import com.sz.yxlive.jpush.handler.IJpushActionHandler;

import cn.jpush.android.api.JPushInterface;

/**
 * Posts a notification with the custom message's own title and text.
 */
public class ActionMessageReceivedHandler implements IJpushActionHandler {
	
	/**
	 * Fetched again from the application on every handle call.
	 */
	private NotificationManager nm;

	@Override
    public void handle(Intent intent) {

        //1. 通过intent获取值
        Bundle bundle = intent.getExtras();

        nm = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // 设置通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getInstance());
        builder.setSmallIcon(R.mipmap.icon);
        builder.setContentTitle(bundle.getString(JPushInterface.EXTRA_TITLE));
        builder.setContentText(bundle.getString(JPushInterface.EXTRA_MESSAGE));
        Notification no = builder.build();
        // Plain assignment leaves FLAG_AUTO_CANCEL as the only flag, so the notification
        // disappears when tapped.
        no.flags = Notification.FLAG_AUTO_CANCEL;
        nm.notify(0, no);

    }
}
