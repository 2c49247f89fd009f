/*
 * Routes a tap on a push notification to a page chosen by the sendType field of the JSON in the
 * intent's JPush extra. A message carrying orderId updates the stored orderId, which the
 * order-detail page receives. A missing extra string, or one that parses to null, falls back to
 * PackageUtil.startCurrentApp, while an intent with no extras does nothing. Every page is started
 * from the application context.
 */
package com.sz.yxlive.jpush.handler.impl;

import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sz.yxlive.App;
import com.sz.yxlive.config.Constant;
import com.sz.yxlive.function.my.MessageActivity;
import com.sz.yxlive.function.my.OrderDetailActivity;
import com.sz.yxlive.function.my.UserCertificationActivity;
import com.sz.yxlive.jpush.handler.IJpushActionHandler;
import com.sz.yxlive.util.PackageUtil;
import com.sz.yxlive.util.StringUtil;

public class ActionNotificationOpenedHandler implements IJpushActionHandler {

	/**
	 * Kept across calls: a later message without orderId reuses the last stored value, and -1 is
	 * passed only if none has ever arrived.
	 */
	private int orderId = -1;

	 @Override
     public void handle(Intent intent) {
       Bundle bundle = intent.getExtras();
         if (bundle != null) {
             String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
             if (message != null) {
                 JSONObject jsonObject = JSON.parseObject(message);
             if (jsonObject != null) {
            	 // 2:订单详情, 4:实名认证, 5/6/7:消息列表
				 int sendType = jsonObject.getIntValue("sendType");
				 //如果消息中含有订单号,则把订单保存
				 if (!StringUtil.isNull(jsonObject.getString("orderId"))) {
					 orderId =jsonObject.getIntValue("orderId");
				}
				 //根据点击推送消息类型跳转对应页面
				 switch (sendType) {
				case Constant.PushType.ORDER_DETAIL:
					Intent oIntent = new Intent(App.getApplication(), OrderDetailActivity.class);
					oIntent.putExtra("orderId", orderId);
					// Starting an activity from the application context rather than an Activity
					// requires FLAG_ACTIVITY_NEW_TASK.
					oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					App.getApplication().startActivity(oIntent);
					break;
				case Constant.PushType.CERTIFICATION:
					Intent zIntent = new Intent(App.getApplication(), UserCertificationActivity.class);
					zIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					App.getApplication().startActivity(zIntent);
					// 之后同样打开消息列表页面
				case Constant.PushType.MESSAGE:
					Intent tIntent = new Intent(App.getApplication(), MessageActivity.class);
					tIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					App.getApplication().startActivity(tIntent);
					break;
				case Constant.PushType.MESSAGE_III:
					Intent dIntent = new Intent(App.getApplication(), MessageActivity.class);
					dIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					App.getApplication().startActivity(dIntent);
					break;
				case Constant.PushType.MESSAGE_II:
					Intent kIntent = new Intent(App.getApplication(), MessageActivity.class);
					kIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					App.getApplication().startActivity(kIntent);
					break;

				// sendType values that match no case open nothing and do not start the app.
				default:
					break;
				}

             }else {
				 PackageUtil.startCurrentApp();
			 }
         } else{
			 PackageUtil.startCurrentApp();
		 }

     }
	}
}
