/*
 * Shows the user's collected shops with their distance from the app's location, paged from
 * "personal/collect/query". onCreate builds the confirm dialog, the list and the location, then
 * starts a refresh whose listener loads the first page. The first-page response rebuilds the
 * adapter around a new list, and load-more asks for curPage + 1 and appends to it. A long press
 * records the row's index and opens the dialog; confirming posts to "personal/collect/add" with
 * type "2", and success removes that row. An UPDATE_COLLECT_LIST event reloads the first page.
 */
package com.sz.yxlive.function.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.yxlive.App;
import com.sz.yxlive.R;
import com.sz.yxlive.adapter.recycler.BaseAdapterHelper;
import com.sz.yxlive.adapter.recycler.CommonRecyclerAdapter;
import com.sz.yxlive.adapter.recycler.RecycleViewDivider;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.CollectModel;
import com.sz.yxlive.bean.CollectPageModel;
import com.sz.yxlive.bean.MyLocation;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.config.ImageLoaderConfig;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.event.EnumEventTag;
import com.sz.yxlive.function.ShopActivity;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.StringUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.util.eventbus.OBBaseEvent;
import com.sz.yxlive.view.OBDialogConfirm;
import com.sz.yxlive.view.RoundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class MyCollectActivity extends BaseActivity {

	private XRecyclerView recyclerView;
	private TextView tv_empty;
	/**
	 * Last page number the server reported; it is 0 before the first page.
	 */
	private int curPage = 0;
	/**
	 * Stays 0 until a response, so an early load-more (0 + 1 <= 0 is false) shows the toast and
	 * sends nothing.
	 */
	private int totalPage;
	private final int REQUEST_COLLECT_LIST = 100;
	private final int REQUEST_DELETE_COLLECT = 200;
	private final int REQUEST_COLLECT_MORE = 300;

	/**
	 * One dialog serves every row; the row it deletes is held in curPosition.
	 */
	private OBDialogConfirm dialog;

	private MyLocation mLocation;

	private CommonRecyclerAdapter<CollectModel> adapter = null;
	/**
	 * Index into collect_list of the row chosen for deletion, -1 until a long press sets it.
	 */
	private int curPosition = -1;

	@Override
	protected int getLayoutId() {
		return R.layout.act_my_collect;
	}

	/**
	 * The first-page response replaces this object; load-more and delete then change it in place.
	 */
	private List<CollectModel> collect_list = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowBacking(true);
		getToolbarTitle().setText("我的收藏");
		initDialog();
		initView();
		initLocation();
		// Puts the list into its refreshing state, which calls onRefresh and so loadData.
		// initLocation must already have run, because loadData reads mLocation.
		recyclerView.refresh();
	}

	private void initLocation() {
		// The chosen location, or the default one, supplies the lat and lng sent with every query.
		mLocation = App.getLocation();
	}

	private void initDialog() {
		dialog = new OBDialogConfirm(this);
		dialog.setTextContent("确定删除该店铺吗？");
		dialog.mTvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes first, and the delete request runs without a progress dialog.
				dialog.dismiss();
				deleteCollect();
			}
		});
	}

	private void deleteCollect() {
		Map<String, String> map = new HashMap<>();
		// Takes the shop id of the row saved by the long press.
		map.put("merchantShopId", collect_list.get(curPosition)
				.getMerchantShopId());
		map.put("type", "2");
		RequestMode model = new RequestMode("personal/collect/add", map,
				REQUEST_DELETE_COLLECT);
		model.setShowDialog(false);
		api.requestData(this, model);
	}

	private void initAdapter() {
		adapter = new CommonRecyclerAdapter<CollectModel>(this,
				R.layout.item_collect_list, collect_list) {
			@Override
			public void onUpdate(BaseAdapterHelper helper, final CollectModel item,
								 int position) {
				helper.setText(R.id.item_collect_list_merchantDis,
						item.getDistanceKM());
				helper.setText(R.id.item_collect_list_merchantName,
						item.getMerchantShopName());
				helper.setText(R.id.item_collect_list_merchantSolveNum, "已售"
						+ item.getOrderCountNum());
				RoundedImageView iv = (RoundedImageView) helper
						.getView(R.id.item_collect_list_iv_merchantShopLogo);
				ImageLoaderConfig.displayCommodityImage(
						item.getStorefrontimagePath(), iv);
				// When StringUtil.isNull reports no signature, a fixed placeholder text is shown.
				if (StringUtil.isNull(item.getSignature())) {
					helper.setText(R.id.item_collect_list_merchantSignature,
							"商家暂无签名");
				} else {
					helper.setText(R.id.item_collect_list_merchantSignature,
							item.getSignature());
				}
				helper.setTag(R.id.item_collect_list_rootView, item);
				helper.setOnLongClickListener(R.id.item_collect_list_rootView,
						new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								// The index is looked up in collect_list at press time, using the
								// item's equals, rather than taken from the bound position.
								curPosition = collect_list.indexOf(item);
								dialog.showCenter();
								// Returning true consumes the long press, so the click listener
								// does not also fire.
								return true;
							}
						});
				helper.setOnClickListener(R.id.item_collect_list_rootView,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(MyCollectActivity.this,
										ShopActivity.class);
								// Integer.valueOf parses the string id and throws
								// NumberFormatException on non-numeric text. The extra is an
								// Integer, not a string.
								intent.putExtra("merchantId",Integer.valueOf(item.getMerchantShopId()));
								startActivity(intent);
							}
						});
			}
		};
		recyclerView.setAdapter(adapter);
	}

	private void loadData() {
		Map<String, String> map = new HashMap<>();
		map.put("lat", mLocation.getLatitude());
		map.put("lng", mLocation.getLongtude());
		RequestMode model = new RequestMode("personal/collect/query", map,
				REQUEST_COLLECT_LIST);
		model.setShowDialog(false);
		api.requestData(this, model);
	}

	private void initView() {
		recyclerView = findView(R.id.act_my_collect_recyclerview);
		tv_empty = findView(R.id.act_my_collect_tv_empty);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));
		recyclerView.setEmptyView(tv_empty);
		recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				loadData();
			}

			@Override
			public void onLoadMore() {
				// curPage 3 with totalPage 3 has no next page, and no request is sent. curPage
				// moves only when a page arrives, so a failed page is asked for again.
				if (curPage + 1 <= totalPage) {
					loadMoreData();
				} else {
					recyclerView.loadMoreComplete();
					ToastUtil.showToastWithoutContext("已无更多数据");
				}
			}
		});
	}

	private void loadMoreData() {
		Map<String, String> map = new HashMap<>();
		map.put("lat", mLocation.getLatitude());
		map.put("lng", mLocation.getLongtude());
		// Asks for the page after the last one received: curPage 2 sends "3".
		map.put("pageNo", "" + (curPage + 1));
		RequestMode model = new RequestMode("personal/collect/query", map,
				REQUEST_COLLECT_MORE);
		model.setShowDialog(false);
		api.requestData(this, model);
	}

	@Override
	public void refresh(BaseModel model, int requestCode) {
		super.refresh(model, requestCode);
		switch (requestCode) {
		case REQUEST_COLLECT_LIST:
			// Every response ends the refresh here; a string result ends it in
			// refresh(String, int).
			recyclerView.refreshComplete();
			if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
				CollectPageModel tModel = JsonUtil.json2Object(
						model.getReturnData(), CollectPageModel.class);
				collect_list = tModel.getData();
				// The adapter is built only after collect_list is replaced, so it receives the new
				// list. Until the first success, adapter is null.
				initAdapter();
				curPage = tModel.getPageNo();
				totalPage = tModel.getPageCount();
			}
			break;
		case REQUEST_DELETE_COLLECT:
			if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
				// remove(int) drops the element at the saved index, and the adapter is then given
				// the whole list.
				collect_list.remove(curPosition);
				adapter.replaceAll(collect_list);
			}
			break;
		case REQUEST_COLLECT_MORE:
			// The load-more indicator stops for every result, success or not.
			recyclerView.loadMoreComplete();
			if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
				CollectPageModel zModel = JsonUtil.json2Object(
						model.getReturnData(), CollectPageModel.class);
				curPage = zModel.getPageNo();
				totalPage = zModel.getPageCount();
				// New rows are appended after curPage and totalPage are updated from the same
				// response.
				collect_list.addAll(zModel.getData());
				adapter.replaceAll(collect_list);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void refresh(String result, int requestCode) {
		super.refresh(result, requestCode);
		// Ends the pull-to-refresh and load-more indicators for responses delivered as a raw string.
		recyclerView.refreshComplete();
		recyclerView.loadMoreComplete();
	}

	@Subscribe
	@Override
	public void onEventMainThread(OBBaseEvent event) {
		super.onEventMainThread(event);
		switch (EnumEventTag.valueOf(event.getEventTagInt())) {
		//更新收藏列表
		case UPDATE_COLLECT_LIST:
			// Reloads only the first page; its response resets curPage and totalPage.
			loadData();
			break;

		default:
			break;
		}
	}
}
