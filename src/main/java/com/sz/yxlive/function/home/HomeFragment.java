/*
 * Home screen listing nearby shops under a banner header, fed by two requests that carry the
 * stored latitude and longitude. loadData asks for shop page 1 and for the banners; replies return
 * to refresh tagged BANNER or MERCHANTSHOP, where banners go to HomeHeader and shop pages either
 * replace the adapter rows (page 1) or extend them. mCurPage and mTotalPage are set only from shop
 * replies and decide what load-more does, while pull-to-refresh resets paging before reloading.
 * Each shop row takes its layout and bindings from its takeout value.
 */
package com.sz.yxlive.function.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.yxlive.App;
import com.sz.yxlive.R;
import com.sz.yxlive.adapter.recycler.BaseAdapterHelper;
import com.sz.yxlive.adapter.recycler.CommonRecyclerAdapter;
import com.sz.yxlive.adapter.recycler.RecycleDivider;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.HomeBannerModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.bean.ShopInfoModel;
import com.sz.yxlive.bean.ShopModel;
import com.sz.yxlive.config.ImageLoaderConfig;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.event.EnumEventTag;
import com.sz.yxlive.function.HomeActivity;
import com.sz.yxlive.function.ShopActivity;
import com.sz.yxlive.function.common.BaseFragment;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.LocationUtil;
import com.sz.yxlive.util.eventbus.OBBaseEvent;
import com.sz.yxlive.view.HomeHeader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：首页
 * 成员变量{@link #mXRecyclerView}主界面列表
 * 其主要业务有：
 * 请求商铺列表 {@link #getMerchantShopData(int)}
 * 请求banner {@link #getHomeBannerData()}
 */

public class HomeFragment extends BaseFragment {
    //统一管理recycleview item类型
    private static final int TYPE_NORMAL=0;
    /**
     * Values of a shop's takeout field: 0 picks the normal row layout, 1 the takeout layout.
     */
    private static final int TYPE_TAKEOUT=1;
    /**
     * Request codes sent with each RequestMode and matched in refresh to route banner and shop
     * replies.
     */
    private static final int BANNER = 1000;
    private static final int MERCHANTSHOP = 1001;

    private ImageView iv_test;
    private XRecyclerView mXRecyclerView;
    private HomeShopListAdapter adapter;
    private TextView mEmptyView;
    /**
     * Last shop page the server returned and its total page count; both stay 0 until the first
     * shop reply.
     */
    private int mCurPage;
    private int mTotalPage;
    private HomeHeader mHomeHeader;

    private BDLocation mLocation;
    private LocationUtil locationUtil = null;
    private LocationUtil.LocationStatus locationStatus = new LocationUtil.LocationStatus() {
        @Override
        public void locationSuccess(int type) {
            mLocation = locationUtil.getLocation();
        }

        @Override
        public void locationFaile() {
        }
    };
    //get new instance
    public static HomeFragment newInstance(){
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        iv_test = (ImageView) view.findViewById(R.id.frag_home_test);
        iv_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(),ShopActivity.class));
            }
        });
        //测试入口，默认隐藏
        iv_test.setVisibility(View.GONE);
        mXRecyclerView = (XRecyclerView) view.findViewById(R.id.frag_home_recyclerview);
        mEmptyView = (TextView) view.findViewById(R.id.xrec_empty);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHoldingActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);
        adapter = new HomeShopListAdapter(getHoldingActivity(),R.layout.item_home_shop_list);
        mXRecyclerView.setAdapter(adapter);
        mHomeHeader = new HomeHeader(getHoldingActivity());
        // The header sits above the adapter rows, which is part of why item clicks subtract from
        // the position.
        mXRecyclerView.addHeaderView(mHomeHeader);
        mXRecyclerView.setEmptyView(mEmptyView);   //没数据时显示的view
        mXRecyclerView.addItemDecoration(new RecycleDivider(getHoldingActivity(), LinearLayoutManager.HORIZONTAL));
        adapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View v, int position) {

                Intent intent=new Intent(getHoldingActivity(),ShopActivity.class);
                // position also counts rows placed above the shops, such as the header added
                // above, so 2 is subtracted: a click at position 2 opens the first shop, whose id
                // reaches ShopActivity as merchantId.
                int id=adapter.getItem(position-2).getId();
                intent.putExtra("merchantId",id);
                startActivity(intent);

            }
        });

        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Paging is reset and the no-more footer cleared so load-more can fetch again
                // after a refresh. With a holding activity the reload is left to its
                // checkPermission; loadData runs here only when getHoldingActivity returns null.
                mCurPage = 1;
                mXRecyclerView.setNoMore(false);
                HomeActivity home=(HomeActivity) getHoldingActivity();
                if(home!=null){
                    home.checkPermission();
                }else{
                    //请求当前页数据
                    loadData();
                }

            }

            @Override
            public void onLoadMore() {
                // Before any shop reply mCurPage is 0, so nextPage is 1, nextPage>1 fails and page
                // 1 is requested even though mTotalPage is still 0.
                int nextPage = mCurPage + 1;
                // With mTotalPage 3 and page 3 shown, the next page is 4 and the footer switches
                // to no-more. Otherwise that page is requested. mCurPage moves only when a
                // response sets it to the pageNo the server returns, so a failed page is asked for
                // again.
                if(nextPage>1&&nextPage>mTotalPage){
                    mXRecyclerView.loadMoreComplete();
                    mXRecyclerView.setNoMore(true);
                }else{
                    //请求当前页数据
                    getMerchantShopData(nextPage);
                }
            }
        });

        // The first load starts as soon as the views are built.
        loadData();

    }

    @Override
    protected void loadData() {
        //封装请求体，请求数据
        getMerchantShopData(1);
        // Shop and banner requests are independent; their replies may arrive in either order and
        // refresh separates them by request code.
        getHomeBannerData();
    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        // Both indicators stop on every reply, before the success check, so a failed request still
        // ends the spinner.
        mXRecyclerView.refreshComplete();
        mXRecyclerView.loadMoreComplete();
        //可以根据请求返回结果是否成功来做相应的逻辑处理
        if(model.getReturnResult()== RequestConfig.RESULT_CODE_SUCCESS){

            //返回成功，可以处理业务
            //判断请求code，根据业务做处理
            switch (requestCode){
                case BANNER:
                    List<HomeBannerModel> banners = JsonUtil.jsonToListObject(model.getReturnData(), HomeBannerModel.class);
                    // A null or empty banner list leaves the banners already shown in place.
                    if(banners!=null&&banners.size()>0){
                        mHomeHeader.loadBannerData(banners);
                    }
                    break;
                case MERCHANTSHOP:
                    ShopModel shop = JsonUtil.json2Object(model.getReturnData(), ShopModel.class);
                    // Paging follows the page number in the reply, not the one asked for; page 1
                    // clears the old rows first so a refresh replaces the list, while e.g. page 2
                    // is appended after page 1.
                    mTotalPage=shop.getPageCount();
                    mCurPage=shop.getPageNo();
                    if(mCurPage==1){
                        //清空
                        adapter.clear();
                    }else if(mCurPage>1){
                    }
                    List<ShopInfoModel> shopInfos = shop.getData();
                    Log.e("shopinfo",shopInfos.toString());
                    adapter.addAll(shopInfos);
                    mXRecyclerView.notifyDataChanged();
                    break;
            }
        }


    }




    /**
     * Does nothing before initView has assigned mXRecyclerView.
     */
    public void gotoTop(){
        if(mXRecyclerView!=null){
            mXRecyclerView.smoothScrollToPosition(0);//滑动到顶部
        }
    }


    @Override
    public void refresh(String result, int requestCode) {
        super.refresh(result, requestCode);
        //可以在这个方法里面做异常是否处理，请求超时等
        mXRecyclerView.refreshComplete();
        mXRecyclerView.loadMoreComplete();
    }
    private void getHomeBannerData(){
        Map<String,String> params=new HashMap<>();
        //当前定位的经纬度
        params.put("lat",App.getLocation().getLatitude());
        params.put("lng",App.getLocation().getLongtude());
        RequestMode mode=new RequestMode("personal/home/bannerimage/query",params,BANNER);
        mode.setShowDialog(false);
        mode.reMoveToken();
        // Banners load without the loading dialog, so a reload shows no blocking progress.
        api.requestData(this,mode);
    }
    private void getMerchantShopData(int pageNo){
        Map<String,String> params=new HashMap<>();
        //当前定位的经纬度
        params.put("lat",App.getLocation().getLatitude());
        params.put("lng",App.getLocation().getLongtude());
        // Only pageNo changes between shop requests; no page size is sent, so the server decides
        // how many shops a page holds.
        params.put("pageNo",pageNo+"");
        RequestMode mode=new RequestMode("personal/home/merchantshop/query",params,MERCHANTSHOP);
        mode.reMoveToken();
        mode.setShowDialog(false);
        api.requestData(this,mode);

    }



    @Override
    public void onEventMainThread(OBBaseEvent event) {
        super.onEventMainThread(event);
        // Posting UPDATE_BANNER_AND_MERCHANT elsewhere makes this screen refetch shop page 1 and
        // the banners; other tags are ignored.
        switch (EnumEventTag.valueOf(event.getEventTagInt())) {
            case UPDATE_BANNER_AND_MERCHANT:
                //请求当前页数据
                loadData();
                break;
        }
    }

    /**
     * Row layout and row binding both switch on getTakeout, so getLayoutResId and onUpdate must
     * keep to the same two values.
     */
    class HomeShopListAdapter extends CommonRecyclerAdapter<ShopInfoModel>{

        public HomeShopListAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        public HomeShopListAdapter(Context context, int layoutResId, List<ShopInfoModel> mData) {
            super(context, layoutResId, mData);
        }

        @Override
        public int getLayoutResId(ShopInfoModel item, int position) {
            int layoutResId=-1;
            switch (item.getTakeout()){
                case TYPE_NORMAL:
                    layoutResId=R.layout.item_home_shop_list_normal;
                    break;
                case TYPE_TAKEOUT:
                    layoutResId=R.layout.item_home_shop_list;
                    break;
            }
            return layoutResId;
        }

        @Override
        public void onUpdate(BaseAdapterHelper helper, ShopInfoModel item, int position) {
            switch (item.getTakeout()){
                case TYPE_NORMAL:
                    ImageLoaderConfig.displayHomeShopIcon(item.getStorefrontimagePath(),helper.retrieveView(R.id.item_frag_home_shop_list_iv));
                    helper.setText(R.id.item_frag_home_shop_title_tv,item.getMerchantShopName());
                    helper.setText(R.id.item_frag_home_distance_tv,item.getDistanceKM());
                    helper.setText(R.id.item_frag_home_product_details_tv,item.getSignature());
                    // Sold count appears as 已售 plus the number, e.g. 已售35.
                    helper.setText(R.id.item_frag_home_sold_tv,"已售"+item.getOrderCountNum());
                    helper.setText(R.id.item_frag_home_distance_tv,item.getDistanceKM());
                    // isShopTime 0 shows the reset label and any other value hides it; both
                    // branches set visibility because row views are reused for other shops.
                    if(item.getIsShopTime()==0){
                        helper.retrieveView(R.id.item_frag_home_shop_reset_tv).setVisibility(View.VISIBLE);
                    }else{
                        helper.retrieveView(R.id.item_frag_home_shop_reset_tv).setVisibility(View.GONE);
                    }
                    break;
                case TYPE_TAKEOUT:
                    // Takeout rows bind name, sold count, distance and image only, with no
                    // signature or reset label.
                    helper.setText(R.id.item_frag_home_shop_title_tv,item.getMerchantShopName());
                    helper.setText(R.id.item_frag_home_sold_tv,"已售"+item.getOrderCountNum());
                    helper.setText(R.id.item_frag_home_distance_tv,item.getDistanceKM());
                    ImageLoaderConfig.displayHomeShopIcon(item.getStorefrontimagePath(),helper.retrieveView(R.id.item_frag_home_shop_list_iv));
                    break;
            }

        }
    }
}
