/*
 * Shared base for screens: onCreate sets the subclass layout, registers with OBEventManager,
 * caches optional toolbar views found by fixed ids, and registers a connectivity broadcast
 * receiver, while onDestroy undoes both registrations. The toolbar helpers work on the views
 * cached in iniTitleBar, so they only make sense after onCreate, and most of them expect the
 * matching ids to exist in the layout. Request results come in through the three refresh overloads
 * of IBaseActivity. The BaseModel overload shows the server's failure text or opens LoginActivity
 * when a relogin is required. A static field exposes the most recently created instance.
 */
package com.sz.yxlive.function.common;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sz.yxlive.R;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.network.UserApi;
import com.sz.yxlive.receiver.NetWorkConnectedReceiver;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.util.eventbus.OBBaseEvent;
import com.sz.yxlive.util.eventbus.OBEventManager;
import com.sz.yxlive.util.eventbus.OBEventObserver;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity implements IBaseActivity, OBEventObserver {
    private static final String TAG = BaseActivity.class.getSimpleName();
    public UserApi api = new UserApi();//接口请求
    /**
     * Each onCreate overwrites this, so it points to whichever screen was created last, not
     * necessarily the one in front.
     */
    private static BaseActivity mCurrentActivity = null;// 最近创建的Activity
    /**
     * Registered for connectivity broadcasts in initReceiver and unregistered in onDestroy, so
     * each instance owns its own receiver.
     */
    public NetWorkConnectedReceiver networkReceiver = new NetWorkConnectedReceiver();
    private Toolbar mToolbar;
    private TextView mToolbarTitle, mToolbarBack, mToolbarSubTitle;
    private LinearLayout mToolbarRoot;
    private TextView mToolbarLeft, mToolbarCenter, mToolbarRight;

    /**
     * Layout inflated in onCreate; it must contain the toolbar ids below for the toolbar helpers
     * to have anything to act on.
     */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrentActivity = this;
        // The content view must be set before iniTitleBar, because every findViewById there
        // searches the inflated layout and would otherwise return null.
        setContentView(getLayoutId());
        OBEventManager.register(this);
        iniTitleBar();
        initReceiver();
    }

    /**
     * Every view here is optional: a missing id leaves its field null, and only the null-checked
     * blocks below tolerate that.
     */
    private void iniTitleBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);//Id必须为toolbar
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);//Id必须为toolbar_title
        mToolbarBack = (TextView) findViewById(R.id.toolbar_back);
        mToolbarSubTitle = (TextView) findViewById(R.id.toolbar_subtitle);
        mToolbarRoot = findView(R.id.toolbar_root_lin);
        mToolbarLeft = findView(R.id.toolbar_root_left);
        mToolbarCenter = findView(R.id.toolbar_root_center);
        mToolbarRight = findView(R.id.toolbar_root_right);

        if (mToolbar != null) {
            // On API 19 the toolbar is made taller by the status bar height and padded down by the
            // same amount. For example, a 56px toolbar with a 24px status bar becomes 80px with
            // 24px top padding, so its content keeps its 56px area below the bar.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {//实现沉浸式状态栏效果
                //在4.4的版本下把toolbar的高度加上状态栏高度，并用顶部内边距把内容推到状态栏下面
                mToolbar.setFitsSystemWindows(false);
                ViewGroup.LayoutParams lp = mToolbar.getLayoutParams();
                int statusBarHeight = getStatusBarHeight();
                lp.height += statusBarHeight;
                mToolbar.setLayoutParams(lp);
                mToolbar.setPadding(0, statusBarHeight, 0, 0);
            }
            // Installing the toolbar as the action bar is what makes getSupportActionBar return it
            // in the title block below.
            setSupportActionBar(mToolbar);
        }

        if (mToolbarTitle != null) {
            mToolbarTitle.setText(getTitle());
            // The built-in title is hidden so the activity title shows only in the custom
            // toolbar_title view.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        if (mToolbarRoot != null) {
            // The left/center/right custom bar starts hidden; showCustomView is the only switch
            // for it here.
            mToolbarRoot.setVisibility(View.GONE);
        }


        if (mToolbarBack != null) {
            mToolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The default back action is the system back; setBackListener replaces this
                    // listener.
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Unchecked cast: T is taken from the caller's assignment, so a wrong target type fails with
     * ClassCastException at the call site.
     */
    public <T extends View> T findView(int viewId) {
        return (T) findViewById(viewId);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public TextView getToolbarTitle() {
        return mToolbarTitle;
    }

    public TextView getSubTitle() {
        return mToolbarSubTitle;
    }

    /**
     * Needs toolbar_root_lin in the layout, since mToolbarRoot is used without a null check.
     */
    public void showCustomView(boolean showSearch) {
        if (showSearch) {
            mToolbarRoot.setVisibility(View.VISIBLE);
        } else {
            mToolbarRoot.setVisibility(View.GONE);
        }
    }

    public EditText getSearchEdiText() {
        // Same id as mToolbarCenter, read as an EditText; this works only if that view really is
        // an EditText, which is also a TextView.
        return findView(R.id.toolbar_root_center);
    }

    /**
     * All three custom-bar views must exist; one listener serves all of them, so it has to switch
     * on the view id.
     */
    public void setCustomViewListener(View.OnClickListener listener) {
        mToolbarLeft.setOnClickListener(listener);
        mToolbarCenter.setOnClickListener(listener);
        mToolbarRight.setOnClickListener(listener);
    }

    public void setCustomViewCenterText(String str) {
        mToolbarCenter.setText(str);
    }

    public void setCustomViewCenterTextColor(int colorId) {
        // The int is passed straight to TextView.setTextColor, which reads it as an ARGB color
        // value, so pass a resolved color, not a resource id.
        mToolbarCenter.setTextColor(colorId);
    }

    public void setToolBarListener(View.OnClickListener listener) {
        mToolbarTitle.setOnClickListener(listener);
        mToolbarSubTitle.setOnClickListener(listener);
    }

    public void setToolBarSubTitle(CharSequence title) {
        if (mToolbarSubTitle != null) {
            mToolbarSubTitle.setVisibility(View.VISIBLE);
            mToolbarSubTitle.setText(title);
        } else {
            // Without a subtitle view, the text goes to the Toolbar's own title and the toolbar is
            // installed again as the action bar.
            getToolbar().setTitle(title);
            setSupportActionBar(getToolbar());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setToolBarSubIcon(int icon) {
        if (mToolbarSubTitle != null) {
            mToolbarSubTitle.setVisibility(View.VISIBLE);
            mToolbarSubTitle.setBackgroundResource(icon);
        }
    }

    public View getToolBarSubIcon() {
        return mToolbarSubTitle != null ? mToolbarSubTitle : null;
    }

    public void setToolBarTitle(CharSequence title) {
        if (mToolbarTitle != null) {
            mToolbarTitle.setVisibility(View.VISIBLE);
            mToolbarTitle.setText(title);
        } else {
            getToolbar().setTitle(title);
            setSupportActionBar(getToolbar());
        }
    }

    public Toolbar getToolbar() {
        // Looked up again on each call rather than read from mToolbar.
        return (Toolbar) findViewById(R.id.toolbar);
    }

    public void setBackListener(View.OnClickListener listener) {
        if (mToolbarBack != null) {
            mToolbarBack.setVisibility(View.VISIBLE);
            mToolbarBack.setOnClickListener(listener);
        }
    }

    public void setShowBacking(boolean showBacking) {
        if (mToolbarBack != null) {
            if (showBacking) {
                mToolbarBack.setVisibility(View.VISIBLE);
            } else {
                mToolbarBack.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with initReceiver; the receiver has to be unregistered before the activity goes
        // away.
        unregisterReceiver(networkReceiver);
        // Pairs with the register in onCreate, so events no longer reach a closed screen.
        OBEventManager.unregister(this);
    }

    //注册广播（网络监听）
    private void initReceiver() {
        // Listens for the system connectivity-change broadcast.
        IntentFilter filter = new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
    }

    public static BaseActivity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void refresh(String result, int requestCode) {
        // The default handler treats a raw string result as a server connection failure and only
        // shows a toast.
        ToastUtil.showToastWithoutContext("服务器连接失败！");
    }

    public void refresh(BaseModel baseModel, int requestCode) {
        // RELOGIN shows a tip and opens the login screen, any other non-success code shows the
        // server's detail text, and success does nothing here, so subclasses handle the data after
        // calling super.
        if (baseModel.getReturnResult() == RequestConfig.RELOGIN) {
            ToastUtil.showToastWithoutContext(getString(R.string.com_relogin_tips));
            startActivity(new Intent(this, LoginActivity.class));
        } else if (baseModel.getReturnResult() != RequestConfig.RESULT_CODE_SUCCESS) {
            ToastUtil.showToastWithoutContext(baseModel.getReturnDetail());
        }
    }

    public void refresh(File result, int requestCode) {

    }

    @Override
    public void onEvent(OBBaseEvent event) {

    }

    public int getStatusBarHeight() {
        int result = 0;
        // The platform dimension is looked up by name; if it is not found the result stays 0, and
        // the API 19 toolbar adjustment then adds nothing.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onEventAsync(OBBaseEvent event) {

    }

    @Subscribe
    @Override
    public void onEventMainThread(OBBaseEvent event) {

    }

    @Override
    public void onEventBackgroundThread(OBBaseEvent event) {

    }

    /**
     * Empty hook that subclasses may override.
     */
    protected void back() {

    }
}
