/*
 * Shows a merchant's shop page with three swipeable tabs (commodities, shop details and comments)
 * and a bottom checkout bar with the cart count and total. onCreate reads the merchant id from the
 * Intent and requests the shop info. refresh then parses the reply, hands the model to the three
 * fragments, fills the header and cart bar, and builds the pager through initData. Toolbar taps
 * send add or cancel favourite requests, whose replies flip the shared merchant_model and
 * collectStatus. Event-bus messages reload the shop or update the cart numbers.
 */
package com.sz.yxlive.function;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.yxlive.App;
import com.sz.yxlive.R;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.MerchantDetailModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.bean.ShopCartEventModel;
import com.sz.yxlive.config.ImageLoaderConfig;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.event.EnumEventTag;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.function.common.BaseFragment;
import com.sz.yxlive.function.common.LoginActivity;
import com.sz.yxlive.function.home.CommentListFragment;
import com.sz.yxlive.function.home.CommodityUpdateListFragment;
import com.sz.yxlive.function.home.MerchantSohpCartActivity;
import com.sz.yxlive.function.home.ShopDetailFragment;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.ResourcesUtil;
import com.sz.yxlive.util.StringUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.util.eventbus.OBBaseEvent;
import com.sz.yxlive.util.eventbus.OBEventManager;
import com.sz.yxlive.view.ScrollableLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Classname ShopActivity
 * @Description 店铺(商家专栏)
 **/

public class ShopActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes passed to api.requestData; refresh switches on them to tell the shop-info
     * reply from the favourite reply.
     */
    private final int REQUEST_COLLECT_STATUS = 10000;
    private final int REQUEST_MERCHANT_INFO = 100;
    /**
     * COLLECT_NO/YES are the isCollect values from the server, and COLLECT_TYPE_ADD/CANCEL are the
     * "type" values sent when changing the favourite state.
     */
    private final int COLLECT_NO = 0;
    private final int COLLECT_YES = 1;
    private final int COLLECT_TYPE_ADD = 1;
    private final int COLLECT_TYPE_CANCEL = 2;

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private TextView tv_totalPrice, tv_totalNum;
    private TextView tv_account;
    //控件是否结束生命
    private boolean hasStop = false;

    private RelativeLayout rl_bottom;

    /**
     * Page order here must match mOrderTitles, because getTabView labels tab i with
     * mOrderTitles[i].
     */
    private List<BaseFragment> mFragments = new ArrayList<>();
    private CommodityUpdateListFragment commodityUpdateListFragment = new CommodityUpdateListFragment();
    private ShopDetailFragment shopDetailFragment = new ShopDetailFragment();
    private CommentListFragment commentListFragment = new CommentListFragment();
    private ImageView iv_shopCart, iv_head;
    /**
     * Stays null until a successful shop-info reply is parsed, so code that reads it must run
     * after that reply.
     */
    private MerchantDetailModel merchant_model;
    /**
     * Read from the Intent, and sent both as the shop id in loadData and as the id passed on to
     * the cart screen.
     */
    private int merchantId;

    //店铺是否被收藏(0：否，1：是)
    private int collectStatus = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.act_a_shop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIntentData must run before loadData so the request carries the real id, and initView
        // must run first so the reply handler has views to fill.
        super.onCreate(savedInstanceState);
        getIntentData();
        initView();
        loadData();

        setShowBacking(true);
        setToolBarTitle("");
        // Starts with the not-favourited icon; refresh swaps it to the liked icon once the reply
        // says the shop is favourited.
        setToolBarSubIcon(R.drawable.icon_dislike);

        setToolBarListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.toolbar_subtitle://收藏
                        // Taps made before the shop info arrives do nothing, since the current
                        // favourite state is not yet known.
                        if (merchant_model != null) {
                            if (merchant_model.getIsCollect() == COLLECT_YES) {
                                updateCollectStatus(COLLECT_TYPE_CANCEL);
                                return;
                            }
                            updateCollectStatus(COLLECT_TYPE_ADD);
                        }
                        break;
                }
            }
        });

        // Posts an event before closing so other screens can reload their favourites list after a
        // change made here.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通知收藏列表更新
                OBEventManager.post(EnumEventTag.UPDATE_COLLECT_LIST.ordinal());
                finish();
            }
        });
    }

    /**
     * 修改店铺收藏状态
     */
    private void updateCollectStatus(int type) {
        // Sends the request only when merchantId is nonzero; if the Intent had no extra, the id is
        // -1 and the request is still sent.
        if (merchantId != 0) {
            Map<String, String> map = new HashMap<>();
            map.put("merchantShopId", "" + merchantId);
            map.put("type", "" + type);
            // Adding and cancelling use the same endpoint, and the "type" parameter (1 add, 2
            // cancel) picks the action.
            RequestMode model = new RequestMode("personal/collect/add",
                    map, REQUEST_COLLECT_STATUS);
            api.requestData(this, model);
        }
    }

    private void getIntentData() {
        // Falls back to -1 when the Intent carries no "merchantId" extra.
        merchantId = getIntent().getIntExtra("merchantId", -1);
    }

    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + merchantId);
        // Also re-run on the UPDATE_MERCHANT_DETAIL and LOGIN_SUCCESS events; each successful
        // reply rebuilds the pages through refresh.
        RequestMode model = new RequestMode("merchantshop/getMerchantShop", map, REQUEST_MERCHANT_INFO);
        model.setShowDialog(false);
        api.requestData(this, model);
    }

    private void initView() {
        mViewPager = findView(R.id.act_a_test_viewpager);
        mTabLayout = findView(R.id.act_a_test_pagerStrip);
        tv_account = findView(R.id.act_a_test_account);
        tv_totalNum = findView(R.id.act_a_test_tv_num);
        tv_totalPrice = findView(R.id.act_a_test_price);
        iv_shopCart = findView(R.id.act_a_test_iv_cart);
        rl_bottom = findView(R.id.act_a_test_bottom);

        ScrollableLayout scrollableLayout = findView(R.id.act_a_test_scrollableLayout);
        iv_head = findView(R.id.act_a_test_iv_head);
        scrollableLayout.setClickHeadExpand(200);
        tv_account.setOnClickListener(this);
        updateUi();
    }

    /**
     * Runs after every successful shop-info reply, so the list is cleared first to avoid adding
     * the three fragments again on a reload.
     */
    private void initData() {
        mFragments.clear();
        mFragments.add(commodityUpdateListFragment);
        mFragments.add(shopDetailFragment);
        mFragments.add(commentListFragment);

        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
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
        // A limit equal to the page count (3) keeps every page alive while the user swipes, so no
        // fragment is rebuilt.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());
        // Drops the page listeners of an earlier run before the tabs and the cart bar add theirs.
        mViewPager.clearOnPageChangeListeners();
        // Creates one tab per adapter page; the loop below then swaps each tab's view for a custom
        // layout with its title.
        mTabLayout.setupWithViewPager(mViewPager);

        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
        }
        // The cart bar belongs only to the commodities page (position 0), and it is also hidden
        // there when the shop does not allow trading.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position != 0) {
                    rl_bottom.setVisibility(View.GONE);
                    tv_totalPrice.setVisibility(View.GONE);
                    iv_shopCart.setVisibility(View.GONE);
                    tv_totalNum.setVisibility(View.GONE);
                } else {
                    // Safe to read here because initData only runs after merchant_model was parsed
                    // and checked for null.
                    if (merchant_model.getIfAllowTrade() == 2) {
                        rl_bottom.setVisibility(View.GONE);
                        tv_totalPrice.setVisibility(View.GONE);
                        iv_shopCart.setVisibility(View.GONE);
                        tv_totalNum.setVisibility(View.GONE);
                    } else {
                        rl_bottom.setVisibility(View.VISIBLE);
                        tv_totalPrice.setVisibility(View.VISIBLE);
                        iv_shopCart.setVisibility(View.VISIBLE);
                        tv_totalNum.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Selecting page 0 again after a rebuild shows the first tab.
        mViewPager.setCurrentItem(0);
    }

    private String[] mOrderTitles = new String[]{"商品", "详情", "评价"};

    private View getTabView(int position) {
        // Inflated with no parent; the tab supplies the layout when the view is attached.
        View v = LayoutInflater.from(this).inflate(R.layout.common_tab_item, null);
        TextView tv = (TextView) v.findViewById(R.id.common_tab_item_tv);
        tv.setText(mOrderTitles[position]);
        return v;
    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        switch (requestCode) {
            case REQUEST_MERCHANT_INFO:
                // Replies that are not a success leave the screen unchanged.
                if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
                    merchant_model = JsonUtil.json2Object(model.getReturnData(), MerchantDetailModel.class);
                    // If the data cannot be parsed, a toast is shown and the pages are never
                    // built.
                    if (merchant_model == null) {
                        ToastUtil.showToastWithoutContext(R.string.merchant_no_commodity_now);
                        return;
                    }
                    // The fragments get the model before initData attaches them, so they have it
                    // when their views are created.
                    commentListFragment.setData(merchant_model);
                    shopDetailFragment.setData(merchant_model);
                    commodityUpdateListFragment.setData(merchant_model);
                    setToolBarTitle(merchant_model.getMerchantShopName());
                    ImageLoaderConfig.displayCommodityImage(merchant_model.getStorefrontImagePath(), iv_head);
                    // Example: commodityNumber 3 and orderTotal 45.00 give the text "合计 ¥ 45.00",
                    // a count of "3", a green cart icon and a coloured checkout button; a count of
                    // 0 hides both texts and greys the button.
                    if (merchant_model.getCommodityNumber() > 0) {
                        tv_totalNum.setVisibility(View.VISIBLE);
                        tv_totalPrice.setVisibility(View.VISIBLE);
                        tv_totalPrice.setText(String.format("合计 ¥ %s", merchant_model.getOrderTotal()));
                        tv_totalNum.setText(String.valueOf(merchant_model.getCommodityNumber()));
                        iv_shopCart.setImageResource(R.drawable.dpxq_icon_shopcart_green);
                        tv_account.setBackgroundColor(ResourcesUtil.getColor(R.color.shop_jz));
                    } else {
                        tv_totalPrice.setVisibility(View.GONE);
                        tv_totalNum.setVisibility(View.GONE);
                        iv_shopCart.setImageResource(R.drawable.dpxq_icon_shopcart);
                        tv_totalNum.setText("");
                        tv_totalPrice.setText("");
                        tv_account.setBackgroundColor(ResourcesUtil.getColor(R.color.gray));
                    }

                    //店铺是否被收藏(0：否，1：是)
                    if (merchant_model.getIsCollect() == COLLECT_YES) {
                        setToolBarSubIcon(R.drawable.icon_like);
                    }
                    // An ifAllowTrade value of 2 hides the whole cart bar, overriding the
                    // visibility set just above; onPageSelected applies the same rule when page 0
                    // is shown again.
                    if (merchant_model.getIfAllowTrade() == 2) {
                        tv_totalPrice.setVisibility(View.GONE);
                        tv_totalNum.setVisibility(View.GONE);
                        rl_bottom.setVisibility(View.GONE);
                        iv_shopCart.setVisibility(View.GONE);
                    }
                    // Keeps collectStatus equal to the server value, because the favourite reply
                    // uses it to decide which way the state flipped.
                    collectStatus = merchant_model.getIsCollect();
                    // hasStop is set in onDestroy, so a reply that arrives after the activity is
                    // destroyed skips rebuilding the pager.
                    if (!hasStop)
                        initData();
                }
                break;

            case REQUEST_COLLECT_STATUS:
                // The reply body is not read; a success simply flips the state held locally. For
                // example, collectStatus 1 becomes 0, a "cancelled" toast is shown and the dislike
                // icon is set; otherwise the state becomes 1 with the like icon.
                if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
                    if (collectStatus == COLLECT_YES) {
                        merchant_model.setIsCollect(COLLECT_NO);
                        ToastUtil.showToastWithoutContext("取消收藏");
                        collectStatus = merchant_model.getIsCollect();
                        setToolBarSubIcon(R.drawable.icon_dislike);
                        return;
                    }
                    merchant_model.setIsCollect(COLLECT_YES);
                    ToastUtil.showToastWithoutContext("收藏成功");
                    collectStatus = merchant_model.getIsCollect();
                    setToolBarSubIcon(R.drawable.icon_like);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_a_test_account://去结算
                // The count is read back from the text view, which refresh, updateInfo and the
                // cart event all keep current.
                String totalNumStr = tv_totalNum.getText().toString().trim();
                // A user who is not logged in is sent to login. A logged-in user with an empty or
                // non-positive count gets the "please add goods" toast. Only a logged-in user with
                // a positive count reaches the cart screen.
                if (!App.isLogin() || StringUtil.isNull(totalNumStr) || Integer.valueOf(totalNumStr) <= 0) {
                    if (App.isLogin()) {
                        ToastUtil.showToastWithoutContext("请添加商品");
                    } else {
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                    return;
                }
                Intent intent = new Intent(this, MerchantSohpCartActivity.class);
                intent.putExtra("merchantId", merchantId);
                startActivity(intent);
                break;
        }
    }

    /**
     * 更新底部数据的方法
     */
    public void updateInfo(int totalNum, String totalPrice) {
        // Does the same cart-bar update as refresh, driven by the given values: a positive count
        // shows the texts with green styling, and zero or less hides them with grey styling.
        if (totalNum > 0) {
            tv_totalNum.setVisibility(View.VISIBLE);
            tv_totalPrice.setVisibility(View.VISIBLE);
            tv_account.setBackgroundColor(ResourcesUtil.getColor(R.color.shop_jz));
            iv_shopCart.setImageResource(R.drawable.dpxq_icon_shopcart_green);
        } else {
            tv_account.setBackgroundColor(ResourcesUtil.getColor(R.color.gray));
            iv_shopCart.setImageResource(R.drawable.dpxq_icon_shopcart);
            tv_totalNum.setVisibility(View.GONE);
            tv_totalPrice.setVisibility(View.GONE);
        }
        // The texts are written even when hidden, so onClick still reads the current count from
        // tv_totalNum.
        tv_totalNum.setText(String.valueOf(totalNum));
        tv_totalPrice.setText(String.format("合计%s", totalPrice));
    }

    @Override
    public void onEventMainThread(OBBaseEvent event) {
        super.onEventMainThread(event);
        int tag = event.getEventTagInt();
        // Maps the integer tag back to the EnumEventTag constant; tags not listed below are
        // ignored.
        switch (EnumEventTag.valueOf(tag)) {
            case UPDATE_MERCHANT_DETAIL:
                // Reloads from the server, which refreshes the fragments and rebuilds the pager
                // through refresh.
                loadData();
                break;
            case LOGIN_SUCCESS:
                loadData();
                updateUi();
                break;
            case LOGOUT:
                updateUi();
                break;
            case UPDATE_SHOP_CART_INFO:
                // The event payload must be a ShopCartEventModel for this tag.
                ShopCartEventModel cart = (ShopCartEventModel) event.getEventData();
                // Only a positive count makes the texts visible; a count of zero updates the text
                // but keeps whatever visibility they had.
                if (cart.getTotalNum() > 0) {
                    tv_totalNum.setVisibility(View.VISIBLE);
                    tv_totalPrice.setVisibility(View.VISIBLE);
                }
                tv_totalNum.setText(String.valueOf(cart.getTotalNum()));
                tv_totalPrice.setText(String.format("合计%s", cart.getTotalPrice()));
                break;
        }
    }

    private void updateUi() {
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so late network replies see it in refresh.
        hasStop = true;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume, so replies that arrive while the activity is in the foreground
        // rebuild the pager.
        hasStop = false;
    }
}
