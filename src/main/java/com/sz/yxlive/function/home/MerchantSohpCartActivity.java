/*
 * Shows the shopping cart for one merchant as a list of groups loaded from the server, with every
 * group kept expanded. onCreate reads the merchant id and the order-again flag, sets up the list
 * view and, when an id was given, posts a query. refresh parses the reply into shopList and, on
 * success, builds MyExpandableListAdapter and expands every group. Leaving through the back button
 * finishes the screen and posts UPDATE_MERCHANT_DETAIL through OBEventManager.
 */
package com.sz.yxlive.function.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.sz.yxlive.R;
import com.sz.yxlive.adapter.MyExpandableListAdapter;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.bean.ShopCartModel;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.event.EnumEventTag;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.eventbus.OBEventManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantSohpCartActivity extends BaseActivity {

    private ExpandableListView exListView;
    private TextView tv_empty;

    private MyExpandableListAdapter adapter;
    private int merchant_id;
    /**
     * Static, so the value outlives this activity and is shared by all its instances;
     * getIntentData overwrites it on each launch.
     */
    public static int ifZlyd = 0; //是否再来一单
    private List<ShopCartModel> shopList;

    @Override
    protected int getLayoutId() {
        return R.layout.act_merchant_shop_cart;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The detail screen is notified through the event bus, and the tag sent is the
                // enum constant's ordinal.
                OBEventManager.post(EnumEventTag.UPDATE_MERCHANT_DETAIL.ordinal());
            }
        });
        initView();
        // -1 is the default when no merchantId extra is passed; then nothing is requested and the
        // empty view stays.
        if (merchant_id != -1) {
            loadData();
        }
    }

    private void getIntentData() {
        merchant_id = getIntent().getIntExtra("merchantId", -1);
        // Read as an int from the "merchantName" extra, defaulting to 0.
        ifZlyd = getIntent().getIntExtra("merchantName", 0);
    }

    private void initView() {

        getToolbarTitle().setText("购物车");
        setShowBacking(true);
        exListView = (ExpandableListView) findViewById(R.id.act_merchant_shop_cart_expand_list);
        tv_empty = findView(R.id.act_merchant_shop_cart_tv_empty);

        exListView.setDivider(new ColorDrawable(Color.TRANSPARENT));//透明分割线
        exListView.setDividerHeight(0);//不显示分割线
        exListView.setHeaderDividersEnabled(false);
        exListView.setFooterDividersEnabled(true);
        exListView.setGroupIndicator(null);//去掉三角图标

        exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Consuming group clicks stops groups from collapsing, so the groups expanded
                // after loading stay open.
                return true;
            }
        });

        exListView.setEmptyView(tv_empty);
    }

    /**
     * 加载网络数据
     */
    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("merchantShopId", String.valueOf(merchant_id));
        map.put("ifZlyd", ifZlyd + "");
        // Request code 100 identifies this query when the reply reaches refresh.
        RequestMode model = new RequestMode("personal/shoppingCart/queryList", map, 100);
        api.requestData(this, model);
    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        // Parsed before the result code is checked; the list is shown only when the code is
        // RESULT_CODE_SUCCESS.
        shopList = JSONArray.parseArray(model.getReturnData(), ShopCartModel.class);

        if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
            initExpandList();
        }
    }

    private void initExpandList() {
        adapter = new MyExpandableListAdapter(this);
        adapter.setOrderAgainCount(ifZlyd);
        adapter.setList(shopList);
        exListView.setAdapter(adapter);
        // Expansion must follow setAdapter, since the group indexes refer to the adapter's data.
        expandAllGroup();
    }

    private void expandAllGroup() {
        for (int i = 0; i < shopList.size(); i++) {
            exListView.expandGroup(i);
        }
    }
}
