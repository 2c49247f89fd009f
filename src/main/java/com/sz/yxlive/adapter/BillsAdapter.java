/*
 * Binds bill records to recycler rows: it fills the common text fields, then picks one of several
 * row layouts from a numeric type. By default each row's type comes from the item itself; once
 * setType is called, one fixed type is used for every row.
 */
package com.sz.yxlive.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.yxlive.R;
import com.sz.yxlive.adapter.recycler.BaseAdapterHelper;
import com.sz.yxlive.adapter.recycler.CommonRecyclerAdapter;
import com.sz.yxlive.bean.BillsDetail;
import com.sz.yxlive.util.MyHtmlUtil;

public class BillsAdapter extends CommonRecyclerAdapter<BillsDetail> {

    private Context mContext;
    /**
     * Type that selects the row layout; it starts at 1 and, while isAll is true, is overwritten
     * with each bound item's number.
     */
    private int mType = 1;
    /**
     * Cleared by setType and never set back, so a fixed type stays in force for the life of the
     * adapter.
     */
    private boolean isAll = true;

    public BillsAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        mContext = context;
    }

    /**
     * While isAll holds, this returns the number of the most recently bound item rather than a
     * chosen type.
     */
    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
        isAll = false;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, BillsDetail item, int position) {

        helper.setText(R.id.bills_item_time_tv,item.getCreateTimeH());
        helper.setText(R.id.bills_item_calendar_tv,item.getCreateDate());
        helper.setText(R.id.bills_item_price_tv,item.getMoney());
        helper.setText(R.id.bills_item_explain_tv,item.getInfo());
        helper.setText(R.id.bills_item_status_tv,item.getType());

        // Both withdraw sections are hidden on every bind because rows are recycled, and only
        // cases 1 and 5 show their own section again.
        RelativeLayout rel = helper.retrieveView(R.id.bills_item_withdraw_rel);
        rel.setVisibility(View.GONE);

        RelativeLayout apply_rel = helper.retrieveView(R.id.bills_item_apply_withdraw_rel);
        apply_rel.setVisibility(View.GONE);

        TextView explain = helper.retrieveView(R.id.bills_item_explain_tv);

        // when no fixed type was set, each item uses its own type
        int type = item.getNumber();
        if(isAll){
            mType = type;
        }
        // Type values not listed leave the explain text holding the plain info set above; type 5,
        // for example, replaces the price with the arrival money and shows the applied amount
        // beside the tips label.
        switch (mType){
            case 1:
                helper.retrieveView(R.id.bills_item_time_calendar_tv).setVisibility(View.VISIBLE);
                helper.setText(R.id.bills_item_time_calendar_tv,item.getArrivalDate()+"   "+item.getArrivalTimeH());
                helper.setText(R.id.bills_item_tips, mContext.getString(R.string.bills_item_time_tips));
                explain.setText(mContext.getString(R.string.item_bills_ordernum) + item.getOrderNumber());
                rel.setVisibility(View.VISIBLE);
                break;
            case 5:
                helper.setText(R.id.bills_item_apply_tv, mContext.getString(R.string.bills_item_tips)+"   "+item.getApplyMoney());
                helper.setText(R.id.bills_item_price_tv, item.getArrivalMoney());
                explain.setText(MyHtmlUtil.fromHtml(item.getState()));
                apply_rel.setVisibility(View.VISIBLE);
                break;
            case 2:
                explain.setText(MyHtmlUtil.fromHtml(item.getInfo()));
                break;
            case 3:
            case 4:
                explain.setText(mContext.getString(R.string.item_bills_ordernum) + item.getOrderNumber());
                break;
            case 6:
                explain.setText(MyHtmlUtil.fromHtml(item.getInfo()));
                break;
            case 7:
                explain.setText(MyHtmlUtil.fromHtml(item.getInfo()));
                break;
        }
    }
}
