/*
 * Lists the users that belong to the current user in a pull-to-refresh, load-more XRecyclerView,
 * fetched page by page from "personal/oneself/queryMyUsers". getMyUserInfoByPageNo sends each
 * request through the inherited api. Results come back through refresh(BaseModel, int), which
 * fills the adapter and the header count. The String overload only stops the loading indicators.
 * mCurPage and mTotalPage are set only from server responses, and onLoadMore uses them to decide
 * whether to ask for another page. Tapping a row opens an OBDialogUser for that user.
 */
package com.sz.yxlive.function.my;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.yxlive.R;
import com.sz.yxlive.adapter.recycler.BaseAdapterHelper;
import com.sz.yxlive.adapter.recycler.CommonRecyclerAdapter;
import com.sz.yxlive.adapter.recycler.RecycleViewDivider;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.bean.UserInfoModel;
import com.sz.yxlive.bean.UserModel;
import com.sz.yxlive.config.ImageLoaderConfig;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.StringUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.view.OBDialogUser;
import com.sz.yxlive.view.RoundedImageView.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyUserActivity extends BaseActivity {


    private MyUserAdapter mAdapter;
    private XRecyclerView mRecyclerView;
    private TextView emptyView;
    private TextView mPeopleCount;
    /**
     * Page number from the last successful response. It is 0 until the first response arrives.
     */
    private int mCurPage;
    /**
     * Page count from the last successful response. It is 0 before any response, which the page-1
     * exemption in onLoadMore allows for.
     */
    private int mTotalPage;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbarTitle().setText("我的用户");
        setShowBacking(true);
        initHeadView();
        initRecyclerView();
        getMyUserInfoByPageNo(1);
    }

    private void getMyUserInfoByPageNo(int pageNo) {
        Map<String, String> params = new HashMap<>();
        // Request parameters are strings, so the page number is concatenated into text.
        params.put("pageNo", "" + pageNo);
        RequestMode mode = new RequestMode("personal/oneself/queryMyUsers", params, 0);
        mode.setShowDialog(false);
        api.requestData(this, mode);
    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        // Both indicators stop on every response, successful or not, so neither pull-to-refresh
        // nor load-more stays spinning.
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
        if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
            UserInfoModel users = JsonUtil.json2Object(model.getReturnData(), UserInfoModel.class);
            mTotalPage = users.getPageCount();
            // The server's page number becomes the current page.
            mCurPage = users.getPageNo();
            // A page-1 response replaces the list and later pages append to it. For example, a
            // pull-to-refresh returns pageNo 1, so the old rows are cleared before addAll.
            if (mCurPage == 1) {
                mAdapter.clear();
            } else if (mCurPage > 1) {

            }
            // "No more" is set here only when the server reports a page past the count, for
            // example pageNo 4 with pageCount 3.
            if (mCurPage > 1 && mCurPage > mTotalPage) {
                mRecyclerView.setNoMore(true);
            }
            List<UserModel> datas = users.getData();
            mAdapter.addAll(datas);
            mRecyclerView.notifyDataChanged();
            int recordCount = users.getRecordCount();
            String peopleCount = getResources().getString(R.string.my_myuser_people_count);
            // The record count is passed as a string into the placeholder of
            // my_myuser_people_count. For example, 12 records fill the placeholder with "12".
            String count = String.format(peopleCount, recordCount + "");
            mPeopleCount.setText(count);
        }
    }

    @Override
    public void refresh(String result, int requestCode) {
        // Plain-text results change no data. They only end the refresh and load-more states.
        super.refresh(result, requestCode);
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
    }

    private void initHeadView() {
        mPeopleCount = findView(R.id.my_myuser_tv_people_count);
        String peopleCount = getResources().getString(R.string.my_myuser_people_count);
        // The header shows a count of 0 until the first successful response replaces it.
        String count = String.format(peopleCount, "0");
        mPeopleCount.setText(count);
    }

    private void initRecyclerView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.activity_my_myuser_xrv);
        emptyView = findView(R.id.myuser_xrec_empty);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new MyUserAdapter(MyUserActivity.this, R.layout.act_my_myuser_xrecyler_item);
        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {
                // XRecyclerView positions include the refresh header
                UserModel userModel = mAdapter.getItem(position - 1);
                OBDialogUser dialog = new OBDialogUser(MyUserActivity.this, userModel);
                dialog.showCenter();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // The empty view replaces the list while the adapter holds no rows.
        mRecyclerView.setEmptyView(emptyView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view retries from page 1, the same way pull-to-refresh does.
                mCurPage = 1;
                getMyUserInfoByPageNo(mCurPage);
            }
        });
        mRecyclerView.addItemDecoration(new RecycleViewDivider(MyUserActivity.this, LinearLayoutManager.HORIZONTAL));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mCurPage = 1;
                getMyUserInfoByPageNo(mCurPage);
            }

            @Override
            public void onLoadMore() {
                // For example, with mTotalPage 3 and mCurPage 3, the next page is 4 > 3, so no
                // request is sent and "no more" is shown. mCurPage moves only when a page arrives,
                // so a failed page is asked for again.
                int nextPage = mCurPage + 1;
                // Before any response, mTotalPage is 0 and nextPage is 1. The nextPage > 1 test
                // exempts page 1, so a request is still sent.
                if (nextPage > 1 && nextPage > mTotalPage) {
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.setNoMore(true);
                    ToastUtil.showToastWithoutContext(MyUserActivity.this.getString(R.string.no_more_data));
                } else {
                    getMyUserInfoByPageNo(nextPage);
                }
            }
        });
    }

    class MyUserAdapter extends CommonRecyclerAdapter<UserModel> {
        /**
         * Kept so that onUpdate can inflate the star views.
         */
        Context context;

        public MyUserAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
            this.context = context;
        }

        @Override
        public void onUpdate(BaseAdapterHelper helper, UserModel userInfoModel, int position) {
            RoundedImageView icon = helper.retrieveView(R.id.myuser_xrec_iv_icon);
            LinearLayout root= helper.retrieveView(R.id.myuser_xrec_start_lin);
            ImageView status = helper.retrieveView(R.id.myuser_xrec_tv_register_status);
            helper.setText(R.id.myuser_xrec_tv_nick, userInfoModel.getName());
            helper.setText(R.id.myuser_xrec_tv_register_time, userInfoModel.getCreateDate());
            // The avatar path is stored as the icon's tag and read back to choose between loading
            // that image and showing the default avatar.
            icon.setTag(userInfoModel.getHeadImgPath());
            int isApprove=userInfoModel.getIsApprove();
            // Only an isApprove of 0 shows the not-certified icon. Any other value shows the
            // certified icon.
            if (isApprove==0){
                status.setImageResource(R.drawable.icon_notcertified);
            }else {
                status.setImageResource(R.drawable.icon_alreadycertified);
            }
            if (!StringUtil.isNull(icon.getTag() + "")) {
                ImageLoaderConfig.displayMerchantImage(userInfoModel.getHeadImgPath(), icon);
            } else {
                helper.setImageResource(R.id.myuser_xrec_iv_icon, R.drawable.icon_default_avatar);
            }
            // One star view per user level
            int level=userInfoModel.getLevel();
            // Recycled rows still hold the stars of the previous user, so the container is cleared
            // first. For example, a row that showed 3 stars and is reused for a level-1 user would
            // otherwise show 4.
            root.removeAllViews();
            // A level of 0 or below adds no stars.
            for (int i=0; i<level;i++){
                View start= LayoutInflater.from(context).inflate(R.layout.user_start,null);
                root.addView(start);
            }

        }
    }

}
