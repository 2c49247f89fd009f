/*
 * Shows the second guide page from its own layout, with no bound views or data loading;
 * GuideActivity adds it at pager position 1 through newInstance.
 */
package com.sz.yxlive.function.guide;

import android.os.Bundle;
import android.view.View;

import com.sz.yxlive.R;
import com.sz.yxlive.function.common.BaseFragment;

/**
 * Description: 第二张引导页
 */
public class GuideSecondFragment extends BaseFragment {

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_guide_second;
    }

    public static GuideSecondFragment newInstance() {
        return new GuideSecondFragment();
    }
}
