/*
 * Shows the user's delivery addresses from "personal/receiptaddress/query" and opens
 * AddAddressActivity to add or edit one. loadData runs in onCreate, in every onResume, and when
 * the add screen returns with request code 100. Each response is parsed in refresh, and a new
 * adapter is built around the result. An empty list reveals the add button and the empty text, and
 * an UPDATE_ADDRESS_INFO event hides them again.
 */
package com.sz.yxlive.function.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.yxlive.R;
import com.sz.yxlive.adapter.recycler.BaseAdapterHelper;
import com.sz.yxlive.adapter.recycler.CommonRecyclerAdapter;
import com.sz.yxlive.adapter.recycler.RecycleViewDivider;
import com.sz.yxlive.bean.AddressModel;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.event.EnumEventTag;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.StringUtil;
import com.sz.yxlive.util.eventbus.OBBaseEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能:我的管理收货地址
 * 
 * 
 */
public class MyAddressActivity extends BaseActivity implements View.OnClickListener {
	private XRecyclerView recyclerView;
	private TextView tv_add_address;
	private TextView tv_empty;

	/**
	 * Replaced by each successful response, and left as it was when a request fails.
	 */
	private List<AddressModel> address_list = null;
	private CommonRecyclerAdapter<AddressModel> adapter = null;

	@Override
	protected int getLayoutId() {
		return R.layout.act_my_address;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getToolbarTitle().setText("收货地址");
		setShowBacking(true);
		setToolBarSubIcon(R.drawable.icon_addaddress);
		setToolBarListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyAddressActivity.this,
						AddAddressActivity.class);
				intent.putExtra(AddAddressActivity.TYPE,
						AddAddressActivity.TYPE_ADD);
				// Request code 100 matches the check in onActivityResult; the add text in onClick
				// uses the same code.
				startActivityForResult(intent, 100);
			}
		});
		initView();
		loadData();
	}

	private void loadData() {
		Map<String, String> map = new HashMap<>();
		// Sends an empty parameter map. refresh does not check the request code, since this screen
		// sends only this request.
		RequestMode model = new RequestMode("personal/receiptaddress/query",
				map, 100);
		api.requestData(this, model);
	}

	private void initView() {
		tv_empty = findView(R.id.act_my_address_empty);
		tv_add_address = findView(R.id.act_my_tv_add);
		recyclerView = findView(R.id.act_my_address_recyclerview);
		tv_add_address.setOnClickListener(this);
		LinearLayoutManager linerLayoutManager = new LinearLayoutManager(this);
		linerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));
		recyclerView.setLayoutManager(linerLayoutManager);
		// Pull-to-refresh is off; reloading comes from onResume and from onActivityResult.
		recyclerView.setPullRefreshEnabled(false);
	}

	@Override
	public void refresh(BaseModel model, int requestCode) {
		super.refresh(model, requestCode);
		if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
			address_list = JSONArray.parseArray(model.getReturnData(),
					AddressModel.class);
			// This only reveals the empty-state views; a non-empty result does not hide them here.
			if (address_list.size() == 0) {
				tv_add_address.setVisibility(View.VISIBLE);
				tv_empty.setVisibility(View.VISIBLE);
			}
		}
		// Runs after a failed request too, so the adapter is rebuilt with the previous
		// address_list, which is null before any success.
		initRecycerView();
	}

	private void initRecycerView() {
		adapter = new CommonRecyclerAdapter<AddressModel>(this,
				R.layout.item_address_list, address_list) {
			@Override
			public void onUpdate(BaseAdapterHelper helper, final AddressModel item,
								 int position) {
				helper.setText(R.id.item_address_list_tv_address,
						item.getReceipt() + item.getAddress());
				helper.setText(R.id.item_address_list_tv_name,
						item.getConsignee());
				helper.setText(R.id.item_address_list_tv_remark,
						item.getLabel());
				// Rows are recycled, so the else branch must make the label visible again after an
				// earlier row hid it.
				if (StringUtil.isNull(item.getLabel())) {
					helper.getView(R.id.item_address_list_tv_remark)
							.setVisibility(View.GONE);
				} else {
					helper.setVisible(R.id.item_address_list_tv_remark, true);
				}
				helper.setText(R.id.item_address_list_tv_phone,
						item.getPhone());
				helper.setText(R.id.item_address_list_tv_sex,
						getSex(item.getSex()));
				helper.setOnClickListener(R.id.item_address_list_root_view,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(MyAddressActivity.this,
										AddAddressActivity.class);
								intent.putExtra(AddAddressActivity.TYPE,
										AddAddressActivity.TYPE_UPDATE);
								intent.putExtra("addressId", item.getId());
								// Editing starts without a result, so onActivityResult is not
								// reached; the list reloads in onResume when this screen returns.
								startActivity(intent);
							}
						});
			}
		};
		recyclerView.setAdapter(adapter);
	}

	private CharSequence getSex(int sex) {
		// Any value other than 1, including 0, shows the second form of address.
		return sex == 1 ? "先生" : "女士";
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(MyAddressActivity.this,
				AddAddressActivity.class);
		intent.putExtra(AddAddressActivity.TYPE, AddAddressActivity.TYPE_ADD);
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This also runs on first start, so opening the screen sends the query twice: once from
		// onCreate and once here.
		loadData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			// Reloads whatever the resultCode is, including a cancel.
			loadData();
		}
	}

	/*
	接收修改收货地址的更新操作信息
	 */
	@Override
	public void onEventMainThread(OBBaseEvent event) {
		super.onEventMainThread(event);
		switch (EnumEventTag.valueOf(event.getEventTagInt())) {
		//修改收获地址信息
		case UPDATE_ADDRESS_INFO:
			// Hides the empty-state views without reloading; the rows come back through onResume.
			tv_empty.setVisibility(View.GONE);
			tv_add_address.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
}
