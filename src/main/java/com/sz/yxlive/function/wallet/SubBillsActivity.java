/*
 * Lists one month of wallet money-detail records of one bills type, with pull-down refresh, paged
 * loading and a date picker to change the month. onCreate takes the type and the month from the
 * intent, or uses the current month, then asks for page 1. refresh(BaseModel, int) stores the
 * server's page number and page count, updates the month and total labels, replaces the list on
 * page 1 and appends later pages. Refresh, load-more and the picker all ask for the month held in
 * mCurYear and mCurMonth, so every request after the first depends on that pair.
 */
package com.sz.yxlive.function.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.view.wheelView.views.DatePickerDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubBillsActivity extends BaseActivity implements View.OnClickListener {

    private TextView mMonth;
    private TextView mAttach;
    private XRecyclerView mRecyclerView;
    private BillsAdapter mAdapter;
    private RelativeLayout mSubTitle;
    private RelativeLayout emptyView;
    private TextView emptyHintTv;
    private int mCurYear;
    private int mCurMonth;
    /**
     * Bills type sent as "type" and passed to the adapter. It defaults to 1 and is replaced by the
     * "billsType" extra, which reads as 0 when the extras lack that key. It also indexes
     * billsNames for the title, so it must lie between 0 and 7.
     */
    private int mType = 1;
    /**
     * Page number of the last successful response; pull-down refresh and the date picker set it
     * back to 1.
     */
    private int mCurPage;
    /**
     * Page count from the last successful response; onLoadMore compares the next page against it.
     */
    private int mTotalPage;

    /**
     * Toolbar titles indexed by mType.
     */
    private String[] billsNames={"账单","对账中","补贴","分润","退款","可提现","补贴未解冻","补贴已解冻"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getCurDate has to run before the title is set, because it is the step that reads mType
        // from the intent.
        String thisMonth = getCurDate();
        setToolBarTitle(billsNames[mType]);
        setToolBarSubIcon(R.drawable.icon_calendar_02);
        // Sets the year and month to today, then to the "curdate" extra when one was given, so
        // later pages and refreshes ask for the month of the first load. The month label is
        // replaced once refresh() shows the server's thisMonth.
        getCurYearAndMonth();
        // thisMonth is null when the intent has extras but no "curdate", and then today's values
        // stay. Otherwise it is split on "/" with the year first and the month second, the same
        // form getDateStrForRequest builds.
        if (thisMonth != null) {
            String[] yearMonth = thisMonth.split("/");
            mCurYear = Integer.valueOf(yearMonth[0]);
            mCurMonth = Integer.valueOf(yearMonth[1]);
        }
        setShowBacking(true);
        setToolBarListener(this);
        initView();
        // The first request sends thisMonth exactly as it was received; later requests rebuild the
        // month from mCurYear and mCurMonth.
        getWalletDetailByPageNo(1, mType, thisMonth);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.act_sub_bills;
    }

    /**
     * Returns the "curdate" extra when the intent has extras, and otherwise the current
     * "year/month". It also sets mType from "billsType" as a side effect.
     */
    private String getCurDate() {
        String curDate;
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            mType = intent.getExtras().getInt("billsType");
            curDate = intent.getExtras().getString("curdate");
        } else {
            curDate = getCurYearAndMonth();
        }
        return curDate;
    }

    private void initView() {
        mMonth = findView(R.id.bills_month_tv);
        mAttach = findView(R.id.bills_attach_info_tv);
        mMonth.setText(getDisplayDateString());
        mRecyclerView = findView(R.id.bills_xrecy);
        emptyView = findView(R.id.bills_empty_rel);
        mSubTitle = findView(R.id.sub_bills_rel);
        // The sub-title row stays hidden until a response brings at least one record.
        mSubTitle.setVisibility(View.GONE);
        emptyHintTv = findView(R.id.bills_empty_hint_tv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new BillsAdapter(this, R.layout.item_bills_list);
        mAdapter.setType(mType);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setEmptyView(emptyView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL));

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-down always reloads page 1 of the selected month, so refresh() clears the
                // old rows when it arrives.
                mCurPage = 1;
                getWalletDetailByPageNo(mCurPage, mType, getDateStrForRequest());
            }

            @Override
            public void onLoadMore() {
                int nextPage = mCurPage + 1;
                // After the first response, mCurPage is 1, so the first pull-up asks for page 2.
                // mCurPage moves only when a page arrives, so a failed page is asked for again.
                // Paging stops once the next page passes mTotalPage.
                if (nextPage > 1 && nextPage > mTotalPage) {
                    ToastUtil.showToastWithoutContext("没有更多数据了 ");
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.setNoMore(true);
                } else {
                    getWalletDetailByPageNo(nextPage, mType, getDateStrForRequest());
                }

            }
        });
    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        mRecyclerView.loadMoreComplete();
        // Both indicators are ended on every response, because the request may have come from
        // either gesture.
        mRecyclerView.refreshComplete();
        if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
            WalletDetailModel detail = JsonUtil.json2Object(model.getReturnData(), WalletDetailModel.class);
            mTotalPage = detail.getPageCount();
            mCurPage = detail.getPageNo();
            // The month and total labels come from attachInfo on each successful page, which
            // replaces the label set when a month was picked.
            mMonth.setText(detail.getAttachInfo().getThisMonth());
            mAttach.setText(detail.getAttachInfo().getWalletCount());
            if (mCurPage == 1) {
                mAdapter.clear();
            } else if (mCurPage > 1) {
            }
            List<BillsDetail> datas = detail.getData();
            // The sub-title follows the size of the page just received, not the size of the whole
            // list.
            if (datas.size() > 0) {
                mSubTitle.setVisibility(View.VISIBLE);
            } else {
                mSubTitle.setVisibility(View.GONE);
            }
            mAdapter.addAll(datas);
            mRecyclerView.notifyDataChanged();
        }
    }

    @Override
    public void refresh(String result, int requestCode) {
        super.refresh(result, requestCode);
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
    }

    private void getWalletDetailByPageNo(int pageNo, int type, String thisMonth) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", "" + pageNo);
        params.put("type", "" + type);
        params.put("thisMonth", thisMonth);
        RequestMode mode = new RequestMode("wallet/moneyDetail", params, 0);
        // No loading dialog is shown here; the list's own refresh and load-more indicators show
        // the progress.
        mode.setShowDialog(false);
        api.requestData(this, mode);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Tapping the title scrolls the list back to the top.
            case R.id.toolbar_title:
                if (mRecyclerView != null) {
                    mRecyclerView.smoothScrollToPosition(0);
                }
                break;
            case R.id.toolbar_subtitle:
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
                // The picker hands back strings; the day is ignored and only the year and month
                // are kept.
                mCurYear = Integer.valueOf(year);
                mCurMonth = Integer.valueOf(month);
                mMonth.setText(getDisplayDateString());
                // Asks for page 1, so refresh() replaces the rows of the previous month.
                mCurPage = 1;
                getWalletDetailByPageNo(mCurPage, mType, getDateStrForRequest());
            }
        });
    }


    /**
     * Neither format pads the month, so month 3 appears as "3", not "03".
     */
    private String getDisplayDateString() {
        return mCurYear + "年" + mCurMonth + "月";
    }

    private String getDateStrForRequest() {
        return mCurYear + "/" + mCurMonth;
    }


    /**
     * Sets mCurYear and mCurMonth to today's values as a side effect and returns the same pair as
     * "year/month". Calendar.MONTH counts from 0, which is why 1 is added.
     */
    public String getCurYearAndMonth() {
        Calendar c = Calendar.getInstance();
        mCurYear = c.get(Calendar.YEAR);
        mCurMonth = c.get(Calendar.MONTH) + 1;
        return c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1);
    }

}
