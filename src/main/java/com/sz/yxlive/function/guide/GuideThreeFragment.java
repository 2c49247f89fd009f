/*
 * Shows the last guide page, whose done text ends the guide when tapped by saving the seen flag
 * and moving on to InitActivity.
 */
package com.sz.yxlive.function.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sz.yxlive.InitActivity;
import com.sz.yxlive.R;
import com.sz.yxlive.function.common.BaseFragment;
import com.sz.yxlive.util.SPUtil;

/**
 * Description: 第三张引导页
 */
public class GuideThreeFragment extends BaseFragment implements View.OnClickListener {

    private TextView mDoneTv;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mDoneTv = (TextView) view.findViewById(R.id.frag_guide_tv);
        mDoneTv.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_guide_three;
    }

    public static GuideThreeFragment newInstance() {
        return new GuideThreeFragment();
    }

    @Override
    public void onClick(View v) {
        // Saving the flag before leaving makes GuideActivity forward to InitActivity on every
        // later start; finishing the holding activity takes the pager off the back stack.
        SPUtil.saveGuide(true);
        startActivity(new Intent(getHoldingActivity(), InitActivity.class));
        getHoldingActivity().finish();
    }
}
