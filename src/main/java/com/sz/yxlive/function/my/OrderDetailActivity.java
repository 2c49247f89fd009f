/*
 * Shows one order's detail. It reads an order id from the launching intent and requests the
 * detail. On success it fills a header with order and progress info, a commodity list, a footer
 * with totals, and up to two action buttons. The list starts trimmed to two rows, and the footer's
 * checkbox switches between the full and trimmed lists. Button taps send reorder or status-update
 * requests, or open evaluation screens. Replies come back through refresh keyed by request code: a
 * status change reloads the detail, and a reorder opens the shop cart. The toolbar icon calls the
 * order's phone number once the call permission is granted.
 */
package com.sz.yxlive.function.my;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.yxlive.R;
import com.sz.yxlive.adapter.recycler.BaseAdapterHelper;
import com.sz.yxlive.adapter.recycler.CommonRecyclerAdapter;
import com.sz.yxlive.adapter.recycler.RecycleDivider;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.OrderButton;
import com.sz.yxlive.bean.OrderDetailList;
import com.sz.yxlive.bean.OrderDetailModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.config.ImageLoaderConfig;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.function.home.MerchantSohpCartActivity;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.util.permission.PermissionFail;
import com.sz.yxlive.util.permission.PermissionSuccess;
import com.sz.yxlive.util.permission.PermissionUtil;
import com.sz.yxlive.view.OBDialogConfirm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情页
 */


public class OrderDetailActivity extends BaseActivity {
    /**
     * Request code for the detail load. Codes 1 to 3 are reused by the button actions, so it must
     * stay distinct from those.
     */
    private static final int ORDERDETAIL=30220;
    /**
     * Order id from the intent extra, where -1 means none was passed. In that case no detail
     * request is made and mOrderDetail stays null.
     */
    private int orderId = -1;
    private XRecyclerView mXRecyclerView;
    private TextView mLeft, mRight;
    private OrderDetailHeader mHeader;
    private OrderDetailFoot mFoot;
    /**
     * Last successfully loaded detail. It is null until the first successful reply and is read by
     * button handling and by the phone call.
     */
    private OrderDetailModel mOrderDetail;
    private OrderDetailAdapter adapter;
    private View mMiddle;
   /**
    * Full commodity list of the current order, shown when the footer checkbox is checked.
    */
   List<OrderDetailList>datas=new ArrayList<>();
    /**
     * At most the first two commodities, shown when the checkbox is unchecked. For two or fewer
     * items it holds the same entries as datas.
     */
    List<OrderDetailList>data2=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCustomView(false);
        getToolbarTitle().setText("订单详情");
        setToolBarSubIcon(R.drawable.icon_telephone);
        setToolBarListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call();
            }
        });

        setShowBacking(true);
        // Reads orderId and, when one was passed, also sends the first detail request.
        handlerIntent();
        initView();
    }

    private void handlerIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            orderId = intent.getExtras().getInt("orderId", -1);

        }

        if (orderId != -1) {
            getOrderDetailData(orderId);
        }
    }

    /**
     * Posts the id as a string under orderid. The ORDERDETAIL request code makes refresh parse the
     * reply as an order detail. It is called again after a successful status update.
     */
    private  void getOrderDetailData(int id){
      Map<String,String>params=new HashMap<>();
        params.put("orderid",id+"");
        RequestMode request=new RequestMode("personal/orderinfo/detail",params,ORDERDETAIL);
        request.setShowDialog(true);
        api.requestData(this,request);
    }
    private void initView() {
        mXRecyclerView = findView(R.id.order_detail_xrecycleview);
        mLeft = findView(R.id.my_order_detail_left_tv);
        mRight = findView(R.id.my_order_detail_right_tv);
        mMiddle=findView(R.id.my_order_detail_middle_tv);

        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);
        adapter=new OrderDetailAdapter(this,R.layout.item_order_detail_list);
        mHeader=new OrderDetailHeader(this);
        mFoot=new OrderDetailFoot(this);
        // The header holds order info and the progress grid. The foot, set as the list's foot
        // view, holds the totals and the expand checkbox.
        mXRecyclerView.addHeaderView(mHeader);
        mXRecyclerView.setFootView(mFoot);
        mXRecyclerView.setLoadingMoreEnabled(true);
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.addItemDecoration(new RecycleDivider(this,LinearLayoutManager.HORIZONTAL));

        mXRecyclerView.setAdapter(adapter);
        // Toggling the checkbox swaps between the full and two-item lists. With 5 commodities,
        // checked shows all 5 and unchecked shows items 0 and 1.
        mFoot.setAddMoreListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    adapter.replaceAll(datas);
                }else{
                    adapter.replaceAll(data2);
                }
                mXRecyclerView.notifyDataChanged();
            }
        });
    }
    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        // Only successful replies are handled here, dispatched by the request code the call was
        // sent with. Other results go no further than the base class.
        if(model.getReturnResult()==RequestConfig.RESULT_CODE_SUCCESS){
            switch (requestCode){
                case ORDERDETAIL:
                    // Header and foot are filled from the new model before the list. The foot also
                    // decides whether the expand checkbox is visible.
                    mOrderDetail=JsonUtil.json2Object(model.getReturnData(),OrderDetailModel.class);
                    mHeader.updateView(mOrderDetail);
                    mFoot.updateView(mOrderDetail);
                    List<OrderDetailList>data=mOrderDetail.getCommodity();
                    // Both lists are cleared first, so a reload after a status change does not
                    // append to the earlier items.
                    datas.clear();
                    data2.clear();
                    datas.addAll(data);
                    // Only lists longer than two are trimmed. With 3 items, data2 gets items 0 and
                    // 1 and two rows show. With 2 items, both lists hold the same two.
                    if(data.size()>2){
                        data2.add(data.get(0));
                        data2.add(data.get(1));
                        adapter.replaceAll(data2);
                    }else{
                        adapter.replaceAll(data);
                        data2.addAll(data);
                    }
                    mXRecyclerView.notifyDataChanged();

                    List<OrderButton>buttons=mOrderDetail.getButton();
                    // Zero buttons hide the bar, and one shows only the left view. Two show left,
                    // middle and right, and any other count leaves the views as they were. Each
                    // view's tag carries the button value that handleButton later reads.
                    switch (buttons.size()){
                        case 0:
                            mLeft.setVisibility(View.GONE);
                            mRight.setVisibility(View.GONE);
                            mMiddle.setVisibility(View.GONE);
                            break;
                        case 1:

                            mLeft.setVisibility(View.VISIBLE);
                            mRight.setVisibility(View.GONE);
                            mMiddle.setVisibility(View.GONE);
                            mLeft.setText(buttons.get(0).getName());
                            mLeft.setTag(buttons.get(0).getValue());
                            mLeft.setOnClickListener(mOnClickListener);
                            break;
                        case 2:
                            mLeft.setVisibility(View.VISIBLE);
                            mRight.setVisibility(View.VISIBLE);
                            mMiddle.setVisibility(View.VISIBLE);
                            mLeft.setText(buttons.get(0).getName());
                            mLeft.setTag(buttons.get(0).getValue());
                            mRight.setText(buttons.get(1).getName());
                            mRight.setTag(buttons.get(1).getValue());
                            mRight.setOnClickListener(mOnClickListener);
                            mLeft.setOnClickListener(mOnClickListener);
                            break;
                    }
                    break;
                // Reply to the reorder request sent from handleButton. It opens the shop cart for
                // this order's merchant.
                case AllOrderFragment.BUTTOM1:
                    Intent intent=new Intent(OrderDetailActivity.this, MerchantSohpCartActivity.class);
                    intent.putExtra("merchantId",mOrderDetail.getMerchantShopId());

                    intent.putExtra("merchantName",1);
                    startActivity(intent);
                    break;
                // A status update uses the status value as its request code, so a successful
                // update lands here. It then reloads the detail to get the new state and buttons.
                case AllOrderFragment.BUTTOM2:
                case AllOrderFragment.BUTTOM3:
                    getOrderDetailData(orderId);
                    break;
            }
        }
    }

    /**
     * Shared by both bottom views. The tag is parsed from its string form into the button value,
     * and taps are ignored until a detail has loaded.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int tag = Integer.valueOf(v.getTag().toString());
            int id = v.getId();
            if (mOrderDetail != null) {
                switch (id) {
                    case R.id.my_order_detail_left_tv:

                        handleButton(tag);
                        break;
                    case R.id.my_order_detail_right_tv:

                        handleButton(tag);
                        break;
                }
            }
        }
    };

    /**
     * Maps a button value to its action; values other than the five listed do nothing.
     */
    private void handleButton(int value){
        switch (value){
            case AllOrderFragment.BUTTOM1:
                // The request code is BUTTOM1, so refresh opens the cart once the server accepts
                // the reorder.
                againOrder(orderId,mOrderDetail.getMerchantShopId(),AllOrderFragment.BUTTOM1);
                break;
            case AllOrderFragment.BUTTOM2:
                updateOrderStatus(orderId,value);
                break;
            case AllOrderFragment.BUTTOM3:
                updateOrderStatus(orderId,value);
                break;
            case AllOrderFragment.BUTTOM4:
                Intent addEvalua=new Intent(OrderDetailActivity.this, AddEvaluateActivity.class);
                addEvalua.putExtra("merchantId",mOrderDetail.getMerchantShopId());
                addEvalua.putExtra("merchantName",mOrderDetail.getMerchantShopName());
                addEvalua.putExtra("orderId",orderId);
                startActivity(addEvalua);
                break;
            case AllOrderFragment.BUTTOM5:
                startActivity(new Intent(OrderDetailActivity.this,MyEvaluateListActivity.class));
                break;
        }
    }
    /**
     * Sends the button value as both the new status and the request code, which is how refresh
     * knows to reload afterwards.
     */
    private void updateOrderStatus(int orderId,int value){
        Map<String,String>params=new HashMap<>();
        params.put("id",orderId+"");
        params.put("status",value+"");
        RequestMode request=new RequestMode("personal/orderinfo/updateStatus",params,value);
        request.setShowDialog(true);
        api.requestData(this,request);
    }
    private void againOrder(int orderId, int merchantShopId,int request){
        Map<String,String>params=new HashMap<>();
        params.put("orderInfoId",orderId+"");
        params.put("merchantShopId",merchantShopId+"");
        RequestMode requestMode=new RequestMode("personal/orderinfo/againSingle",params,request);
        requestMode.setShowDialog(true);
        api.requestData(this,requestMode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_order_detail;
    }


    private void call(){
        PermissionUtil.needPermission(OrderDetailActivity.this,100,Manifest.permission.CALL_PHONE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system's result, together with this activity, to PermissionUtil.
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
    @PermissionSuccess
    private void grantPermissionSuccess(int requestCode) {
        // Dials directly with the call action instead of opening the dialer. If no detail has
        // loaded or it has no phone, a toast says the number is empty.
        if(mOrderDetail!=null&&!TextUtils.isEmpty(mOrderDetail.getPhone())){
            Intent phoneIntent = new Intent(
                    "android.intent.action.CALL",
                    Uri.parse("tel:" + mOrderDetail.getPhone()));
            startActivity(phoneIntent);
        }else{
           ToastUtil.showToastWithoutContext("电话号码为空！");
        }

    }

    @PermissionFail
    private void grantPersmissionFail(int requestCode) {
        // On denial, shows a dialog whose confirm button opens this app's system settings page,
        // where the permission can be turned on.
        OBDialogConfirm permission_dialog = new OBDialogConfirm(this);
        permission_dialog.setTextContent("拨打电话权限已被禁止，会导致部分功能无法使用，是否开启权限?");
        permission_dialog.setTextTitle("权限已被禁止");
        permission_dialog.mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
        permission_dialog.showCenter();
    }
    /**
     * Binds one commodity row. The price follows the money symbol, and the count follows the count
     * symbol with the merchant company in parentheses, as in symbol, 3, (company).
     */
    class OrderDetailAdapter extends CommonRecyclerAdapter<OrderDetailList> {

        public OrderDetailAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        public void onUpdate(BaseAdapterHelper helper, OrderDetailList item, int position) {
            helper.setText(R.id.item_order_detail_goods_name_tv,item.getCommodityName());
            helper.setText(R.id.item_order_detail_goods_price_tv,OrderDetailActivity.this.getString(R.string.com_money_symbol)+item.getCommodityPrice());
            helper.setText(R.id.item_order_detail_goods_count_tv,OrderDetailActivity.this.getString(R.string.com_count_symbol)+item.getNum()+"("+item.getMerchantCompany()+")");
            ImageView icon=helper.retrieveView(R.id.item_order_detail_goods_icon_iv);

            // Loads the goods image into the row's icon view.
            ImageLoaderConfig.displayGoodsIcon(item.getImagePath(),icon);
        }
    }

}
