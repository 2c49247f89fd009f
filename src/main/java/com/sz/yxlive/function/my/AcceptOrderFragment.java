/*
 * Fragment for accepted orders that reuses the all-orders layout and, when its data load runs,
 * writes its own class name into that layout's text view.
 */
package com.sz.yxlive.function.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sz.yxlive.R;
import com.sz.yxlive.function.common.BaseFragment;

public class AcceptOrderFragment extends BaseFragment{
    public static AcceptOrderFragment newInstance() {
        return new AcceptOrderFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_my_all_order;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        textView = (TextView) view.findViewById(R.id.my_order_xrec_tv);
    }

    @Override
    protected void loadData() {
            // Depends on initView having already assigned textView.
            textView.setText("AcceptOrderFragment");
    }

    TextView textView;
}
