/*
 * Header view above the order's commodity list. It shows order number, address, remarks, trade
 * type, shop name and shop image. It draws the order's progress flow as a single-row grid inside a
 * nested XRecyclerView. Each updateView builds a fresh layout manager and adapter from the model's
 * flow list. OrderStatusAdapter sizes each step's icon and connector line from the screen width
 * and colors them by whether the step is lit.
 */
package com.sz.yxlive.function.my;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.yxlive.R;
import com.sz.yxlive.adapter.recycler.BaseAdapterHelper;
import com.sz.yxlive.adapter.recycler.CommonRecyclerAdapter;
import com.sz.yxlive.bean.OrderDetailModel;
import com.sz.yxlive.bean.OrderStatus;
import com.sz.yxlive.config.ImageLoaderConfig;
import com.sz.yxlive.util.ViewUtil;

import java.util.List;

/**
 * 订单详情头部
 */

public class OrderDetailHeader extends LinearLayout {
    private XRecyclerView mXRecyclerView;
    private LinearLayout mStatus,mTime;
    private Context mContext;
    private ImageView mIcon;
    private TextView mOrderId,mAddress,mRemark,mShopName,mType;
    public OrderDetailHeader(Context context) {
        super(context);
        mContext=context;
        init(context);
    }

    public OrderDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        init(context);
    }

    public void init(Context context){
        View view=inflate(context, R.layout.order_detail_header,this);
        mOrderId=(TextView) view.findViewById(R.id.order_detail_orderid_tv);
        mAddress=(TextView)view.findViewById(R.id.order_detail_address_tv);
        mRemark=(TextView)view.findViewById(R.id.order_detail_remark_tv);
        mType=(TextView)view.findViewById(R.id.order_detail_type_tv);
        mShopName=(TextView)view.findViewById(R.id.my_order_shopname_tv);
        mIcon=(ImageView)view.findViewById(R.id.my_order_shop_icon_iv);
        mStatus=(LinearLayout)view.findViewById(R.id.my_order_detail_status_lin);
        mTime=(LinearLayout)view.findViewById(R.id.my_order_detail_time_lin);
        mXRecyclerView=(XRecyclerView)view.findViewById(R.id.order_detail_status_xrev);
    }

    public void updateView(OrderDetailModel detailModel){
        // The order number is turned into text by concatenation before being set.
        mOrderId.setText(detailModel.getOrderNumber()+"");
        mAddress.setText(detailModel.getReceiptAddress());
        mRemark.setText(detailModel.getRemarks());
        mType.setText(detailModel.getTradeType());
        mShopName.setText(detailModel.getMerchantShopName());

        ImageLoaderConfig.displayOrderIcon(detailModel.getStorefrontPath(),mIcon);
        initLinearLayout(detailModel);
    }

    /**
     * Builds the progress grid, then empties the time and status containers, so they stay empty
     * after every update.
     */
    private void initLinearLayout(OrderDetailModel detailModel){
        List<OrderStatus>status=detailModel.getOrderFlow();

        initRecyclerView(status);
        mTime.removeAllViews();
        mStatus.removeAllViews();

    }
    private void initRecyclerView(List<OrderStatus>status){
        int len=status.size();
        // One column per flow step, so all steps share a single row. An empty flow still gets one
        // column, since GridLayoutManager rejects a span count of 0.
        GridLayoutManager layoutManager=new GridLayoutManager(mContext,Math.max(1,len));

        mXRecyclerView.setLayoutManager(layoutManager);
        // A new adapter on each call, so reloading replaces the previous steps instead of adding
        // to them.
        OrderStatusAdapter gridListAdapter = new OrderStatusAdapter(mContext, R.layout.item_my_order_grid_list);
        gridListAdapter.addAll(status);
        mXRecyclerView.setAdapter(gridListAdapter);
        // The grid is a fixed display: loading more and pull refresh are off, its footer is
        // hidden, and no-more is set.
        mXRecyclerView.setLoadingMoreEnabled(false);
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.setFootViewVisable(false);
        mXRecyclerView.setNoMore(true);
        mXRecyclerView.setVisibility(VISIBLE);
    }
    class OrderStatusAdapter extends CommonRecyclerAdapter<OrderStatus> {
        /**
         * Initial value only; it is overwritten on every bind.
         */
        private int width = 30;


        public OrderStatusAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        public OrderStatusAdapter(Context context, int layoutResId, List<OrderStatus> data) {
            super(context, layoutResId, data);
        }

        @Override
        public void onUpdate(BaseAdapterHelper helper, OrderStatus item, int position) {
            int size=getData().size();
            width = ViewUtil.getScreenWidth() / (size*2+1);
            TextView status =  helper.retrieveView(R.id.my_order_item_status_iv);
            status.setText(item.getInfo());
            TextView time =  helper.retrieveView(R.id.my_order_item_time_iv);
            time.setText(item.getCreateTime());


            ImageView icon = helper.retrieveView(R.id.my_order_item_icon_iv);
            // Casts to FrameLayout params, so the icon's parent in the item layout must be a
            // FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) icon.getLayoutParams();
            params.width = width;
            params.height = width;
            icon.setLayoutParams(params);
            ImageLoaderConfig.displayHomeShopIcon(item.getAndroidImgPath(), icon);

            ImageView line = helper.retrieveView(R.id.my_order_item_line_iv);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) line.getLayoutParams();
            lp.width = width*2;
            lp.height = 6;
            line.setLayoutParams(lp);
            line.setVisibility(VISIBLE);
            // The first step has nothing before it to connect to, so its line is invisible but
            // still takes up its space.
            if(position==0){
                line.setVisibility(INVISIBLE);
            }
            // Lit steps use the main color for both line and status text; other steps use the sub
            // black text color.
            if (item.isBright()) {
                int color=ContextCompat.getColor(OrderDetailHeader.this.getContext(),R.color.main_color);
                line.setBackgroundColor(color);
                status.setTextColor(color);
            } else {
                int color=ContextCompat.getColor(OrderDetailHeader.this.getContext(),R.color.text_sub_black_color);
                line.setBackgroundColor(color);
                status.setTextColor(color);
            }
        }
    }
}
