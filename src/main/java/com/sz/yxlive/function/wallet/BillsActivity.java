/*
 * Shows the wallet bill list for one month, page by page. The month comes from a "curdate" extra
 * or from today; it can be changed with a date picker, which reloads page 1. Pull-to-refresh
 * reloads page 1, and load-more asks for the next page until the page count from the last reply is
 * reached. Every request goes to the same endpoint with request code 0. refresh clears the adapter
 * when page 1 arrives and appends later pages.
 */
package com.sz.yxlive.function.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.yxlive.R;
import com.sz.yxlive.adapter.BillsAdapter;
import com.sz.yxlive.adapter.recycler.RecycleViewDivider;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.BillsDetail;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.bean.WalletDetailModel;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.view.wheelView.views.DatePickerDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 钱包账单
 */

public class BillsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sent as the type filter in every request; nothing in this class changes it from TYPE0.
     */
    private int mType=TYPE0;
    public static final int TYPE0=0;//全部
    public static final int TYPE1=1;//积分提现
    public static final int TYPE2=2;//推广收益提现
    public static final int TYPE3=3;//珍珠兑换粮票
    public static final int TYPE4=4;//粮票兑换珍珠
    public static final int TYPE5=5;//粮票提现
    public static final int TYPE6=6;//账户充值
    public static final int TYPE7=7;//签到收益

    private TextView mMonth;
    private TextView mCalendar;
    private XRecyclerView mRecyclerView;
    private BillsAdapter mAdapter;
    /**
     * Set from each successful reply; onLoadMore compares the next page against mTotalPage to stop
     * paging.
     */
    private int mTotalPage;
    private int mCurPage;

    private RelativeLayout emptyView;
    private TextView emptyHintTv;
    /**
     * The year and 1-based month of the list shown; they feed both the header text and the
     * "thisMonth" request value.
     */
    private int mCurYear;
    private int mCurMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.wallet_bills));
        setToolBarSubTitle("筛选");
        // Must run before initView(), which shows mCurYear/mCurMonth in the header. Its return
        // value is not used; a "curdate" extra then replaces today's month, so every page and
        // refresh asks for the month the first load shows.
        getCurYearAndMonth();
        String curDate = getCurDate();
        // Bundle.getString gives null when extras exist without a "curdate" key; today's month
        // from getCurYearAndMonth then stays. The string must be year/month with numeric parts, or
        // Integer.valueOf throws NumberFormatException.
        if (curDate != null) {
            String[] yearMonth = curDate.split("/");
            mCurYear = Integer.valueOf(yearMonth[0]);
            mCurMonth = Integer.valueOf(yearMonth[1]);
        }
        setShowBacking(true);
        setToolBarListener(this);
        initView();
        // The first load uses the "curdate" extra when extras exist. Later refreshes use
        // mCurYear/mCurMonth, which hold the same month.
        getWalletDetailByPageNo(1,mType,getCurDate());
    }

    private String getCurDate(){
        Intent intent=getIntent();
        // With no extras, the date comes from the current fields, which getCurYearAndMonth has
        // already set to today.
        return intent!=null&&intent.getExtras()!=null?intent.getExtras().getString("curdate"):getDateStrForRequest();
    }

    private void initView() {
        mMonth = findView(R.id.bills_month_tv);
        mCalendar = findView(R.id.bills_calendar_tv);
        mCalendar.setOnClickListener(this);
        mMonth.setText(getDisplayDateString());

        mRecyclerView = (XRecyclerView) findViewById(R.id.bills_xrecy);
        emptyView = findView(R.id.bills_empty_rel);
        emptyHintTv = findView(R.id.bills_empty_hint_tv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new BillsAdapter(this, R.layout.item_bills_list);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setEmptyView(emptyView);

        // Giving the empty view a listener makes it clickable, so taps on it are consumed and do
        // nothing.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh resets to page 1 and reloads the current month; refresh clears the
                // list when page 1 comes back.
                mCurPage = 1;
                getWalletDetailByPageNo(mCurPage,mType,getDateStrForRequest());
            }

            @Override
            public void onLoadMore() {
                // The counter moves only when the page arrives, so a failed page is asked for
                // again. With 3 total pages, moving from page 3 to 4 stops and shows "no more"
                // without a request.
                int nextPage = mCurPage + 1;
                if (nextPage > 1 && nextPage > mTotalPage) {
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.setNoMore(true);
                } else {
                    getWalletDetailByPageNo(nextPage,mType,getDateStrForRequest());
                }
            }
        });
    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);

        // Both spinners are stopped whichever action started the request, because all requests
        // here share request code 0.
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
        if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {

            WalletDetailModel detail = JsonUtil.json2Object(model.getReturnData(),
                    WalletDetailModel.class);
            mTotalPage = detail.getPageCount();
            // The page number comes from the reply, not from the request, so onLoadMore always
            // continues from the last page received.
            mCurPage = detail.getPageNo();
            // Page 1 replaces the list, which covers both pull-to-refresh and a newly picked
            // month; later pages append.
            if (mCurPage == 1) {
                mAdapter.clear();
            } else if (mCurPage > 1) {

            }

            List<BillsDetail> datas = detail.getData();
            mAdapter.addAll(datas);
            mRecyclerView.notifyDataChanged();
        }
    }

    @Override
    public void refresh(String result, int requestCode) {
        // Only the spinners are stopped here; the list and both page counters keep their last
        // values.
        super.refresh(result, requestCode);
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
    }

    /**
     * 查询账单明细和分页
     *
     * @param pageNo 页码
     * @param type  0.全部1.积分提现2.推广收益提现3.珍珠兑换粮票4.粮票兑换珍珠
     *              5.粮票提现6.账户充值7.签到收益
     * @param thisMonth 年/月
     */
    private void getWalletDetailByPageNo(int pageNo,int type,String thisMonth) {
        // Every call uses request code 0, so refresh handles all replies alike. The month in
        // thisMonth is not zero-padded: month 3 is sent as the year followed by "/3".
        Map<String, String> params = new HashMap<>();
        params.put("pageNo",""+pageNo);
        params.put("type",""+type);
        params.put("thisMonth",thisMonth);
        RequestMode mode = new RequestMode("wallet/moneyDetail",
                params,
                0);
        mode.setShowDialog(true);
        api.requestData(BillsActivity.this, mode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_bills;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.toolbar_title:
                if (mRecyclerView != null) {
                    mRecyclerView.smoothScrollToPosition(0);
                }
                break;
            case R.id.toolbar_subtitle:
                // The subtitle opens WalletSearchActivity rather than filtering this list in
                // place.
                startActivity(new Intent(this,WalletSearchActivity.class));
                break;
            case R.id.bills_calendar_tv:
                showDatePickDialog();
                break;
        }
    }

    private void showDatePickDialog() {
        DatePickerDialog dialog = new DatePickerDialog(this);
        dialog.setDialogMode(1);
        dialog.show();
        dialog.setDatePickListener(new DatePickerDialog.OnDatePickListener() {
            @Override
            public void onClick(String year, String month, String day) {
                // The picker returns strings, which are parsed to ints. The header is updated and
                // page 1 of the chosen month is loaded, which clears the old list when it arrives.
                mCurYear = Integer.valueOf(year);
                mCurMonth = Integer.valueOf(month);
                mMonth.setText(getDisplayDateString());

                mCurPage=1;
                getWalletDetailByPageNo(mCurPage,mType,getDateStrForRequest());
            }
        });
    }

    private String getDisplayDateString(){
        return mCurYear+"年"+mCurMonth+"月";
    }

    private String getDateStrForRequest(){
        return mCurYear+"/"+mCurMonth;
    }

    /**
     * Calendar.MONTH counts from 0, so 1 is added. The fields are set as a side effect, and the
     * same values are returned as "year/month".
     */
    public String getCurYearAndMonth() {
        Calendar c = Calendar.getInstance();
        mCurYear = c.get(Calendar.YEAR);
        mCurMonth = c.get(Calendar.MONTH) + 1;
        return c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1);
    }

}
