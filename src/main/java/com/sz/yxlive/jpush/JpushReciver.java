/*
 * Dispatches each push-client broadcast to one static JpushObserver, chosen by comparing the
 * intent's action with the JPushInterface action constants. registerObserver must run before
 * broadcasts arrive. Until then, or if null is registered, every broadcast is dropped.
 */
package com.sz.yxlive.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sz.yxlive.jpush.observer.JpushObserver;

import cn.jpush.android.api.JPushInterface;

/**
 * The receiver of the push client's broadcasts: hands each one to the registered observer by its
 * action.
 */
public class JpushReciver extends BroadcastReceiver {
    /**
     * Static, so one observer serves every receiver instance; a later registerObserver call
     * replaces the earlier observer.
     */
    private static JpushObserver observer;

    public static void registerObserver(JpushObserver jpushObserver) {
        observer = jpushObserver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // String.valueOf turns a missing action into the text "null". That matches none of the
        // constants and so falls through to onActionUnKnow.
        String action = String.valueOf(intent.getAction());
        if (observer != null) {
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
                observer.onActionRegistrationId(intent);
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
                observer.onActionMessageReceived(intent);
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
                observer.onActionNotificationReceived(intent);
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
                observer.onActionNotificationOpened(intent);
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(action)) {
                observer.onActionRichPushCallback(intent);
            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)) {
                observer.onActionConnectionChange(intent);
            } else {
                // Reached for any action not matched above, including a missing one.
                observer.onActionUnKnow(intent);
            }
        }
    }
}
