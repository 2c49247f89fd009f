/*
 * Shows one message passed as the Serializable "message" extra: its title goes in the toolbar, its
 * content in the body, and its timestamp as a formatted date. getIntentData must run before
 * initView, which reads messageModel.
 */
package com.sz.yxlive.function.my;

import android.os.Bundle;
import android.widget.TextView;

import com.sz.yxlive.R;
import com.sz.yxlive.bean.MessageModel;
import com.sz.yxlive.function.common.BaseActivity;

import java.text.SimpleDateFormat;

public class MessageDetailActivity extends BaseActivity {
	private MessageModel messageModel;
	private TextView tv_content;
	private TextView tv_date;

	@Override
	protected int getLayoutId() {
		return R.layout.act_message_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentData();
		initView();
	}

	private void initView() {
		tv_content = findView(R.id.act_message_detail_tv_content);
		tv_date = findView(R.id.act_message_detail_tv_date);
		setToolBarTitle(messageModel.getTitle());
		tv_content.setText(messageModel.getContent());
		tv_date.setText(getDate(messageModel.getDateTime()));
	}

	private String getDate(long dateTime) {
		// The pattern has two spaces between date and time. SimpleDateFormat.format takes the long
		// as an autoboxed Number of epoch millis and uses the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss");
		return sdf.format(dateTime);
	}

	private void getIntentData() {
		messageModel = (MessageModel) getIntent().getSerializableExtra(
				"message");
	}
}
