/*
 * Lists the user's saved delivery addresses and returns the tapped one to the hosting activity as
 * a result. When logged out it shows a login prompt and makes no request. When logged in, at
 * startup and again on LOGIN_SUCCESS or UPDATE_ADDRESS_INFO events, it queries
 * personal/receiptaddress/query with request code 100. Every response lands in refresh, which
 * parses the list, toggles the button and hint, and rebuilds the adapter around the new list. The
 * single button opens login or the add-address screen depending on the login state at tap time.
 */
package com.sz.yxlive.function.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.yxlive.App;
import com.sz.yxlive.R;
import com.sz.yxlive.adapter.recycler.BaseAdapterHelper;
import com.sz.yxlive.adapter.recycler.CommonRecyclerAdapter;
import com.sz.yxlive.bean.AddressModel;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.event.EnumEventTag;
import com.sz.yxlive.function.common.BaseFragment;
import com.sz.yxlive.function.common.LoginActivity;
import com.sz.yxlive.function.my.AddAddressActivity;
import com.sz.yxlive.util.StringUtil;
import com.sz.yxlive.util.eventbus.OBBaseEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 地址选择页面
 **/

public class AddressFragment extends BaseFragment implements View.OnClickListener {

    private XRecyclerView recyclerView;
    private TextView tv_btn, tv_info;
    private CommonRecyclerAdapter<AddressModel> adapter = null;
    private List<AddressModel> address_list;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.frag_address_recyclerview);
        tv_btn = (TextView) view.findViewById(R.id.frag_address_btn);
        tv_info = (TextView) view.findViewById(R.id.frag_address_info);
        //根据是否登录显示不同界面
        if (!App.isLogin()) {
            tv_btn.setText("去登录");
            tv_info.setText("您还没有登录");
        } else {
            //获取收货地址
            Map<String, String> map = new HashMap<>();
            // The query sends no parameters, and refresh does not look at request code 100; it
            // handles every response the same way.
            RequestMode model = new RequestMode("personal/receiptaddress/query", map, 100);
            api.requestData(this, model);
        }
        // The listener is attached in both states because onClick rechecks login when tapped.
        tv_btn.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_address;
    }

    @Override
    public void onClick(View v) {

        //如果没有登录先去登录
        if (!App.isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            startActivity(new Intent(getActivity(), AddAddressActivity.class));
        }
    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        //获取收获地址数据
        address_list = JSONArray.parseArray(model.getReturnData(), AddressModel.class);
        if (address_list != null && address_list.size() > 0) {
            tv_btn.setVisibility(View.GONE);
            tv_info.setVisibility(View.GONE);
        } else {
            // Shown again when the last address is gone after an earlier list hid them.
            tv_btn.setVisibility(View.VISIBLE);
            tv_info.setVisibility(View.VISIBLE);
            tv_btn.setText("去添加");
            tv_info.setText("您还没有收货地址");
        }
        // A new adapter is built on every response, so the recycler always shows the latest list,
        // including an empty one.
        initAdapter();
    }

    private void initAdapter() {
        adapter = new CommonRecyclerAdapter<AddressModel>(getContext(), R.layout.item_address_list, address_list) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, final AddressModel item, int position) {
                // The address line is receipt concatenated with address, the same text returned in
                // the result intent.
                helper.setText(R.id.item_address_list_tv_address, item.getReceipt() + item.getAddress());
                helper.setText(R.id.item_address_list_tv_name, item.getConsignee());
                helper.setText(R.id.item_address_list_tv_remark, item.getLabel());
                // An empty label hides the tag with INVISIBLE rather than GONE; the edit icon is
                // always hidden on this picker.
                if (StringUtil.isNull(item.getLabel())) {
                    helper.getView(R.id.item_address_list_tv_remark).setVisibility(View.INVISIBLE);
                } else {
                    helper.setVisible(R.id.item_address_list_tv_remark, true);
                }
                helper.setVisible(R.id.item_address_list_iv_edit, false);
                helper.setText(R.id.item_address_list_tv_phone, item.getPhone());
                helper.setText(R.id.item_address_list_tv_sex, getSex(item.getSex()));
                helper.setOnClickListener(R.id.item_address_list_root_view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //将地址用户信息返回
                        Intent intent = new Intent();
                        //拼接详细地址
                        intent.putExtra("address", item.getReceipt() + item.getAddress());
                        // Coordinates are passed as strings through String.valueOf, so the
                        // receiver must parse them back.
                        intent.putExtra("lat", String.valueOf(item.getLat()));
                        intent.putExtra("lng", String.valueOf(item.getLng()));
                        // Result code 100 with the extras address, lat and lng goes back to the
                        // launching activity, which is then finished.
                        getActivity().setResult(100, intent);
                        getActivity().finish();
                    }
                });
            }
        };
        // Pull-to-refresh is off; reloads come only from the event handler.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    private CharSequence getSex(int sex) {
        // Only 1 maps to the first title; any other value, including 0, gets the second.
        return sex == 1 ? "先生" : "女士";
    }

    @Override
    @Subscribe
    public void onEventMainThread(OBBaseEvent event) {
        super.onEventMainThread(event);
        // Tags other than the two below are ignored here after the base class has seen them.
        switch (EnumEventTag.valueOf(event.getEventTagInt())) {
            //登录成功后重新获取地址列表
            case LOGIN_SUCCESS:
                //获取收货地址
                Map<String, String> map = new HashMap<>();
                RequestMode model = new RequestMode("personal/receiptaddress/query", map, 100);
                api.requestData(this, model);
                break;
            case UPDATE_ADDRESS_INFO:
                // This is the same query as after login, sent with an empty parameter map.
                RequestMode tmodel = new RequestMode("personal/receiptaddress/query", new HashMap<String, String>(), 100);
                api.requestData(this, tmodel);
                break;
        }
    }
}
