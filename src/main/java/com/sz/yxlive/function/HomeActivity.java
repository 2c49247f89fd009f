/*
 * Runs the app's main screen: a three-page pager (home, cart, my) linked to a bottom tab strip
 * with custom tab views, plus a toolbar whose buttons and title are switched per page by
 * setTitleBar. On create it starts an update check, asks for fine location permission, then builds
 * the pages. A granted permission starts a location lookup, and the first nearby place name fills
 * the toolbar centre text. A denial shows a dialog that opens the system settings and also posts a
 * banner refresh event. A result from the location picker replaces the app-wide location; other
 * results, new intents and event bus messages select a page or redraw the toolbar.
 */
package com.sz.yxlive.function;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.sz.yxlive.App;
import com.sz.yxlive.R;
import com.sz.yxlive.bean.MyLocation;
import com.sz.yxlive.config.Constant;
import com.sz.yxlive.event.EnumEventTag;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.function.common.LoginActivity;
import com.sz.yxlive.function.common.SettingActivity;
import com.sz.yxlive.function.home.HomeFragment;
import com.sz.yxlive.function.home.LocationActivity;
import com.sz.yxlive.function.home.ScannerActivity;
import com.sz.yxlive.function.my.MyFragment;
import com.sz.yxlive.function.search.HotSearchActivity;
import com.sz.yxlive.function.shopcart.ShopCartFragment;
import com.sz.yxlive.util.LocationUtil;
import com.sz.yxlive.util.UpdateUtil;
import com.sz.yxlive.util.eventbus.OBBaseEvent;
import com.sz.yxlive.util.eventbus.OBEventManager;
import com.sz.yxlive.util.permission.PermissionFail;
import com.sz.yxlive.util.permission.PermissionSuccess;
import com.sz.yxlive.util.permission.PermissionUtil;
import com.sz.yxlive.view.MyViewPager;
import com.sz.yxlive.view.OBDialogConfirm;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity {

    /**
     * Key of the int extra read by handlerIntent; its value is used directly as the pager index
     * and the setTitleBar case, so it should be SHOP, ORDER or MY.
     */
    public static final String POS = "POSTION";
    private List<Fragment> mFragments = new ArrayList<>();
    private FragmentPagerAdapter mAdapter;
    private MyViewPager mViewPager;
    private TabLayout mTabLayout;
    Intent server_Intent;
    /** 定位 */
    private LocationUtil locationUtil = null;
    /**
     * Last fix taken from locationUtil on success; only its POI list is read here.
     */
    private BDLocation mLocation;
    /** 双击返回顶部 */
    private boolean isGotoTop = false;

    /**
     * Page indices shared by the pager, the tab strip, setTitleBar and the rows of drawbleSeletor;
     * they must match the order in which initData adds the fragments.
     */
    public static final int SHOP = 0;
    public static final int ORDER = 1;
    public static final int MY = 2;
    /**
     * Request code for the location picker started from the home toolbar's centre view.
     */
    public static final int LOCATION = 20000;

    /**
     * Built on the first permission denial and reused after that.
     */
    private OBDialogConfirm permissionDialog;

    /** 主页底部按钮的图标资源 */
    private int[][] drawbleSeletor = {{R.drawable.icon_home_nor, R.drawable.icon_home_select},
            {R.drawable.icon_shoppingcart_nor, R.drawable.icon_shoppingcart_select}, {R.drawable.icon_my_nor, R.drawable.icon_my_select}};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placeholder centre text that stays until location succeeds, fails or the picker returns
        // an address.
        setCustomViewCenterText("定位中");
        startUpdate();
        checkPermission();
        // init must run before any intent, result or event is handled, since those paths read
        // mViewPager and mTabLayout.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void startUpdate() {
        UpdateUtil updateUtil = new UpdateUtil(this);
        updateUtil.startUpdate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity gets later intents here, so the target page comes from the POS extra
        // rather than from onCreate.
        handlerIntent(intent);
    }

    /**
     * 解析跳转意图
     */
    private void handlerIntent(Intent intent) {
        // Intents without extras leave the current page alone, and a missing POS means SHOP.
        // Example: POS = 2 sets the my toolbar and shows the third page.
        if (intent != null && intent.getExtras() != null) {
            int flag = intent.getExtras().getInt(POS, SHOP);
            setTitleBar(flag);
            mViewPager.setCurrentItem(flag);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 is the picker's success reply carrying address, lat and lng strings. The
        // address becomes the centre text, the coordinates become the app-wide location, and
        // listeners are told to reload banners and merchants. Any other result is read as a page
        // switch through the POS extra.
        if (resultCode == 100) {
            setCustomViewCenterText(data.getStringExtra("address"));
            MyLocation location = new MyLocation();
            location.setLatitude(data.getStringExtra("lat"));
            location.setLongtude(data.getStringExtra("lng"));
           App.setLocation(location);
            OBEventManager.post(EnumEventTag.UPDATE_BANNER_AND_MERCHANT.ordinal());
        } else {
            handlerIntent(data);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_home;
    }

    private void init() {
        mViewPager = findView(R.id.act_home_myviewpager);
        mTabLayout = findView(R.id.act_home_tabLayout);
        initData();
    }

    private void initData() {
        mFragments.add(HomeFragment.newInstance());
        mFragments.add(ShopCartFragment.newInstance());
        mFragments.add(MyFragment.newInstance());
        // Serves the prebuilt fragments by index, so the pager pages are exactly the three
        // instances in mFragments.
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
        // The limit equals the page count, so all pages stay attached while switching tabs.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());
        mTabLayout.setupWithViewPager(mViewPager);

        // setupWithViewPager creates one tab per page. Each tab gets a custom view whose id equals
        // its position, and the listeners below use that id to index drawbleSeletor and to choose
        // the toolbar.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null)
                tab.setCustomView(getTabView(i));
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A selected tab shows the icon in column 1 of its drawbleSeletor row;
                // onTabUnselected puts back the column 0 icon.
                setTitleBar(tab.getCustomView().getId());
                ((ImageView) tab.getCustomView().findViewById(R.id.home_tab_item_iv)).setImageResource(drawbleSeletor[tab.getCustomView().getId()][1]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((ImageView) tab.getCustomView().findViewById(R.id.home_tab_item_iv)).setImageResource(drawbleSeletor[tab.getCustomView().getId()][0]);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Updates the toolbar from the page index whenever the pager lands on a new page, whether
        // by swipe or by setCurrentItem.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTitleBar(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // setTitleBar is called directly because moving to the page that is already current (0)
        // does not fire onPageSelected.
        mViewPager.setCurrentItem(SHOP);
        setTitleBar(SHOP);
        mViewPager.setSlide(true);
    }

    /**
     * 切换到指定页并更新TitleBar
     */
    public void setCurrentItem(int type) {
        // Changes page and toolbar together, the same way handlerIntent does.
        mViewPager.setCurrentItem(type);
        setTitleBar(type);
    }

    /**
     * Toolbar click handler used only on the home page: left opens the scanner, centre opens the
     * location picker with the LOCATION code, and right opens hot search.
     */
    private View.OnClickListener shopListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.toolbar_root_left:
                    startActivity(new Intent(HomeActivity.this, ScannerActivity.class));
                    break;
                case R.id.toolbar_root_center:
                    startActivityForResult(new Intent(HomeActivity.this, LocationActivity.class), LOCATION);
                    break;
                case R.id.toolbar_root_right:
                    startActivity(new Intent(HomeActivity.this,HotSearchActivity.class));
                    break;
            }
        }
    };

    /**
     * 设置TitleBar出现哪些按钮
     */
    private void setTitleBar(int position) {
        // Only the home page uses the custom toolbar view. The cart page hides it, clears the back
        // button and sets a plain title, and the my page is drawn by updateMyTitle. Positions
        // outside 0 to 2 change nothing.
        switch (position) {
            case SHOP:
                getToolbar().setVisibility(View.VISIBLE);
                setCustomViewListener(shopListener);
                showCustomView(true);
                break;
            case ORDER:
                getToolbar().setVisibility(View.VISIBLE);
                showCustomView(false);
                setShowBacking(false);
                setToolBarSubIcon(0);
                getToolbarTitle().setText("购物车");
                setToolBarListener(null);
                break;
            case MY:
                updateMyTitle();
                break;
        }
    }

    /** 显示小红点数据 */
    private void showHint(boolean show) {
        if (show)
            mTabLayout.getTabAt(MY).getCustomView().findViewById(R.id.home_tab_item_hint_tv).setVisibility(View.VISIBLE);
        else
            mTabLayout.getTabAt(MY).getCustomView().findViewById(R.id.home_tab_item_hint_tv).setVisibility(View.GONE);
    }

    /**
     * 获取底部按钮的view
     *
     * @param position 按钮位置
     */
    private View getTabView(int position) {
        // Inflated with no parent. Each tab starts with its unselected icon and a hidden hint
        // badge; the home tab then switches to its selected icon because it is the first page
        // shown.
        View v = LayoutInflater.from(this).inflate(R.layout.home_tab_item, null);
        TextView tv = (TextView) v.findViewById(R.id.home_tab_item_tv);
        TextView htv = (TextView) v.findViewById(R.id.home_tab_item_hint_tv);
        ImageView iv = (ImageView) v.findViewById(R.id.home_tab_item_iv);
        iv.setImageResource(drawbleSeletor[position][0]);
        htv.setVisibility(View.GONE);
        // This id is the position that the tab listeners later read back from getCustomView.
        v.setId(position);
        switch (position) {
            case SHOP:
                iv.setImageResource(drawbleSeletor[position][1]);
                tv.setText("首页");
                // A first touch sets isGotoTop for Constant.DOUBLE_TAP_TIME milliseconds. Another
                // touch on the home tab inside that window scrolls HomeFragment to the top. The
                // cast relies on mFragments holding HomeFragment at index SHOP.
                v.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (isGotoTop) {
                            HomeFragment fragment = (HomeFragment) mFragments.get(SHOP);
                            fragment.gotoTop();
                        } else {
                            isGotoTop = true;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isGotoTop = false;
                                }
                            }, Constant.DOUBLE_TAP_TIME);
                        }
                        return onTouchEvent(motionEvent);
                    }
                });
                break;
            case ORDER:
                tv.setText("购物车");
                break;
            case MY:
                tv.setText("我的");
                break;
        }
        return v;
    }

    /**
     * 按返回键回到桌面，保持程序继续运行
     *
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to the launcher instead of finishing, so this activity and its pages
        // stay alive; returning true consumes the key. Other keys go to the normal handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * PermissionUtil calls this through the annotation once access is granted. It closes a denial
     * dialog still open from an earlier refusal, then starts locating.
     */
    @PermissionSuccess
    private void grantPermissionSuccess(int requestCode) {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.cancel();
        }
        startLocation();
    }

    public void checkPermission() {
        // PermissionUtil passes request code 100 back to whichever annotated handler it calls.
        PermissionUtil.needPermission(this, 100, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public void startLocation() {
        setCustomViewCenterText("定位中");
        // A new LocationUtil is made on each call, and its result goes to locationStatus.
        locationUtil = new LocationUtil(this, locationStatus);
        locationUtil.startLocation();
    }

    @PermissionFail
    private void grantPermissionFail(int requestCode) {
        // Even without a location, the refresh event is still posted so listeners can load their
        // content, and then the settings dialog is shown.
        setCustomViewCenterText("定位失败");
        OBEventManager.post(EnumEventTag.UPDATE_BANNER_AND_MERCHANT.ordinal());
        initPermissionDialog();

    }

    private void initPermissionDialog() {
        // The confirm button dismisses the dialog and opens this app's system details page, where
        // the permission can be switched on.
        if (permissionDialog == null) {
            permissionDialog = new OBDialogConfirm(this);
            permissionDialog.setTextContent("相关权限被拒绝会导致某些功能不能使用，是否去开启权限");
            permissionDialog.mTvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    permissionDialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }
            });
        }
        // Repeated denials reuse the same dialog without showing it twice.
        if (!permissionDialog.isShowing())
            permissionDialog.showCenter();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes system permission results to PermissionUtil, which calls the annotated success or
        // fail method above.
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private LocationUtil.LocationStatus locationStatus = new LocationUtil.LocationStatus() {
        @Override
        public void locationSuccess(int type) {
            mLocation = locationUtil.getLocation();
            // Only the first POI name is shown; a fix with no POIs leaves the placeholder text in
            // place.
            if (mLocation.getPoiList() != null && mLocation.getPoiList().size() > 0) {
                setCustomViewCenterText(mLocation.getPoiList().get(0).getName());
            }
        }
        @Override
        public void locationFaile() {
            setCustomViewCenterText("定位失败");
        }
    };

    @Override
    public void onEventMainThread(OBBaseEvent event) {
        super.onEventMainThread(event);
        // The int tag is mapped back to its enum. Login and logout redraw the my toolbar only
        // while that page is visible. UPDATE_USER_INFO redraws it and then sets the stored user
        // name as the title, whichever page is current.
        switch (EnumEventTag.valueOf(event.getEventTagInt())) {
            case LOGIN_SUCCESS:
            case LOGOUT:
                if (mViewPager.getCurrentItem() == MY)
                    updateMyTitle();
                break;
            case GOTO_HOME_FRAGMENT:
                mViewPager.setCurrentItem(SHOP);
                setTitleBar(SHOP);
                break;
            case UPDATE_USER_INFO:
                setTitleBar(MY);
                setToolBarTitle(App.getLocalModel().getName());
                break;
        }
    }
    /** 更新titlebar上的状态 */
    public void updateMyTitle() {
        // Login state is checked at click time, not when the toolbar is drawn. The title opens
        // login only when logged out, and the settings icon opens settings when logged in and
        // login otherwise.
        getToolbar().setVisibility(View.VISIBLE);
        showCustomView(false);
        setShowBacking(false);
        if (App.isLogin()) {
            getToolbarTitle().setText("我的");
        } else {
            getToolbarTitle().setText("我的");
        }
        setToolBarSubIcon(R.drawable.icon_setup);
        setToolBarListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.toolbar_title:
                        if (!App.isLogin())
                            startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                        break;
                    case R.id.toolbar_subtitle:
                        if (App.isLogin())
                            startActivity(new Intent(HomeActivity.this, SettingActivity.class));
                        else
                            startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                        break;
                }
            }
        });
    }
}
