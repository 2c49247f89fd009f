/*
 * Decides at launch whether to show the three-page intro. When SPUtil reports the guide as already
 * seen, it forwards straight to InitActivity and finishes; otherwise it builds a full-screen pager
 * of the first, second and third guide fragments. The flag is written only by the third page's
 * button, which also launches InitActivity and finishes this activity, so later launches skip the
 * pager.
 */
package com.sz.yxlive.function.guide;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import com.sz.yxlive.InitActivity;
import com.sz.yxlive.R;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {


    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The fullscreen flag is already set, so it applies on both branches; on the forward
        // branch iniView never runs and mFragments stays empty.
        if (SPUtil.getGuide()) {
            startActivity(new Intent(this, InitActivity.class));
            finish();
        } else {
            iniView();
        }
    }

    private void iniView() {
        // On Lollipop and later the layout extends under a transparent status bar; older versions
        // only get the fullscreen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        mViewPager = findView(R.id.act_guide_vp);
        mFragments.add(GuideFistFragment.newInstance());
        mFragments.add(GuideSecondFragment.newInstance());
        mFragments.add(GuideThreeFragment.newInstance());
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };

        mViewPager.setAdapter(mAdapter);
        // The limit equals the page count (3), so every guide page stays attached while swiping.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());
    }

    @Override
    protected int getLayoutId() {
        // This layout holds the pager with id act_guide_vp that iniView looks up.
        return R.layout.act_guide;
    }
}
