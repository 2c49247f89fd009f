/*
 * Shows the logged-in user's shopping cart as an always-expanded grouped list, or an overlay
 * asking the user to log in. The cart is requested from the server when the tab becomes visible,
 * and the response comes back through refresh. refresh parses the response into shopList, builds a
 * new adapter from it and expands every group. A LOGIN_SUCCESS event hides the login overlay.
 */
package com.sz.yxlive.function.shopcart;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.sz.yxlive.App;
import com.sz.yxlive.R;
import com.sz.yxlive.adapter.MyExpandableListAdapter;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.bean.ShopCartModel;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.event.EnumEventTag;
import com.sz.yxlive.function.HomeActivity;
import com.sz.yxlive.function.common.BaseFragment;
import com.sz.yxlive.function.common.LoginActivity;
import com.sz.yxlive.util.eventbus.OBBaseEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCartFragment extends BaseFragment implements View.OnClickListener {


    private TextView tv_login;
    private RelativeLayout view_unlogin;
    private RelativeLayout view_shop_cart_empty;
    private TextView tv_shopping;
    private ExpandableListView exListView;
    private MyExpandableListAdapter adapter;
    private List<ShopCartModel> shopList;

    public static ShopCartFragment newInstance() {
        return new ShopCartFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_shop_cart;
    }

    @Override
    protected void loadData() {
        Map<String, String> map = new HashMap<>();
        // Request code 100 travels with the request and comes back in refresh, though refresh here
        // handles every response the same way.
        RequestMode model = new RequestMode("personal/shoppingCart/queryList", map, 100);
        api.requestData(this, model);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        view_unlogin = (RelativeLayout) view.findViewById(R.id.frag_shop_view_unlogin);
        view_shop_cart_empty = (RelativeLayout) view.findViewById(R.id.frag_shop_view_no_order);
        tv_login = (TextView) view_unlogin.findViewById(R.id.view_unlogin_tv_login);
        tv_shopping = (TextView) view_shop_cart_empty.findViewById(R.id.view_shop_cart_tv_shopping);
        exListView = (ExpandableListView) view.findViewById(R.id.frag_shop_cart_list_view);
        tv_login.setOnClickListener(this);
        tv_shopping.setOnClickListener(this);
        // The overlay is only ever shown here; it is hidden later only by the LOGIN_SUCCESS event
        // in onEventMainThread.
        if (!App.isLogin()) {
            view_unlogin.setVisibility(View.VISIBLE);
        }
        exListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        exListView.setDividerHeight(0);
        exListView.setHeaderDividersEnabled(false);
        exListView.setFooterDividersEnabled(true);
        exListView.setGroupIndicator(null);//去掉自带箭头
        // With no adapter, or an adapter with no groups, the list shows this empty-cart view, so
        // it stays visible until a non-empty cart arrives.
        exListView.setEmptyView(view_shop_cart_empty);
        exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the header tap, so groups can't collapse; with
                // expandAllGroup this keeps every group open.
                return true;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads the cart each time the tab becomes visible, but only when the user is logged in
        // and mIsInit is set.
        if (App.isLogin() && isVisibleToUser && mIsInit) {
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_shop_cart_tv_shopping:
                ((HomeActivity) getActivity()).setCurrentItem(HomeActivity.SHOP);
                break;
            case R.id.view_unlogin_tv_login:
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        // The list is parsed before the result code is checked, so shopList is replaced even on
        // failure; the adapter is rebuilt only on success.
        shopList = JSONArray.parseArray(model.getReturnData(), ShopCartModel.class);
        if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
            initExpandList();
        }
    }

    private void initExpandList() {
        // A fresh adapter is built for each successful response instead of updating the old one.
        adapter = new MyExpandableListAdapter(getContext());
        adapter.setList(shopList);
        exListView.setAdapter(adapter);
        expandAllGroup();
    }

    private void expandAllGroup() {
        // Runs after setAdapter, because expandGroup needs the adapter's groups; one group per
        // cart entry.
        for (int i = 0; i < shopList.size(); i++) {
            exListView.expandGroup(i);
        }
    }

    @Override
    public void onEventMainThread(OBBaseEvent event) {
        super.onEventMainThread(event);
        // Maps the event's int tag to an enum value; tags other than LOGIN_SUCCESS are ignored.
        switch (EnumEventTag.valueOf(event.getEventTagInt())) {
            case LOGIN_SUCCESS:
                view_unlogin.setVisibility(View.GONE);
                break;
        }
    }
}
