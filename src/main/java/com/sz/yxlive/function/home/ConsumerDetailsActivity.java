/*
 * Shows one month's consumption records in a paged list and lets the user switch months. onCreate
 * fixes the current year and month, builds the adapter and views, and sends the first request. The
 * month picker, pull-to-refresh and load-more then call loadData or loadMoreData, which post to
 * the same endpoint under different request codes. Replies reach refresh, which replaces the list
 * for REQUEST_REFRESH and appends to it for REQUEST_LOADMORE, keeping paging state in
 * consumerModel. mCurYear and mCurMonth are shared by every request and by the header text.
 */
package com.sz.yxlive.function.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.yxlive.R;
import com.sz.yxlive.adapter.recycler.BaseAdapterHelper;
import com.sz.yxlive.adapter.recycler.CommonRecyclerAdapter;
import com.sz.yxlive.adapter.recycler.RecycleViewDivider;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.ConsumerModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.view.wheelView.views.DatePickerDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：消费明细
 * 它利用{@link #mDatePickerDialog}选择月份
 */

public class ConsumerDetailsActivity extends BaseActivity {
    /**
     * Month picker opened from the toolbar icon; its pick listener rewrites mCurYear and mCurMonth
     * and reloads.
     */
    DatePickerDialog mDatePickerDialog;


    private XRecyclerView recyclerView;
    private TextView tv_etmpy;//列表数据为空时显示的 view
    private TextView tv_top;//头部的消费总额显示
    /**
     * Request codes carried through RequestMode and back into refresh so the two replies can be
     * told apart: 100 replaces the list, 200 appends to it.
     */
    private final int REQUEST_REFRESH=100;
    private final int REQUEST_LOADMORE=200;
    /**
     * Parsed reply of the last refresh, with every later page merged into it; null until the first
     * successful refresh, which is why onLoadMore checks it before reading pageNo.
     */
    private ConsumerModel consumerModel = null;
    /**
     * Selected year and 1-based month, e.g. 2018 and 2, sent to the server as 2018/2.
     */
    private int mCurYear;
    private int mCurMonth;
    private Calendar calendar = Calendar.getInstance();

    private CommonRecyclerAdapter<ConsumerModel.DataBean> adapter=null;

    @Override
    protected int getLayoutId() {
        return R.layout.act_consumer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView writes mCurYear into tv_top and attaches the adapter, so
        // initCalendar and initAdapter come first, and loadData runs last because its reply
        // touches recyclerView and tv_top.
        initCalendar();
        initTitle();
        initAdapter();
        initView();
        initDialog();
        loadData();

    }

    private void initAdapter(){
        // Each row shows order number, creation date and the amount after a ￥ sign, e.g. 12.5
        // becomes ￥12.5.
        adapter = new CommonRecyclerAdapter<ConsumerModel.DataBean>(this, R.layout.item_consumer_detail) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, ConsumerModel.DataBean item, int position) {
                helper.setText(R.id.item_consumer_detail_list_info1,item.getOrderNumber());
                helper.setText(R.id.item_consumer_detail_list_info2,item.getCreateDate());
                helper.setText(R.id.item_consumer_detail_list_info3,"￥"+item.getMoney());
            }
        };


    }

    /**
     * No pageNo is sent, so the server picks the starting page; the reply comes back to refresh
     * under REQUEST_REFRESH and replaces the whole list.
     */
    private void loadData(){
        Map<String, String> map = new HashMap<>();
        map.put("thisMonth",getRequestDate());//查询的月份，例如2018/2
        map.put("pageSize","15");//每页显示多少条

        RequestMode model=new RequestMode("personal/oneself/queryMonthlyBill", map,REQUEST_REFRESH);

        api.requestData(this,model);
    }
    /**
     * 返回格式为年/月，例如2018/2
     */
    private String getRequestDate(){
        return mCurYear+"/"+mCurMonth;
    }

    private void initCalendar() {
        mCurYear = calendar.get(Calendar.YEAR);//获取当前年份
        // Calendar.MONTH counts from 0, hence the +1.
        mCurMonth = calendar.get(Calendar.MONTH)+1;//获取当前月份1-12
    }

    private void initDialog(){
        //创建dialog
        mDatePickerDialog = new DatePickerDialog(this);
        //弹出框监听
        mDatePickerDialog.setDialogMode(1);
        mDatePickerDialog.setDatePickListener(new DatePickerDialog.OnDatePickListener() {
            @Override
            public void onClick(String year, String month, String day) {
                // year and month arrive as strings and go through Integer.valueOf, which throws
                // NumberFormatException on non-digit text; the chosen month is then fetched again
                // from the start.
                mCurYear = Integer.valueOf(year);
                mCurMonth = Integer.valueOf(month);
                loadData();
            }
        });
    }
    private void initView() {

        tv_etmpy = findView(R.id.act_consumer_tv_empty);
        tv_top = findView(R.id.act_consumer_tv_top);
        recyclerView = findView(R.id.act_consumer_recyclerview);

        // Until a reply arrives the header shows only year/month, e.g. 2018/2; refresh later
        // appends 月 and the total.
        tv_top.setText(mCurYear+"/"+mCurMonth);//设置时间
        recyclerView.setEmptyView(tv_etmpy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the selected month, not the current calendar month.
                loadData();
            }

            @Override
            public void onLoadMore() {
                // More is requested only after a first page has been parsed and while pageNo <
                // pageCount, so a next page exists. Otherwise the footer is stopped and a toast is
                // shown.
                if(consumerModel!=null&&consumerModel.getPageNo()<consumerModel.getPageCount()){
                    loadMoreData();
                }else{
                    recyclerView.loadMoreComplete();
                    ToastUtil.showToastWithoutContext("暂无更多数据");
                }
            }
        });
    }

    /**
     * 加载下一页
     */
    private void loadMoreData(){
        Map<String, String> map = new HashMap<>();
        map.put("thisMonth",getRequestDate());//查询的月份，例如2018/2
        // Asks for the page after the last merged one, e.g. pageNo 2 when consumerModel holds page
        // 1.
        map.put("pageNo",String.valueOf(consumerModel.getPageNo()+1));
        map.put("pageSize","15");//每页显示多少条

        RequestMode model=new RequestMode("personal/oneself/queryMonthlyBill", map,REQUEST_LOADMORE);
        // Load-more requests run without the loading dialog; the list footer shows progress
        // instead.
        model.setShowDialog(false);

        api.requestData(this,model);
    }

    private void initTitle(){
        getToolbarTitle().setText("消费明细");
        setShowBacking(true);
        setToolBarSubIcon(R.drawable.icon_calendar_02);
        setToolBarListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog already exists here because onCreate runs initDialog before any click
                // can arrive.
                mDatePickerDialog.show();
            }
        });

    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        // Both indicators stop on every reply, successful or not, since either a refresh or a
        // load-more may be running.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        switch (requestCode){
            case REQUEST_REFRESH:
                if(model.getReturnResult()==RequestConfig.RESULT_CODE_SUCCESS){
                    consumerModel = JsonUtil.json2Object(model.getReturnData(), ConsumerModel.class);
                    adapter.replaceAll(consumerModel.getData());
                }
                break;
            case REQUEST_LOADMORE:
                if(model.getReturnResult()==RequestConfig.RESULT_CODE_SUCCESS){
                    ConsumerModel tModel = JsonUtil.json2Object(model.getReturnData(), ConsumerModel.class);
                    // New rows are appended to the kept list and the paging numbers taken from the
                    // new page, so the pageNo < pageCount check in onLoadMore sees the latest
                    // page.
                    consumerModel.getData().addAll(tModel.getData());
                    consumerModel.setPageNo(tModel.getPageNo());
                    consumerModel.setPageCount(tModel.getPageCount());
                    adapter.replaceAll(consumerModel.getData());
                }
                break;
        }
        if(model.getReturnResult()==RequestConfig.RESULT_CODE_SUCCESS){
            // After either kind of success the header shows month and total, e.g. 2018/2月150 for a
            // total of 150.
            tv_top.setText(mCurYear+"/"+mCurMonth+"月"+consumerModel.getAttachInfo().getTotalMoney());
        }
    }
}
