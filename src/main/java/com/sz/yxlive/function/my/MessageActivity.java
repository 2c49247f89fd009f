/*
 * Lists system messages fetched page by page from "message/pageDataMasseage" in a pull-to-refresh
 * list. loadData asks for the first page, and pull-to-refresh calls it again. The load-more
 * callback advances pageNo and asks for the next page until pageCount is passed. refresh tells the
 * responses apart by request code: a first page replaces message_list and a later page appends to
 * it, and both take pageNo and pageCount from the server. Tapping a row opens a screen chosen by
 * the message's type text.
 */
package com.sz.yxlive.function.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.yxlive.R;
import com.sz.yxlive.adapter.recycler.BaseAdapterHelper;
import com.sz.yxlive.adapter.recycler.CommonRecyclerAdapter;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.MessageModel;
import com.sz.yxlive.bean.PageMessageModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.StringUtil;
import com.sz.yxlive.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能:系统消息列表
 * 
 * 
 */
public class MessageActivity extends BaseActivity {
	private XRecyclerView recyclerView;
	private TextView tv_empty;

	/**
	 * Set by the first-page response and grown in place by later pages.
	 */
	private List<MessageModel> message_list;
	/**
	 * Holds the server's page number from the last successful response; onLoadMore raises it
	 * before deciding whether to ask.
	 */
	private int pageNo;
	private int pageCount;
	/**
	 * These request codes let refresh tell a first-page result from an appended page.
	 */
	private final int REQUEST_MESSAGE_LIST = 100;
	private final int REQUEST_LOAD_MORE = 200;

	@Override
	protected int getLayoutId() {
		return R.layout.act_message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getToolbarTitle().setText("消息中心");
		setShowBacking(true);
		initView();
		initAdapter();
		loadData();
	}

	private CommonRecyclerAdapter<MessageModel> adapter = null;

	private void initAdapter() {
		adapter = new CommonRecyclerAdapter<MessageModel>(this,
				R.layout.item_message_list) {
			@Override
			public void onUpdate(BaseAdapterHelper helper,
								 final MessageModel item, int position) {
				helper.setText(R.id.item_message_list_content, item.getContent());
				// Shows elapsed time, the current millis minus the message's timestamp, formatted
				// by StringUtil.getTiemFormat.
				helper.setText(R.id.item_message_list_time,
						StringUtil.getTiemFormat(System.currentTimeMillis()
								- item.getDateTime()));
				helper.setText(R.id.item_message_list_title, item.getTitle());
				helper.setText(R.id.item_message_list_type, item.getType());
				helper.setOnClickListener(R.id.item_message_list_rootview,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The type text picks the target: certification messages open the
								// certification screen, order messages open order detail with the
								// orderId, and any other type opens MessageDetailActivity with the
								// whole message as a Serializable extra.
								if (item.getType().equals("认证消息")) {
									startActivity(new Intent(MessageActivity.this,
											UserCertificationActivity.class));
								} else if (item.getType().equals("订单消息")) {
									Intent intent = new Intent(MessageActivity.this,
											OrderDetailActivity.class);
									intent.putExtra("orderId", item.getOrderId());
									startActivity(intent);
								} else {
									Intent intent = new Intent(MessageActivity.this,
											MessageDetailActivity.class);
									intent.putExtra("message", item);
									startActivity(intent);
								}
							}
						});
			}
		};
		recyclerView.setAdapter(adapter);
	}

	private void loadData() {
		Map<String, String> map = new HashMap<>();
		map.put("type", "1");
		// Sends no pageNo; the page number in the response becomes pageNo.
		RequestMode model = new RequestMode("message/pageDataMasseage", map,
				REQUEST_MESSAGE_LIST);
		api.requestData(this, model);
	}

	private void initView() {
		recyclerView = findView(R.id.act_message_recyclerview);
		tv_empty = findView(R.id.act_message_tv_empty);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setEmptyView(tv_empty);
		recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				loadData();
			}

			@Override
			public void onLoadMore() {
				// pageNo is raised even when no request follows: with pageNo 3 and pageCount 3 it
				// becomes 4 and the toast shows.
				pageNo++;
				if (pageNo <= pageCount) {
					loadMoreData();
				} else {
					ToastUtil.showToastWithoutContext("暂无更多的数据");
					// No request is sent here, so no response would stop the load-more indicator;
					// it is stopped directly.
					recyclerView.loadMoreComplete();
				}
			}
		});
	}

	private void loadMoreData() {
		Map<String, String> map = new HashMap<>();
		map.put("pageNo", pageNo + "");
		map.put("type", "1");
		RequestMode model = new RequestMode("message/pageDataMasseage", map,
				REQUEST_LOAD_MORE);
		// Further pages load without the blocking dialog.
		model.setShowDialog(false);
		api.requestData(this, model);
	}

	@Override
	public void refresh(BaseModel model, int requestCode) {
		super.refresh(model, requestCode);
		// Both indicators are stopped for every response, whichever request it answers.
		recyclerView.refreshComplete();
		recyclerView.loadMoreComplete();
		switch (requestCode) {
		case REQUEST_MESSAGE_LIST:
			if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
				PageMessageModel tmodel = JsonUtil.json2Object(
						model.getReturnData(), PageMessageModel.class);
				message_list = tmodel.getData();
				pageNo = tmodel.getPageNo();
				pageCount = tmodel.getPageCount();
				adapter.replaceAll(message_list);
			}
			break;
		case REQUEST_LOAD_MORE:
			if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
				PageMessageModel tmodel = JsonUtil.json2Object(
						model.getReturnData(), PageMessageModel.class);
				// Appends to the same list object, then hands the full list to the adapter.
				message_list.addAll(tmodel.getData());
				pageNo = tmodel.getPageNo();
				pageCount = tmodel.getPageCount();
				adapter.replaceAll(message_list);
			}
			break;
		default:
			break;
		}
	}
}
