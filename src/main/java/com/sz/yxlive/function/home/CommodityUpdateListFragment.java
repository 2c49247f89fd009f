/*
 * Shows one merchant shop's commodities in two linked lists: category names on the left, and every
 * category's products laid end to end on the right. initView calls initData, which requests the
 * shop's commodity list using the model passed to setData. refresh turns a successful result into
 * left_data and tempList and builds both adapters. Scrolling the right list moves the left
 * selection to the category of the top row, and tapping a category jumps the right list to its
 * first product. The add and minus buttons post quantity changes, then copy the new count to every
 * row of that product, as cart events do.
 */
package com.sz.yxlive.function.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sz.yxlive.App;
import com.sz.yxlive.R;
import com.sz.yxlive.adapter.OBBaseAdapterHelper;
import com.sz.yxlive.adapter.OBBaseQuickAdapter;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.MerchantDetailModel;
import com.sz.yxlive.bean.MerchantProductModel;
import com.sz.yxlive.bean.MerchantUnlessModel;
import com.sz.yxlive.bean.ProductModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.bean.ShopCartEventModel;
import com.sz.yxlive.config.ImageLoaderConfig;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.event.EnumEventTag;
import com.sz.yxlive.function.ShopActivity;
import com.sz.yxlive.function.common.BaseFragment;
import com.sz.yxlive.function.common.LoginActivity;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.ResourcesUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.util.eventbus.OBBaseEvent;
import com.sz.yxlive.view.OBDialogProgress;
import com.sz.yxlive.view.RoundedImageView.RoundedImageView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class CommodityUpdateListFragment extends BaseFragment {

	private ListView left_list;
	private ListView right_list;
	private LinearLayout ll_top;
	private TextView tv_top;
	private TextView tvNoCommodity;

	/**
	 * Categories as parsed from the reply, each holding its own commodity list; tempList,
	 * targetIndex and the left-click offsets are all derived from it in this order.
	 */
	private List<MerchantProductModel> right_data;

	private OBBaseQuickAdapter<String, OBBaseAdapterHelper> left_adapter;
	private OBBaseQuickAdapter<ProductModel, OBBaseAdapterHelper> right_adapter;

	private MerchantDetailModel merchant_model;

	/**
	 * One name per entry of right_data, in the same order, so a left position is also a right_data
	 * index.
	 */
	private List<String> left_data = new ArrayList<>();
	/**
	 * Products of all categories concatenated; it backs the right adapter, so its positions are
	 * right-list rows.
	 */
	private List<ProductModel> tempList = new ArrayList<>();
	/**
	 * Scratch sum used only inside a left-row click and reset to zero after each use.
	 */
	private int rightPosition = 0;
	/**
	 * Start row in tempList of each category, plus one trailing entry equal to tempList's size.
	 */
	private List<Integer> targetIndex = new ArrayList<>();
	private OBDialogProgress mProgress;
	private LinearLayout llMainLayout;

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		left_list = (ListView) view.findViewById(R.id.frag_commodity_update_list_left);
		right_list = (ListView) view.findViewById(R.id.frag_commodity_update_list_right);
		tv_top = (TextView) view.findViewById(R.id.frag_commodity_update_list_tv_top);
		ll_top = (LinearLayout) view.findViewById(R.id.frag_commodity_update_list_ll_top);
		tvNoCommodity = (TextView) view.findViewById(R.id.tv_no_commodity);
		llMainLayout = (LinearLayout) view.findViewById(R.id.ll_main_layout);

		mProgress = new OBDialogProgress(getContext());
		// initData reads merchant_model, so setData must be called before the view is built;
		// otherwise getId is called on null.
		initData();
	}

	@Override  protected void loadData() { }

	@Override
	protected int getLayoutId() { return R.layout.frag_commodity_update_list; }

	public void setData(MerchantDetailModel model) {
		merchant_model = model;

	}

	public void setIndex(int commodityId) { }

	private void initData() {
		Map<String, String> params = new HashMap<>();
		params.put("merchantShopId", merchant_model.getId());
		RequestMode request  = new RequestMode("merchantshop/query/commodityListByShopId", params, 100);
		api.requestData(this, request);
	}

	@Override public void refresh(BaseModel model, int requestCode) {
		super.refresh(model, requestCode);
		// Any other result changes nothing, and the lists and visibility stay as they were.
		if(model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
			MerchantUnlessModel zModle = JsonUtil.json2Object(model.getReturnData(), MerchantUnlessModel.class);
			right_data = JSONArray.parseArray(zModle.getGoods(), MerchantProductModel.class);
			// Cleared before refilling so a repeated load does not append a second set of names.
			left_data.clear();

			// An empty goods array hides the two-list layout and shows the no-commodity text; the
			// adapters are not rebuilt then.
			if(right_data.size() > 0) {
				llMainLayout.setVisibility(View.VISIBLE);
				tvNoCommodity.setVisibility(View.GONE);
				for(MerchantProductModel tModel : right_data) {
					left_data.add(tModel.getTypeName());
				}

				// The left adapter is built first because the right list's scroll listener reads
				// it.
				initLeftList();
				initRightList();
			} else {
				llMainLayout.setVisibility(View.GONE);
				tvNoCommodity.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initRightList() {
		// Rebuilt from scratch on every successful load.
		targetIndex.clear();
		// Cumulative offsets: with category sizes 3, 2 and 4, targetIndex becomes 0, 3, 5, 9 and
		// tempList holds 9 products. The last value equals the total and matches no row.
		targetIndex.add(0);

		tempList.clear();
		for(int i = 0; i < right_data.size(); i++) {
			tempList.addAll(right_data.get(i).getCommodityData());
			targetIndex.add(targetIndex.get(i) + right_data.get(i).getCommodityData().size());
		}

		right_adapter = new OBBaseQuickAdapter<ProductModel, OBBaseAdapterHelper>(getContext(), R.layout.item_commodity_list_right, tempList) {
			@Override protected void convert(final OBBaseAdapterHelper helper, final ProductModel item) {
				helper.setText(R.id.item_commodity_list_right_tv_top, item.getCommodityTypeName());
				// indexOf finds the first equal entry. When that index is a category start, the
				// header with the category name is shown above the product.
				int row = tempList.indexOf(item);
				if(targetIndex.contains(row)) {
					helper.setVisible(R.id.item_commodity_list_right_ll_top, true);
				} else {
					helper.setVisible(R.id.item_commodity_list_right_ll_top, false);
				}
				helper.setText(R.id.item_commodity_list_right_tv_price, item.getCommodityPrice());
				RoundedImageView iv = helper.getView(R.id.item_commodity_list_right_iv_logo);
				ImageLoaderConfig.displayCommodityImage(item.getImagePath(), iv);
				helper.setText(R.id.item_commodity_list_right_tv_solveNum, "销量" + item.getSalesVolume());
				helper.setText(R.id.item_commodity_list_right_tv_name, item.getName());
				helper.setText(R.id.item_commodity_list_right_tv_cur_num, item.getCommodityNum());
				// A count of zero hides the number and the minus button but keeps the add button.
				if(Integer.valueOf(item.getCommodityNum()) == 0) {
					helper.setVisible(R.id.item_commodity_list_right_tv_cur_num, false);
					helper.setVisible(R.id.item_commodity_list_right_iv_res, false);
				} else  {
					helper.setVisible(R.id.item_commodity_list_right_tv_cur_num, true);
					helper.setVisible(R.id.item_commodity_list_right_iv_res, true);
				}

				// ifAllowTrade 2 hides all three quantity controls whatever the count, so only
				// price, name, image and sales remain.
				if(merchant_model.getIfAllowTrade() == 2) {
					helper.setVisible(R.id.item_commodity_list_right_tv_cur_num, false);
					helper.setVisible(R.id.item_commodity_list_right_iv_add, false);
					helper.setVisible(R.id.item_commodity_list_right_iv_res, false);
				}
				// The detail screen gets the product plus the shop's current totals, which the add
				// and minus handlers keep up to date in merchant_model.
				helper.setOnClickListener(R.id.item_commodity_list_right_iv_logo, new View.OnClickListener() {
					@Override public void onClick(View v) {
						Intent intent = new Intent(getContext(), CommodityDetailActivity.class);
						intent.putExtra("commodity", item);
						intent.putExtra("merchantId", merchant_model.getId());
						intent.putExtra("totalNum", String.valueOf(merchant_model.getCommodityNumber()));
						intent.putExtra("totalPrice", merchant_model.getOrderTotal());
						// Passed as a tempList position. UPDATE_SHOP_CART_INFO later reads it back
						// as cart.getIndex().
						intent.putExtra("index", tempList.indexOf(item));
						intent.putExtra("ifAllowTrade", merchant_model.getIfAllowTrade());
						startActivity(intent);
					}
				});
				helper.setOnClickListener(R.id.item_commodity_list_right_iv_add, new View.OnClickListener() {
					@Override public void onClick(View v) {
						// When not logged in, the user goes straight to login and no request is
						// sent.
						if(App.isLogin()) {
							mProgress.showCenter();
							Map<String, String> map = new HashMap<>();
							map.put("merchantShopId", merchant_model.getId());
							map.put("commodityId", item.getCommodityId());
							map.put("type", "add");
							RequestMode model = new RequestMode("merchantshop/commodity/update", map, 100);
							api.requestData(model, new StringCallback() {
								// The progress dialog is dismissed on both error and response.
								@Override public void onError(Call call, Exception e, int id) { mProgress.dismiss(); }

								@Override public void onResponse(String response, int id) {
									mProgress.dismiss();
									BaseModel model = JsonUtil.json2Object(response, BaseModel.class);
									if(model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
										// The views of the row bound at click time are shown at
										// once, before the full redraw below.
										helper.setVisible(R.id.item_commodity_list_right_tv_cur_num, true);
										helper.setVisible(R.id.item_commodity_list_right_iv_res, true);
										JSONObject obj = JSON.parseObject(model.getReturnData());
										// The server's totals for the whole cart replace those in
										// merchant_model, so a detail screen opened later receives
										// them.
										int totalNum = obj.getIntValue("commodityNumber");
										String totalPrice = obj.getString("orderTotal");
										// The shop may have closed while the request was under way.
										if (getActivity() != null) {
											((ShopActivity)getActivity()).updateInfo(totalNum, totalPrice);
										}
										merchant_model.setCommodityNumber(totalNum);
										merchant_model.setOrderTotal(totalPrice);
										// The new quantity is the product's own count plus one, not
										// the text of a row that may show another product by now.
										// It is written to every tempList entry with the same
										// commodityId, so the product reads the same in every
										// category it appears in.
										int num = Integer.valueOf(item.getCommodityNum());
										num += 1;
										for (int i = 0; i < tempList.size(); i++) {
											if (item.getCommodityId().equals(tempList.get(i).getCommodityId())) {
												tempList.get(i).setCommodityNum(""+num);
											}
										}
										// Redraws all rows so every copy of the product shows the
										// new count.
										notifyDataSetChanged();
									} else if(model.getReturnResult() == RequestConfig.RELOGIN) {
										ToastUtil.showToastWithoutContext("请登录");
										startActivity(new Intent(getContext(), LoginActivity.class));
									}
								}
							});
						} else {
							startActivity(new Intent(getContext(), LoginActivity.class));
						}
					}
				});
				helper.setOnClickListener(R.id.item_commodity_list_right_iv_res, new View.OnClickListener() {
					@Override public void onClick(View v) {
						if(App.isLogin()) {
							mProgress.showCenter();
							Map<String, String> map = new HashMap<>();
							map.put("merchantShopId", merchant_model.getId());
							map.put("commodityId", item.getCommodityId());
							map.put("type", "minus");
							RequestMode model = new RequestMode("merchantshop/commodity/update", map, 100);
							api.requestData(model, new StringCallback() {
								@Override public void onError(Call call, Exception e, int id) { mProgress.dismiss(); }

								@Override public void onResponse(String response, int id) {
									mProgress.dismiss();
									BaseModel model = JsonUtil.json2Object(response, BaseModel.class);
									// Only success is handled; any other result just closes the
									// progress dialog.
									if(model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
										JSONObject obj = JSON.parseObject(model.getReturnData());
										int totalNum = obj.getIntValue("commodityNumber");
										String totalPrice = obj.getString("orderTotal");
										// The shop may have closed while the request was under way.
										if (getActivity() != null) {
											((ShopActivity)getActivity()).updateInfo(totalNum, totalPrice);
										}
										merchant_model.setCommodityNumber(totalNum);
										merchant_model.setOrderTotal(totalPrice);
										// The product's own count reduced by one: a count of 3
										// becomes "2" on every row with that commodityId.
										int num = Integer.valueOf(item.getCommodityNum());
										num -= 1;
										for (int i = 0; i < tempList.size(); i++) {
											if (item.getCommodityId().equals(tempList.get(i).getCommodityId())) {
												tempList.get(i).setCommodityNum(""+num);
											}
										}
										notifyDataSetChanged();
										// Hides the controls on the clicked row at once when the
										// last unit is removed; convert hides them again on redraw
										// because the count is now 0.
										if(num == 0) {
											helper.setVisible(R.id.item_commodity_list_right_tv_cur_num, false);
											helper.setVisible(R.id.item_commodity_list_right_iv_res, false);
										}
									}
								}
							});
						} else {
							startActivity(new Intent(getContext(), LoginActivity.class));
						}
					}
				});
			}

			@Override protected OBBaseAdapterHelper getAdapterHelper(int position, View convertView, ViewGroup parent) {
				return OBBaseAdapterHelper.get(context, convertView, parent, R.layout.item_commodity_list_right);
			}
		};

		// A transparent selector so tapped rows show no highlight.
		right_list.setSelector(new ColorDrawable(Color.TRANSPARENT));
		right_list.setAdapter(right_adapter);
		right_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override public void onScrollStateChanged(AbsListView view, int scrollState) { }

			@Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// With no commodity in any category there is no row to follow.
				if (!tempList.isEmpty() && !left_data.get(left_adapter.getSelectedPosition()).equals(tempList.get(firstVisibleItem).getCommodityTypeName())) {
					// Matched by name, taking the first category with that name: with sizes 3 and
					// 2, top row 4 belongs to the second category, giving position 1.
					int position = left_data.indexOf(tempList.get(firstVisibleItem).getCommodityTypeName());
					left_list.smoothScrollToPosition(position);
					left_adapter.setSelectedPosition(position);
					left_adapter.notifyDataSetChanged();
					// The fixed header above the right list then shows the top row's category.
					ll_top.setVisibility(View.VISIBLE);
					tv_top.setText(left_data.get(position));
				}
			}
		});
	}

	private void initLeftList() {
		left_adapter = new OBBaseQuickAdapter<String, OBBaseAdapterHelper>(getContext(), R.layout.item_commodity_list_left, left_data) {
			@Override 
			protected void convert(OBBaseAdapterHelper helper,final String item) {
				helper.setText(R.id.item_commodity_list_left_name, item);
				// A row counts as selected when the first index of its name equals the selected
				// position.
				if (left_data.indexOf(item) == left_adapter.getSelectedPosition()) {
					helper.setTextColor(R.id.item_commodity_list_left_name, ResourcesUtil.getColor(R.color.shop_item));
					helper.setBackgroundColor(R.id.item_commodity_list_left_root_view, ResourcesUtil.getColor(R.color.white));
				} else {
					helper.setTextColor(R.id.item_commodity_list_left_name, Color.parseColor("#ADADAD"));
					helper.setBackgroundColor(R.id.item_commodity_list_left_root_view, ResourcesUtil.getColor(R.color.left_gray));
				}

				helper.setOnClickListener(R.id.item_commodity_list_left_root_view, new View.OnClickListener() {
					@Override public void onClick(View v) {
						int p = left_data.indexOf(item);
						left_adapter.setSelectedPosition(p);
						left_adapter.notifyDataSetChanged();
						// Sums the sizes of the categories before p: with sizes 3, 2 and 4, a tap
						// on p = 2 gives 3 + 2 = 5, the first row of the third category and the
						// same as targetIndex.get(2).
						if(p != 0) {
							for (int i = 0; i < p; i++) {
								rightPosition += right_data.get(i).getCommodityData().size();
							}
						} else
							rightPosition = 0;

						// Moving the right list can fire its scroll listener, which sees the
						// matching category and changes nothing.
						right_list.setSelection(rightPosition);
						tv_top.setText(left_data.get(p));
						// Reset so the next tap sums from zero again.
						rightPosition = 0;
					}
				});
			}
			
			@Override protected OBBaseAdapterHelper getAdapterHelper(int position, View convertView, ViewGroup parent) {
				return OBBaseAdapterHelper.get(context, convertView, parent, R.layout.item_commodity_list_left);
			}
		};
		// The first category starts selected, matching the right list at row 0.
		left_adapter.setSelectedPosition(0);
		left_list.setAdapter(left_adapter);
	}

	@Subscribe @Override public void onEventMainThread(OBBaseEvent event) {
		super.onEventMainThread(event);

		// Only UPDATE_SHOP_CART_INFO is handled here; other tags pass through the switch with no
		// effect.
		switch (EnumEventTag.valueOf(event.getEventTagInt())) {
			case UPDATE_SHOP_CART_INFO:
				ShopCartEventModel cart = (ShopCartEventModel) event.getEventData();

				// cart.getIndex() is a tempList position; see the "index" extra. The new quantity is
				// copied to every entry sharing that commodityId.
				for (int i = 0; i < tempList.size(); i++) {
					if (tempList.get(i).getCommodityId().equals(tempList.get(cart.getIndex()).getCommodityId())) {
						tempList.get(i).setCommodityNum(cart.getCommodityNum());
					}
				}
				// Redraws so every row of that product shows the count from the event.
				right_adapter.notifyDataSetChanged();

				break;
		}
	}
	
}
