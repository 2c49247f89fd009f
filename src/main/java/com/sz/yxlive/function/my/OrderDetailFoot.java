/*
 * Footer view below the order's commodity list, inflated into itself by init, which both
 * constructors run. It shows order total, subsidy and final sum, each after a money symbol. It
 * exposes a checkbox whose listener the owner sets to expand or collapse the list. updateView
 * reads the model's commodity list, so that list must be non-null.
 */
package com.sz.yxlive.function.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sz.yxlive.R;
import com.sz.yxlive.bean.OrderDetailModel;

/**
 * 显示订单详情或订单进度页面底部条目
 */

public class OrderDetailFoot extends LinearLayout {
    private TextView mPrice,mSubsidy,mTotall;



    private Context mContext;
    private CheckBox mAddMore;
    public OrderDetailFoot(Context context) {
        super(context);
        mContext=context;
        init(context);
    }

    public OrderDetailFoot(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        init(context);
    }

    public void init(Context context){
        View view=inflate(context, R.layout.order_detail_foot,this);
        mPrice=(TextView)view.findViewById(R.id.order_detail_price);
        mSubsidy=(TextView)view.findViewById(R.id.order_detail_subsidy);
        mTotall=(TextView)view.findViewById(R.id.order_detail_totall);
        mAddMore=(CheckBox)view.findViewById(R.id.order_detail_add_more_cb);
    }

    public void setAddMoreListener(CompoundButton.OnCheckedChangeListener listener){
        mAddMore.setOnCheckedChangeListener(listener);
    }
    public void updateView(OrderDetailModel detailModel){
        mPrice.setText(mContext.getString(R.string.com_money_symbol)+detailModel.getOrderTotal()+"");
        // A zero subsidy shows as a plain amount. Any other value gets the negative symbol before
        // the money symbol, marking it as a deduction.
        if(detailModel.getSubsidy()==0.00||detailModel.getSubsidy()==0.0){
            mSubsidy.setText(mContext.getString(R.string.com_money_symbol)+detailModel.getSubsidy()+"");
        }else{
            mSubsidy.setText(mContext.getString(R.string.com_negative_symbol)+mContext.getString(R.string.com_money_symbol)+detailModel.getSubsidy()+"");
        }
        mTotall.setText(mContext.getString(R.string.com_money_symbol)+detailModel.getSummation()+"");
        // The checkbox shows only with more than two commodities, matching the two-row trimming
        // the activity applies to the list.
        if(detailModel.getCommodity().size()<=2){
            mAddMore.setVisibility(View.GONE);
        }else{
            mAddMore.setVisibility(View.VISIBLE);
        }
    }
}
