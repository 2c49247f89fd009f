/*
 * Observer contract with one callback per kind of push event, each taking the broadcast Intent
 * whose extras carry that event's data.
 */
package com.sz.yxlive.jpush.observer;

import android.content.Intent;

public interface JpushObserver {

    //连接收发变化
	public void onActionConnectionChange(Intent intent);

	//网络自定义消息 (非通知)
	public void onActionMessageReceived(Intent intent);

	//通知被创建(被接到,未被点击,纯粹说的是被创建)
	public void onActionNotificationReceived(Intent intent);

	//用户自定义的内容,如打开目标activity
	public void onActionNotificationOpened(Intent intent);

	//注册jPush的UID
	public void onActionRegistrationId(Intent intent);

	//富文本
    public void onActionRichPushCallback(Intent intent);

	//未定义事件
    public void onActionUnKnow(Intent intent);

}
