/*
 * Implements the observer by forwarding each push action to its own handler object. Each handler
 * is created once with this observer and reused for every broadcast. Notification-received is the
 * only action with no handler. An action the receiver does not recognise goes to the unknown
 * handler.
 */
package com.sz.yxlive.jpush.observer.impl;

import android.content.Intent;

import com.sz.yxlive.jpush.handler.impl.ActionConnectionChangeHandler;
import com.sz.yxlive.jpush.handler.impl.ActionMessageReceivedHandler;
import com.sz.yxlive.jpush.handler.impl.ActionNotificationOpenedHandler;
import com.sz.yxlive.jpush.handler.impl.ActionRegistrationIdHandler;
import com.sz.yxlive.jpush.handler.impl.ActionRichpushCallbackHandler;
import com.sz.yxlive.jpush.handler.impl.ActionUnKnowHandler;
import com.sz.yxlive.jpush.observer.JpushObserver;

/**
 * Routes each push broadcast to its handler.
 */
public class JpushObserverImpl implements JpushObserver {
    /**
     * All six handlers are final and built at construction, so each call reuses the same instance.
     * Any state a handler keeps lasts as long as this observer.
     */
    private final ActionConnectionChangeHandler connectionChange = new ActionConnectionChangeHandler();
    private final ActionMessageReceivedHandler messageReceived = new ActionMessageReceivedHandler();
    private final ActionNotificationOpenedHandler notificationOpened = new ActionNotificationOpenedHandler();
    private final ActionRegistrationIdHandler registrationId = new ActionRegistrationIdHandler();
    private final ActionRichpushCallbackHandler richPushCallback = new ActionRichpushCallbackHandler();
    private final ActionUnKnowHandler unKnow = new ActionUnKnowHandler();

    @Override
    public void onActionConnectionChange(Intent intent) {
        // A change in the push connection goes to its own handler.
        connectionChange.handle(intent);
    }

    @Override
    public void onActionMessageReceived(Intent intent) {
        messageReceived.handle(intent);
    }

    /**
     * The push client shows the notification itself; there is no handler for it.
     */
    @Override
    public void onActionNotificationReceived(Intent intent) {
    }

    @Override
    public void onActionNotificationOpened(Intent intent) {
        // Opening a notification is handled here, separately from receiving one, which does
        // nothing in this class.
        notificationOpened.handle(intent);
    }

    @Override
    public void onActionRegistrationId(Intent intent) {
        // Receives the broadcast that carries the push client's registration id.
        registrationId.handle(intent);
    }

    @Override
    public void onActionRichPushCallback(Intent intent) {
        richPushCallback.handle(intent);
    }

    @Override
    public void onActionUnKnow(Intent intent) {
        // Reached for any action the receiver does not match, including a missing one.
        unKnow.handle(intent);
    }
}
