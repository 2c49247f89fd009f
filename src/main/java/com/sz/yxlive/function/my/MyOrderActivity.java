/*
 * Shows the user's orders as a tabbed pager with one AllOrderFragment per order status. Tab labels
 * and status values come from OrderTypeModel rows stored through LitePal, or from the built-in
 * arrays when no rows are stored. The starting tab comes from the "order" int extra. onCreate
 * reads that extra before it builds the pager so that initData can select the tab. onNewIntent
 * selects the tab again on the pager that already exists.
 */
package com.sz.yxlive.function.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sz.yxlive.R;
import com.sz.yxlive.bean.OrderTypeModel;
import com.sz.yxlive.function.HomeActivity;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MyOrderActivity extends BaseActivity {
    /**
     * Intent extra key for the zero-based tab index to open. When the extra is absent the index
     * defaults to 0.
     */
    public static final String ORDERFLAG = "order";
    private List<Fragment> mFragments = new ArrayList<>();
    private MyViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private TabLayout mTabLayout;
    /**
     * Tab index requested by the intent. initData applies it on the first build, and
     * handleNewIntent applies it afterwards.
     */
    private int pos = 0;
    private String[] titles;
    /**
     * mOrderTitles and status are parallel arrays, so title i pairs with status i (for example
     * "已支付" with 2). The fallback loop indexes status by titles.length, so the two arrays must
     * keep the same length.
     */
    private String[] mOrderTitles = {"全部", "已支付", "已收货", "已完成", "已关闭"};
    private int[] status = {1, 2, 3, 4, 5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbar().setVisibility(View.VISIBLE);
        getToolbarTitle().setText(R.string.my_order_title);
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back action opens HomeActivity.
                startActivity(new Intent(MyOrderActivity.this, HomeActivity.class));

            }
        });
        // This must run before initTitleData, because initData selects the tab stored in pos.
        handleIntent(getIntent());
        setShowBacking(true);
        // initView must come before initTitleData, because initData uses mViewPager and
        // mTabLayout.
        initView();
        initTitleData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNewIntent(intent);
    }

    private void handleNewIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            pos = intent.getExtras().getInt(ORDERFLAG, 0);
        }
        // A new intent only moves the pager once it exists. The pos that was read is still kept,
        // so a later build can use it.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(pos);
        }
    }

    private void handleIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            pos = intent.getExtras().getInt(ORDERFLAG, 0);
        }
    }

    private void initTitleData() {
        List<OrderTypeModel> orders = DataSupport.findAll(OrderTypeModel.class);
        int size = orders.size();
        if (size > 0) {
            titles = new String[size];
            for (int i = 0; i < size; i++) {
                OrderTypeModel order = orders.get(i);
                // Each stored row's value is parsed as the status for its fragment. A value that
                // is not numeric throws NumberFormatException out of onCreate.
                int value = Integer.valueOf(order.getValue());
                titles[i] = order.getName();
                mFragments.add(AllOrderFragment.newInstance(value));
            }
            initData();
        } else {
            // No stored order types: fall back to the built-in tabs
            titles = mOrderTitles;
            for (int i = 0; i < titles.length; i++) {
                mFragments.add(AllOrderFragment.newInstance(status[i]));
            }
            initData();
        }
    }

    private void initView() {
        mViewPager = findView(R.id.myorder_myviewpager);
        mTabLayout = findView(R.id.myorder_tabLayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }

    private void initData() {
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
        // The offscreen limit equals the page count, so every tab's fragment stays alive. For
        // example, 5 tabs with a limit of 5 keep all pages loaded while the user swipes.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());
        mTabLayout.setupWithViewPager(mViewPager);
        // setupWithViewPager creates the tabs from the adapter, so custom views can only be
        // attached after it runs. Tab i gets titles[i].
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null)
                tab.setCustomView(getTabView(i));
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The tab is selected only after the adapter is set, so the index refers to real pages.
        mViewPager.setCurrentItem(pos);
        mViewPager.setSlide(true);
    }

    private View getTabView(int i) {
        // The view is inflated without a parent. The tab then takes it as its custom view.
        View v = LayoutInflater.from(this).inflate(R.layout.common_tab_item, null);
        TextView tv = (TextView) v.findViewById(R.id.common_tab_item_tv);
        tv.setText(titles[i]);
        return v;
    }
}
