/*
 * Fragment counterpart of BaseActivity: it keeps its host as a BaseActivity, registers with
 * OBEventManager in onCreate and unregisters in onDestroy, and inflates the subclass layout before
 * calling initView. Once the view exists, mIsInit lets setUserVisibleHint call loadData each time
 * the fragment becomes visible. The refresh overloads match the activity's handling of relogin and
 * failure codes.
 */
package com.sz.yxlive.function.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.yxlive.R;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.network.UserApi;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.util.eventbus.OBBaseEvent;
import com.sz.yxlive.util.eventbus.OBEventManager;
import com.sz.yxlive.util.eventbus.OBEventObserver;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends Fragment implements IBaseActivity, OBEventObserver {
    protected BaseActivity mActivity;
    public UserApi api = new UserApi();

    protected abstract int getLayoutId();

    protected abstract void initView(View root, Bundle savedInstanceState);

    protected abstract void loadData();

    /**
     * Not read anywhere in this class.
     */
    public boolean isReLoadData = true;

    protected BaseActivity getHoldingActivity() {
        return mActivity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must extend BaseActivity; any other activity makes this cast throw a
        // ClassCastException.
        this.mActivity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view, savedInstanceState);
        // Set only after initView, so loadData never runs against views that don't exist yet.
        mIsInit = true;
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OBEventManager.register(this);
    }

    public void refresh(String result, int requestCode) {
        ToastUtil.showToastWithoutContext("服务器连接失败！");
    }

    public boolean mIsInit = false;

    @Override
    public void refresh(BaseModel baseModel, int requestCode) {
        if (baseModel.getReturnResult() == RequestConfig.RELOGIN) {
            ToastUtil.showToastWithoutContext(getString(R.string.com_relogin_tips));
            // The host activity serves as the Intent's context.
            startActivity(new Intent(getHoldingActivity(), LoginActivity.class));
        } else if (baseModel.getReturnResult() != RequestConfig.RESULT_CODE_SUCCESS) {
            ToastUtil.showToastWithoutContext(baseModel.getReturnDetail());
        }
    }

    @Override
    public void refresh(File result, int requestCode) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // A visibility hint that arrives before onCreateView skips loading; each later change
            // to visible loads again.
            if (mIsInit) {
                loadData();
            }
        }
    }

    @Subscribe
    @Override
    public void onEventMainThread(OBBaseEvent event) {

    }

    @Override
    public void onEventBackgroundThread(OBBaseEvent event) {

    }

    @Override
    public void onEvent(OBBaseEvent event) {

    }

    @Override
    public void onEventAsync(OBBaseEvent event) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OBEventManager.unregister(this);
    }
}
