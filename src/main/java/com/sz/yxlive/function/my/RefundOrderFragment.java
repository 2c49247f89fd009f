/*
 * Order screen fragment whose initView and loadData have empty bodies; it reuses the
 * frag_my_all_order layout and is created through newInstance without arguments.
 */
package com.sz.yxlive.function.my;

import android.os.Bundle;
import android.view.View;

import com.sz.yxlive.R;
import com.sz.yxlive.function.common.BaseFragment;

public class RefundOrderFragment extends BaseFragment {


    public static RefundOrderFragment newInstance() {
        return new RefundOrderFragment();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_my_all_order;
    }
}
