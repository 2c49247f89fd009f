/*
 * Searches the wallet money-detail records for the text passed in by the caller and lists the
 * matches page by page. onCreate reads the "billsSearch" extra, puts it in the toolbar search box
 * and asks for page 1. Each successful response reaches refresh(BaseModel, int), which stores the
 * server's page number and page count in mCurPage and mTotalPage, clears the list on page 1 and
 * appends the rows. Pulling up asks for the next page until the count is passed, and the right
 * toolbar button starts a new search with the edited text. The inner adapter fills each row and
 * highlights the searched text inside order numbers.
 */
package com.sz.yxlive.function.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.yxlive.R;
import com.sz.yxlive.adapter.recycler.BaseAdapterHelper;
import com.sz.yxlive.adapter.recycler.CommonRecyclerAdapter;
import com.sz.yxlive.adapter.recycler.RecycleViewDivider;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.BillsDetail;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.bean.WalletDetailModel;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.MyHtmlUtil;
import com.sz.yxlive.util.SpannableUtils;
import com.sz.yxlive.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchDetailActivity extends BaseActivity implements View.OnClickListener {


    private XRecyclerView mRecyclerView;
    private BillsAdapter mAdapter;
    /**
     * Page number of the last successful response, as the server reports it; it is 0 until one
     * arrives and is set back to 1 by a new search.
     */
    private int mCurPage;
    /**
     * Page count from the last successful response; onLoadMore stops paging once the next page
     * would exceed it.
     */
    private int mTotalPage;
    /**
     * Search text sent with every request and read by the adapter to find the span to highlight;
     * it comes from the intent first and later from the search box.
     */
    private String mSearchStr;
    private RelativeLayout emptyView;
    private EditText mSearchEt;

    @Override
    protected int getLayoutId() {
        return R.layout.act_search_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCustomView(true);
        // getSearch must run before initView, which copies mSearchStr into the search box, and
        // before the first request, which sends it.
        getSearch();
        setCustomViewListener(this);
        initView();
        getWalletDetailByPageNo(1,mSearchStr);
    }

    /**
     * Leaves mSearchStr null when the activity is started without extras.
     */
    private void getSearch() {
        Intent intent = getIntent();
        if(intent!=null&&intent.getExtras()!=null){
            mSearchStr = intent.getExtras().getString("billsSearch");
        }


    }


    private void initView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.bills_xrecy);
        emptyView= findView(R.id.bills_empty_rel);
        // Tapping the empty-state text opens WalletActivity through onClick.
        findView(R.id.bills_empty_tv).setOnClickListener(this);
        mSearchEt = getSearchEdiText();
        mSearchEt.setText(mSearchStr);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new BillsAdapter(this,R.layout.item_bills_list);
        mRecyclerView.setAdapter(mAdapter);
        // The list shows this view while the adapter has no rows, for instance after a search with
        // no matches.
        mRecyclerView.setEmptyView(emptyView);
        emptyView.setOnClickListener(this);
         mRecyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL));
        // Only pull-up paging is used here; pull-down refresh is turned off, which is why
        // onRefresh does nothing.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Asks for the page after the last one received; refresh() sets mCurPage to the
                // page number the server reports, so a failed page is asked for again.
                int nextPage = mCurPage + 1;
                // If no response has arrived yet, mCurPage is 0 and page 1 is requested again
                // rather than stopping.
                if (nextPage > 1&&nextPage > mTotalPage) {
                    // Ends the pending load indicator and marks the list as exhausted; a new
                    // search turns paging back on with setNoMore(false).
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.setNoMore(true);
                }else{
                    getWalletDetailByPageNo(nextPage,mSearchStr);
                }

            }
        });
    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        // The load-more indicator is stopped on every response, successful or not, so the user can
        // pull again.
        mRecyclerView.loadMoreComplete();
        if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
            WalletDetailModel detail = JsonUtil.json2Object(model.getReturnData(), WalletDetailModel.class);
            // For example, with pageCount 3 and pageNo 2, the next pull-up asks for page 3, and
            // the one after that stops paging.
            mTotalPage = detail.getPageCount();
            mCurPage = detail.getPageNo();
            // Page 1 replaces the list so rows from an earlier search are not mixed in; higher
            // pages are appended.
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
        super.refresh(result, requestCode);
        // Only the load-more indicator is reset here and the list is left unchanged, so a later
        // pull-up can ask for the same page again.
        mRecyclerView.loadMoreComplete();
    }

    /**
     * Builds the money-detail request with the page number, a fixed type of 0 and the search text,
     * and shows a loading dialog while it runs.
     */
    private void getWalletDetailByPageNo(int pageNo,String search) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", "" + pageNo);
        params.put("type", "" + 0);
        params.put("search", search);
        RequestMode mode = new RequestMode("wallet/moneyDetail", params, 0);
        mode.setShowDialog(true);
        api.requestData(this, mode);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.bills_empty_tv:
                Intent intent=new Intent(this, WalletActivity.class);
                startActivity(intent);
                break;
            case R.id.toolbar_root_right:
                // The text is trimmed, so a box holding only spaces counts as empty and shows a
                // prompt instead of searching.
                mSearchStr=mSearchEt.getText().toString().trim();
                if(TextUtils.isEmpty(mSearchStr)){
                    ToastUtil.showToastWithoutContext(getString(R.string.wallet_search_content));
                    return;
                }
                // Resetting to 1 lets refresh() clear the old results when the first page of the
                // new query arrives, and the new query may page again.
                mCurPage=1;
                mRecyclerView.setNoMore(false);
                getWalletDetailByPageNo(mCurPage,mSearchStr);
                break;
        }
    }


    /**
     * Binds one BillsDetail to each item_bills_list row; it reads the outer mSearchStr, so rows
     * bound after a new search highlight the new text.
     */
    class BillsAdapter extends CommonRecyclerAdapter<BillsDetail> {

        public BillsAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        public void onUpdate(BaseAdapterHelper helper, BillsDetail item, int position) {
            helper.setText(R.id.bills_item_time_tv, item.getCreateTimeH());
            helper.setText(R.id.bills_item_calendar_tv, item.getCreateDate());
            helper.setText(R.id.bills_item_price_tv, item.getMoney());
            helper.setText(R.id.bills_item_status_tv, item.getType());
            helper.setText(R.id.bills_item_explain_tv, item.getInfo());
            helper.setText(R.id.bills_item_status_tv, item.getType());
            RelativeLayout rel= helper.retrieveView(R.id.bills_item_withdraw_rel);
            // The withdraw block is hidden first and shown again only for numbers 1 and 5, so a
            // recycled row does not keep it visible from an earlier item.
            rel.setVisibility(View.GONE);
            TextView explain= helper.retrieveView(R.id.bills_item_explain_tv);
            // The number chooses how the explanation line is shown: 1 and 5 also fill the arrival
            // date and time and a tip, 3 and 4 show only the order number, and 2, 6 and 7 render
            // the info as HTML. Any other value keeps the plain info set above.
            int type=item.getNumber();
            // Order-number entries highlight the searched text
            switch (type){
                case 1:
                    helper.setText(R.id.bills_item_time_calendar_tv,item.getArrivalDate()+"   "+item.getArrivalTimeH());
                    helper.setText(R.id.bills_item_tips,getString(R.string.bills_item_time_tips));
                    String content0=getString(R.string.item_bills_ordernum)+item.getOrderNumber();
                    // The highlight runs from the first place the search text occurs in the
                    // order-number line to the end of that match; for example, a search of "234"
                    // in a line ending in "12345" marks those three digits.
                    explain.setText(SpannableUtils.getSpanStrBuilder(content0,content0.indexOf(mSearchStr),content0.indexOf(mSearchStr)+mSearchStr.length(),SpannableUtils.COLORTYPE2));
                    rel.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    explain.setText(MyHtmlUtil.fromHtml(item.getInfo()));
                    break;
                case 3:
                    String content=getString(R.string.item_bills_ordernum)+item.getOrderNumber();
                    explain.setText(SpannableUtils.getSpanStrBuilder(content,content.indexOf(mSearchStr),content.indexOf(mSearchStr)+mSearchStr.length(),SpannableUtils.COLORTYPE2));
                    break;
                case 4:
                    String content1=getString(R.string.item_bills_ordernum)+item.getOrderNumber();
                    explain.setText(SpannableUtils.getSpanStrBuilder(content1,content1.indexOf(mSearchStr),content1.indexOf(mSearchStr)+mSearchStr.length(),SpannableUtils.COLORTYPE2));
                    break;
                case 5:
                    helper.setText(R.id.bills_item_time_calendar_tv,item.getArrivalDate()+"   "+item.getArrivalTimeH());
                    helper.setText(R.id.bills_item_tips,getString(R.string.bills_item_tips));
                    String content2=getString(R.string.item_bills_ordernum)+item.getOrderNumber();
                    explain.setText(SpannableUtils.getSpanStrBuilder(content2,content2.indexOf(mSearchStr),content2.indexOf(mSearchStr)+mSearchStr.length(),SpannableUtils.COLORTYPE2));
                    rel.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    explain.setText(MyHtmlUtil.fromHtml(item.getInfo()));
                    break;
                case 7:
                    explain.setText(MyHtmlUtil.fromHtml(item.getInfo()));
                    break;
            }

        }
    }



}
