/*
 * Shows merchant search results in a pull-to-refresh list, filtered by a category and a sort order
 * picked from a two-column drop-down menu whose entries are loaded from local LitePal tables.
 * Startup builds the views, then the menu, then applies the category index and keyword passed in
 * the intent, then attaches the adapter and triggers a refresh. Pull-to-refresh, filter changes
 * and load-more first call getType to turn the two indicator labels into numeric channel and order
 * values, then send a query whose response comes back through refresh keyed by request code.
 * First-page responses replace the list, later pages are appended, and the pageNo and pageCount
 * from each response decide whether another page may be requested.
 */
package com.sz.yxlive.function.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baiiu.filter.DropDownMenu;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.yxlive.App;
import com.sz.yxlive.R;
import com.sz.yxlive.adapter.DropMenuAdapter;
import com.sz.yxlive.adapter.recycler.BaseAdapterHelper;
import com.sz.yxlive.adapter.recycler.CommonRecyclerAdapter;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.HistoryModel;
import com.sz.yxlive.bean.MerchantOrderModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.bean.ShopInfoModel;
import com.sz.yxlive.bean.ShopTypeModel;
import com.sz.yxlive.config.ImageLoaderConfig;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.function.ShopActivity;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.StringUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.view.RoundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * @package:com.sz.yxlive.function.search
 * @description:搜索页面
 */

public class SearchActivity extends BaseActivity implements View.OnClickListener{
    private DropDownMenu drop_down_menu;
    private DropMenuAdapter dropMenuAdapter;
    private EditText mSearchEt;
    private XRecyclerView recyclerView;
    private RelativeLayout rl_empty;
    private List<ShopInfoModel> shopInfoList;
    private CommonRecyclerAdapter<ShopInfoModel> adapter;
    /**
     * Request codes sent with each query and switched on in refresh to tell a first-page result
     * from an appended page.
     */
    private final int REQUEST_LIST = 100;
    private final int REQUEST_MORE = 200;
    private final int REQUEST_UPDATE = 300;
    /**
     * Category filter sent as merchtantChannelType, where 0 means all categories; orderType holds
     * the sort value of the chosen order row, and getType overwrites both before most queries.
     */
    private int merchtantChannelType = 0;
    private int orderType = 1;
    /**
     * Display names for the two menu columns. left_list is shifted by one against
     * shopTypeModelList because the all-categories entry sits at index 0, while right_list lines
     * up index for index with merchantOrderModelList.
     */
    List<String> left_list = new ArrayList<>();
    List<String> right_list = new ArrayList<>();
    private int typePosition = -1;//当前顶部筛选条件位置
    private String mKeyWord;//搜索框内容
    private int pageNo;//当前请求的页码
    private int pageCount;//返回的总页码
    private List<MerchantOrderModel> merchantOrderModelList;//商家排序实体类列表
    private List<ShopTypeModel> shopTypeModelList;//商家分类实体类列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The calls run in this order because initMenu needs the drop-down view from initView,
        // getIntentData indexes into left_list filled by initMenu, and the final refresh needs the
        // adapter; refresh starts the loading listener's onRefresh, which performs the first
        // query.
        super.onCreate(savedInstanceState);
        showCustomView(true);
        setShowBacking(true);
        setToolBarListener(this);
        setCustomViewListener(this);
        initView();
        initMenu();
        getIntentData();
        initAdapter();
        recyclerView.refresh();
    }
    //获取上个界面传过来的参数
    private void getIntentData() {
        // The type extra indexes left_list directly, so 0 selects the all-categories entry and 2
        // selects the second stored shop type; the default -1 also falls back to the all entry.
        typePosition = getIntent().getIntExtra("type", -1);
        if (typePosition != -1){
            drop_down_menu.setPositionIndicatorText(0, left_list.get(typePosition));
        }else {
            drop_down_menu.setPositionIndicatorText(0, left_list.get(0));
        }
        mKeyWord = getIntent().getStringExtra("keyword");
        mSearchEt.setText(mKeyWord);
        // The cursor is moved to the end of a prefilled keyword; with no keyword the box stays
        // empty and nothing is moved.
        if (!StringUtil.isNull(mKeyWord)){
            mSearchEt.setSelection(mKeyWord.length());
        }
    }

    //初始化适配器
    private void initAdapter() {
        // Each row shows the shop and up to three of its commodities, with matched text
        // highlighted against whatever is in the search box at bind time rather than the keyword
        // from the intent.
        adapter = new CommonRecyclerAdapter<ShopInfoModel>(this, R.layout.item_search_result_list) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, final ShopInfoModel item, int position) {
                helper.setText(R.id.item_search_result_list_merchantName, StringUtil.matcherSearchTitle(item.getMerchantShopName(),mSearchEt.getText().toString().trim()));
                helper.setText(R.id.item_search_result_list_merchantSignature, StringUtil.matcherSearchTitle(item.getSignature(),mSearchEt.getText().toString().trim()));
                RoundedImageView iv = helper.getView(R.id.item_search_result_list_iv_merchantShopLogo);
                ImageLoaderConfig.displayCommodityImage(item.getStorefrontimagePath(), iv);
                helper.setText(R.id.item_search_result_list_merchantSolveNum, "已售"+item.getOrderCountNum());
                helper.setText(R.id.item_search_result_list_merchantDis, item.getDistanceKM());
                // The top area and each commodity slot all open ShopActivity for this merchant; a
                // slot click also passes that commodity's id so the shop page can target it.
                helper.setOnClickListener(R.id.item_search_result_list_top, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(SearchActivity.this, ShopActivity.class);
                        intent.putExtra("merchantId", item.getId());
                        startActivity(intent);
                    }
                });
                // Up to three commodities are shown, one slot per index. A slot is filled and
                // shown only when the list is long enough to hold its index.
                helper.setVisible(R.id.item_search_result_commodity1, false);
                helper.setVisible(R.id.item_search_result_commodity2, false);
                helper.setVisible(R.id.item_search_result_commodity3, false);
                // The slots are hidden before this check because rows are recycled and would
                // otherwise keep the visibility of the shop bound earlier; a null or empty
                // commodity list leaves all three hidden.
                if (item.getCommodity() != null && item.getCommodity().size() > 0) {
                    if (item.getCommodity().size() > 0) {
                        helper.setVisible(R.id.item_search_result_commodity1, true);
                        helper.setOnClickListener(R.id.item_search_result_commodity1, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SearchActivity.this, ShopActivity.class);
                                intent.putExtra("merchantId", item.getId());
                                intent.putExtra("id", item.getCommodity().get(0).getId());
                                startActivity(intent);
                            }
                        });
                        helper.setText(R.id.item_search_result_commodity1_name, StringUtil.matcherSearchTitle(item.getCommodity().get(0).getName(),mSearchEt.getText().toString().trim()));
                        helper.setText(R.id.item_search_result_commodity1_price, "￥" + item.getCommodity().get(0).getPrice());
                        RoundedImageView logo1 = helper.getView(R.id.item_search_result_commodity1_logo);
                        ImageLoaderConfig.displayCommodityImage(item.getCommodity().get(0).getImagePath(), logo1);
                    }
                    if (item.getCommodity().size() > 1) {
                        helper.setVisible(R.id.item_search_result_commodity2, true);
                        helper.setOnClickListener(R.id.item_search_result_commodity2, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SearchActivity.this, ShopActivity.class);
                                intent.putExtra("merchantId", item.getId());
                                intent.putExtra("id", item.getCommodity().get(1).getId());
                                startActivity(intent);
                            }
                        });
                        helper.setText(R.id.item_search_result_commodity2_name, StringUtil.matcherSearchTitle(item.getCommodity().get(1).getName(),mSearchEt.getText().toString().trim()));
                        helper.setText(R.id.item_search_result_commodity2_price, "￥" + item.getCommodity().get(1).getPrice());
                        RoundedImageView logo2 = helper.getView(R.id.item_search_result_commodity2_logo);
                        ImageLoaderConfig.displayCommodityImage(item.getCommodity().get(1).getImagePath(), logo2);
                    }
                    if (item.getCommodity().size() > 2) {
                        helper.setVisible(R.id.item_search_result_commodity3, true);
                        helper.setOnClickListener(R.id.item_search_result_commodity3, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SearchActivity.this, ShopActivity.class);
                                intent.putExtra("merchantId", item.getId());
                                intent.putExtra("id", item.getCommodity().get(2).getId());
                                startActivity(intent);
                            }
                        });
                        helper.setText(R.id.item_search_result_commodity3_name, StringUtil.matcherSearchTitle(item.getCommodity().get(2).getName(),mSearchEt.getText().toString().trim()));
                        helper.setText(R.id.item_search_result_commodity3_price, "￥" + item.getCommodity().get(2).getPrice());
                        RoundedImageView logo3 = helper.getView(R.id.item_search_result_commodity3_logo);
                        ImageLoaderConfig.displayCommodityImage(item.getCommodity().get(2).getImagePath(), logo3);
                    }
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }
    //请求列表数据
    private void loadData(){
        // Queries the first page, sending no pageNo and using the channel and order values left by
        // the last getType call. The name comes from the current box text rather than mKeyWord,
        // and the reply is handled under REQUEST_LIST in refresh.
        Map<String, String> map = new HashMap<>();
        map.put("lat", App.getLocation().getLatitude());
        map.put("lng", App.getLocation().getLongtude());
        map.put("merchtantChannelType", merchtantChannelType+"");
        map.put("name", mSearchEt.getText().toString().trim());
        map.put("nearby", "1");
        map.put("orderType", orderType+"");
        RequestMode model = new RequestMode("personal/home/merchantshop/query", map, REQUEST_LIST);
        model.reMoveToken();
        model.setShowDialog(false);
        api.requestData(this, model);
    }
    //初始化view
    private void initView() {
        drop_down_menu = findView(R.id.act_search_dropMenu);
        rl_empty = findView(R.id.act_search_rl_empty);
        recyclerView = findView(R.id.act_search_recyclerview);
        mSearchEt = getSearchEdiText();
        mSearchEt.setHint("搜索商家和商品");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置竖直方向
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setEmptyView(rl_empty);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // getType runs first so a pull-to-refresh picks up any label changed on the menu
                // before the query is built.
                getType();
                loadData();
            }

            @Override
            public void onLoadMore() {
                getType();
                // pageNo is taken from the last response, so a failed page is asked for again.
                // With pageNo 2 and pageCount 3, page 3 is requested; after it, 4 > 3 shows the
                // toast.
                if (pageNo + 1 <= pageCount){
                    loadMoreData();
                }else{
                    ToastUtil.showToastWithoutContext("暂无更多数据");
                    recyclerView.loadMoreComplete();
                }
            }
        });
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only an action delivered with an Enter key event starts a search; actions
                // arriving with a null event are consumed by returning true but start nothing.
                // Unlike the toolbar button, this path neither checks for empty text nor records
                // history.
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                    //键盘搜索按钮的点击事件
                    loadData();
                }

                return true;
            }
        });
        //点击EditText时隐藏下拉菜单
        mSearchEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drop_down_menu.isShowing()){
                    drop_down_menu.close();
                }
            }
        });
    }
    //加载更多数据
    private void loadMoreData(){
        // Same query as loadData plus pageNo, asking for the page after the last one received; the
        // reply is handled under REQUEST_MORE, which appends instead of replacing.
        Map<String, String> map = new HashMap<>();
        map.put("lat", App.getLocation().getLatitude());
        map.put("lng", App.getLocation().getLongtude());
        map.put("merchtantChannelType", merchtantChannelType+"");
        map.put("name", mSearchEt.getText().toString().trim());
        map.put("nearby", "1");
        map.put("orderType", orderType+"");
        map.put("pageNo", (pageNo + 1)+"");
        RequestMode model = new RequestMode("personal/home/merchantshop/query", map, REQUEST_MORE);
        model.reMoveToken();
        model.setShowDialog(false);
        api.requestData(this, model);
    }
    //初始化menu数据控件
    private void initMenu() {
        List<List<String>> list = new ArrayList<>();

        // Both menus come from locally stored rows; right_list.get(0) below needs at least one
        // order row, and each column's title starts on its first entry.
        merchantOrderModelList = DataSupport.findAll(MerchantOrderModel.class);
        shopTypeModelList = DataSupport.findAll(ShopTypeModel.class);
        for (int i=0; i< shopTypeModelList.size(); i++){
            left_list.add(shopTypeModelList.get(i).getName());
        }
        // Inserted after the loop so every shop type lands one index later than in
        // shopTypeModelList, the offset that getType subtracts again.
        left_list.add(0,"全部分类");
        for (int i = 0;i<merchantOrderModelList.size();i++){
            right_list.add(merchantOrderModelList.get(i).getName());
        }
        String[] titles = {left_list.get(0), right_list.get(0)};
        list.add(left_list);
        list.add(right_list);

        dropMenuAdapter = new DropMenuAdapter(this, titles, list, new OnFilterDoneListener() {
            @Override
            public void onFilterDone(int position, String positionTitle, String urlValue) {
                // position is the menu column, 0 for category and 1 for order; the label is
                // written first so getType can read the new choice back before the reload.
                drop_down_menu.setPositionIndicatorText(position, positionTitle);
                getType();
                loadData();
                drop_down_menu.close();
            }
        });
        drop_down_menu.setIndicatorType(1);
        drop_down_menu.setMenuAdapter(dropMenuAdapter);
        drop_down_menu.setTextSelectedColor(R.color.text_black_color);
        drop_down_menu.setTextDefaultColor(R.color.text_black_color);
    }
    //获取顶部筛选条件
    private void getType(){
       // The indicator labels are mapped back to stored rows by name. Example: with shop types A
       // (value 3) and B (value 5), left_list is [全部分类, A, B]; label B has index 2, minus 1 gives
       // row 1, so merchtantChannelType becomes 5.
       String left = drop_down_menu.getPositionIndicatorText(0);
       String right = drop_down_menu.getPositionIndicatorText(1);
       //全部分类时为0
        if (left.equals("全部分类")){
            merchtantChannelType = 0;
        }else {
            int position = left_list.indexOf(left) - 1;
            merchtantChannelType = Integer.valueOf(shopTypeModelList.get(position).getValue());
        }
        // The order lookup has no offset: a label at right_list index 2 reads
        // merchantOrderModelList.get(2). indexOf returns the first match, so duplicate names map
        // to the first such row.
        orderType = Integer.valueOf(merchantOrderModelList.get(right_list.indexOf(right)).getValue());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_search;
    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        // Both loading states are ended for every response, successful or not, so the header or
        // footer spinner stops even when the request fails.
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
        switch (requestCode) {
            //返回搜索结果
            case REQUEST_LIST:
                if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
                    JSONObject obj = JSON.parseObject(model.getReturnData());
                    String str = obj.getString("data");
                    // Both keys must be present, since getInteger returns null for a missing key
                    // and unboxing it into the int fields throws a NullPointerException.
                    pageNo = obj.getInteger("pageNo");
                    pageCount = obj.getInteger("pageCount");
                    shopInfoList = JsonUtil.jsonToListObject(str, ShopInfoModel.class);
                    adapter.replaceAll(shopInfoList);
                }
                break;
            //加载更多
            case REQUEST_MORE:
                if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
                    JSONObject obj = JSON.parseObject(model.getReturnData());
                    String str = obj.getString("data");
                    pageNo = obj.getInteger("pageNo");
                    pageCount = obj.getInteger("pageCount");
                    List<ShopInfoModel> tList = JsonUtil.jsonToListObject(str, ShopInfoModel.class);
                    // Appending needs shopInfoList from an earlier successful first-page load; the
                    // whole accumulated list is then passed to replaceAll, so 10 shown rows plus a
                    // page of 10 leaves 20 rows.
                    shopInfoList.addAll(tList);
                    adapter.replaceAll(shopInfoList);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_root_right:
                if (drop_down_menu.isShowing()){
                    drop_down_menu.close();
                }
                // Empty or blank input stops here with a toast, before any history is written or a
                // query is sent.
                if (mSearchEt == null || TextUtils.isEmpty(mSearchEt.getText().toString().trim())){
                    ToastUtil.showToastWithoutContext("请输入搜索内容");
                    return;
                }
                // History is saved only when no row already holds the same trimmed text, so
                // repeating a search keeps a single entry.
                List<HistoryModel> data = DataSupport.where("history = ?", mSearchEt.getText().toString().trim()).find(HistoryModel.class);
                if (data == null || data.size() == 0){
                    HistoryModel historyModel = new HistoryModel();
                    historyModel.setHistory(mSearchEt.getText().toString().trim());
                    historyModel.save();
                }
                // getType is not called on this path, so the query reuses the filter values from
                // the last refresh, filter change or load-more.
                loadData();
                break;
        }
    }
}
