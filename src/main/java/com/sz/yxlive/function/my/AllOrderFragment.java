/*
 * Shows a paged list of the user's orders for the status passed to newInstance, and routes taps on
 * each row to the order detail, the shop page or an order action. Every list load goes through
 * getAllOrderData with request code OrderData. refresh handles the responses: it records the
 * current and total page counts that onLoadMore reads, clears the adapter on page 1 and appends on
 * later pages. Row views carry "position,extra" tags, and the shared click listener reads the
 * position back, keeps that order in mOrder and passes a button value to handleButton. Action
 * requests use the button value as their request code, so refresh can tell which one finished.
 */
package com.sz.yxlive.function.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.yxlive.R;
import com.sz.yxlive.adapter.recycler.BaseAdapterHelper;
import com.sz.yxlive.adapter.recycler.CommonRecyclerAdapter;
import com.sz.yxlive.adapter.recycler.RecycleViewDivider;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.OrderButton;
import com.sz.yxlive.bean.OrderInfoModel;
import com.sz.yxlive.bean.OrderModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.config.ImageLoaderConfig;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.event.EnumEventTag;
import com.sz.yxlive.function.HomeActivity;
import com.sz.yxlive.function.ShopActivity;
import com.sz.yxlive.function.common.BaseFragment;
import com.sz.yxlive.function.home.MerchantSohpCartActivity;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.util.eventbus.OBBaseEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的订单 的 全部订单
 */
public class AllOrderFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the rows of every loaded page in order; it is cleared only when a page-1 response
     * arrives.
     */
    private OrdersAdapter adapter;
    private XRecyclerView mXRecyclerView;
    /**
     * Sent as the "status" parameter of every list request; stays 1 unless the fragment arguments
     * carry a value.
     */
    private int status = 1;

    private RelativeLayout mEmptyView;
    private TextView mHomeTv;
    /**
     * Order of the last tapped row. refresh reads it when an againOrder response arrives, so it
     * must still be the order whose request is in flight.
     */
    private OrderInfoModel mOrder;
    /**
     * Page number of the last list response, or 1 after a pull to refresh; onLoadMore asks for the
     * page after it.
     */
    private int mCurPage;
    /**
     * Page count from the last list response; it is 0 before any response arrives.
     */
    private int mTotalPage;
    /**
     * Button values that arrive in each order's button list. handleButton switches on them, and
     * refresh sees them again as request codes.
     */
    public static final int BUTTOM1 = 1;
    public static final int BUTTOM2 = 2;
    public static final int BUTTOM3 = 3;
    public static final int BUTTOM4 = 4;
    public static final int BUTTOM5 = 5;
    public static final int BUTTOM6 = 6;
    /**
     * Separator inside row view tags: the part before it is the adapter position, the part after
     * is a position or a button value.
     */
    public static final String SYMBOL = ",";
    private static final String STATUS = "STATUS";
    /**
     * Request codes share one space in refresh with the button values 1..6. updateOrderStatus and
     * againOrder use those values as their own request codes, so this one must stay distinct from
     * them.
     */
    public static final int OrderData = 0x898;

    /**
     * The status is stored as a Serializable under STATUS, and onCreate reads it back from there.
     */
    public static AllOrderFragment newInstance(int status) {

        AllOrderFragment fragment = new AllOrderFragment();
        Bundle bundle = new Bundle();

        bundle.putSerializable(STATUS, status);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        if( getArguments() != null ) {
            // The cast unboxes the Integer that newInstance stored under STATUS.
            status = (int) getArguments().getSerializable(STATUS);
        }
    }

    @Override
    protected void initView( View view, Bundle savedInstanceState ) {
        mXRecyclerView = (XRecyclerView) view.findViewById(R.id.my_order_recyclerview);
        mEmptyView = (RelativeLayout) view.findViewById(R.id.my_order_xrec_empty);
        mHomeTv = (TextView) view.findViewById(R.id.my_order_xrec_tv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHoldingActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置RecyclerView 布局
        mXRecyclerView.setLayoutManager(layoutManager);
        mHomeTv.setOnClickListener(this);
        adapter = new OrdersAdapter(getHoldingActivity(), R.layout.item_my_done_order_list);
        mXRecyclerView.setAdapter(adapter);
        // The empty view, whose text leads to the shop tab through onClick, is shown by the list
        // when the adapter has no rows.
        mXRecyclerView.setEmptyView(mEmptyView);
        mXRecyclerView.addItemDecoration(new RecycleViewDivider(getHoldingActivity(), LinearLayoutManager.HORIZONTAL));
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clears any earlier "no more" state so that loading more works again after a
                // refresh.
                mXRecyclerView.setNoMore(false);
                mCurPage = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Example: with mTotalPage 3 and mCurPage 3, the next page is 4, which is over 3,
                // so no request is sent and "no more" is shown. mCurPage moves only when a page
                // arrives, so a failed page is asked for again.
                int nextPage = mCurPage + 1;
                // When no page has arrived yet, mCurPage is 0 and nextPage is 1, so the nextPage >
                // 1 test lets page 1 be requested whatever mTotalPage holds.
                if( nextPage > 1 && nextPage > mTotalPage ) {
                    mXRecyclerView.loadMoreComplete();
                    ToastUtil.showToastWithoutContext(getString(R.string.no_more_data));
                    mXRecyclerView.setNoMore(true);
                } else {
                    getAllOrderData(nextPage);
                }
            }
        });

        // First load when the view is built; it asks for page 1 through loadData.
        loadData();
    }

    /**
     * All parameters are sent as strings. No dialog is shown, and the response comes back to
     * refresh with code OrderData.
     */
    private void getAllOrderData( int pageNo ) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", "" + pageNo);
        params.put("status", "" + status);
        RequestMode mode = new RequestMode("personal/orderinfo/query", params, OrderData);
        mode.setShowDialog(false);
        api.requestData(this, mode);
    }

    class OrdersAdapter extends CommonRecyclerAdapter<OrderInfoModel> {


        public OrdersAdapter( Context context, int layoutResId ) {
            super(context, layoutResId);
        }

        public OrdersAdapter( Context context, int layoutResId, List<OrderInfoModel> data ) {
            super(context, layoutResId, data);
        }

        @Override
        public void onUpdate( BaseAdapterHelper helper, OrderInfoModel item, int position ) {
            helper.setText(R.id.my_order_shopname_tv, item.getMerchantShopName());
            helper.setText(R.id.my_order_product_name, item.getCommodity());
            helper.setText(R.id.my_order_product_price, getString(R.string.com_money_symbol) + item.getMoney());
            helper.setText(R.id.my_order_time, item.getTime());
            helper.setText(R.id.my_order_status, item.getStatus());
            helper.setOnClickListener(R.id.my_order_detail_lin, mOnClickListener);
            helper.setOnClickListener(R.id.my_order_head_rel, mOnClickListener);
            helper.setTag(R.id.my_order_detail_lin, position + SYMBOL + position);
            helper.setTag(R.id.my_order_head_rel, position + SYMBOL + position);
            ImageLoaderConfig.displayOrderIcon(item.getStorefrontPath(), helper.retrieveView(R.id.my_order_icon_iv));
            // 0, 1 or 2 buttons are laid out. Any other count leaves the button views as this
            // recycled row last had them.
            switch( item.getButton().size() ) {
                case 0:
                    helper.setVisible(R.id.my_order_left_tv, View.GONE);
                    helper.setVisible(R.id.my_order_right_tv, View.GONE);
                    helper.setVisible(R.id.my_order_middle_tv, View.GONE);
                    break;
                case 1:
                    helper.setText(R.id.my_order_left_tv, item.getButton().get(0).getName());
                    // The tag carries the button value, but the listener reads only the position
                    // and takes the value from the order's button list again.
                    helper.setTag(R.id.my_order_left_tv, position + SYMBOL + item.getButton().get(0).getValue());
                    helper.setVisible(R.id.my_order_left_tv, View.VISIBLE);
                    helper.setVisible(R.id.my_order_right_tv, View.GONE);
                    helper.setVisible(R.id.my_order_middle_tv, View.GONE);
                    helper.setOnClickListener(R.id.my_order_left_tv, mOnClickListener);

                    break;
                case 2:
                    helper.setText(R.id.my_order_left_tv, item.getButton().get(0).getName());
                    helper.setTag(R.id.my_order_left_tv, position + SYMBOL + item.getButton().get(0).getValue());
                    helper.setVisible(R.id.my_order_middle_tv, View.VISIBLE);
                    helper.setText(R.id.my_order_right_tv, item.getButton().get(1).getName());
                    helper.setTag(R.id.my_order_right_tv, position + SYMBOL + item.getButton().get(1).getValue());
                    helper.setVisible(R.id.my_order_left_tv, View.VISIBLE);
                    helper.setVisible(R.id.my_order_right_tv, View.VISIBLE);
                    helper.setOnClickListener(R.id.my_order_left_tv, mOnClickListener);
                    helper.setOnClickListener(R.id.my_order_right_tv, mOnClickListener);
                    break;
            }
        }

    }

    /**
     * The part of the tag before the separator is the adapter position. The left view maps to
     * button 0 and the right view to button 1 of that order's list.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick( View v ) {
            String string = v.getTag().toString();
            String[] strs = string.split(SYMBOL);
            int id = v.getId();
            // mOrder is set before the switch, so handleButton and any later refresh both work on
            // the tapped order.
            mOrder = adapter.getItem(Integer.valueOf(strs[0]));
            if( mOrder != null ) {
                switch( id ) {
                    case R.id.my_order_detail_lin:   //订单详情
                        Intent intent = new Intent(getHoldingActivity(), OrderDetailActivity.class);
                        intent.putExtra("orderId", mOrder.getOrderInfoId());
                        startActivity(intent);
                        break;
                    case R.id.my_order_left_tv:

                        handleButton(mOrder, mOrder.getButton().get(0).getValue());

                        break;
                    case R.id.my_order_right_tv:
                        handleButton(mOrder, mOrder.getButton().get(1).getValue());
                        break;
                    case R.id.my_order_head_rel://商家详情
                        Intent intent1 = new Intent(getHoldingActivity(), ShopActivity.class);
                        intent1.putExtra("merchantId", mOrder.getMerchantShopId());
                        startActivity(intent1);
                        break;
                }
            }


        }
    };

    /**
     * value comes from the order's button list. BUTTOM6 (6) and unknown values do nothing.
     */
    private void handleButton( OrderInfoModel order, int value ) {
        // BUTTOM1 reorders through againOrder. BUTTOM2 and BUTTOM3 send the value itself as the
        // new status. BUTTOM4 opens the evaluation form for this order, and BUTTOM5 opens the
        // evaluation list.
        switch( value ) {
            case BUTTOM1:
                againOrder(order.getOrderInfoId(), order.getMerchantShopId(), BUTTOM1);
                break;
            case BUTTOM2:
                updateOrderStatus(order.getOrderInfoId(), value);
                break;
            case BUTTOM3:
                updateOrderStatus(order.getOrderInfoId(), value);
                break;
            case BUTTOM4:
                Intent addEvalua = new Intent(getHoldingActivity(), AddEvaluateActivity.class);
                addEvalua.putExtra("merchantId", mOrder.getMerchantShopId());
                addEvalua.putExtra("merchantName", mOrder.getMerchantShopName());
                addEvalua.putExtra("orderId", mOrder.getOrderInfoId());
                startActivity(addEvalua);
                break;
            case BUTTOM5:
                startActivity(new Intent(getHoldingActivity(), MyEvaluateListActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void refresh( BaseModel model, int requestCode ) {
        super.refresh(model, requestCode);
        // On success the request code picks the branch. On failure only a list request needs
        // handling, to stop its loading indicators.
        if( model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS ) {
            switch( requestCode ) {
                case OrderData:
                    OrderModel orders = JsonUtil.json2Object(model.getReturnData(), OrderModel.class);
                    // The page numbers come from the response, not the request. Example: a
                    // load-more response with pageNo 2 and pageCount 3 sets mCurPage to 2 and
                    // appends, so the next load more asks for 3.
                    mTotalPage = orders.getPageCount();
                    mCurPage = orders.getPageNo();
                    if( mCurPage == 1 ) {
                        // A page-1 response replaces the list instead of adding to it, so
                        // refreshes and status-change reloads do not duplicate rows.
                        adapter.clear();
                    } else if( mCurPage > 1 ) {
                    }
                    List<OrderInfoModel> orderInfos = orders.getData();
                    adapter.addAll(orderInfos);
                    mXRecyclerView.notifyDataChanged();
                    // The same response may end either a pull to refresh or a load more, so both
                    // indicators are stopped.
                    mXRecyclerView.refreshComplete();
                    mXRecyclerView.loadMoreComplete();
                    break;
                case BUTTOM1:     //再来一单  添加到购物车
                    // Runs after a successful againOrder and opens the cart for the merchant of
                    // mOrder.
                    Intent intent = new Intent(getHoldingActivity(), MerchantSohpCartActivity.class);
                    intent.putExtra("merchantId", mOrder.getMerchantShopId());
                    intent.putExtra("merchantName", 1);
                    startActivity(intent);
                    break;
                case BUTTOM2:
                case BUTTOM3:
                    // After a status change, page 1 is reloaded so the rows show the new statuses
                    // and buttons.
                    getAllOrderData(1);
                    break;
            }
        } else {
            // mCurPage is left unchanged, so the next load more asks for the failed page again.
            if( OrderData == requestCode ) {
                mXRecyclerView.refreshComplete();
                mXRecyclerView.loadMoreComplete();
            }
        }
    }

    /**
     * Stops both indicators for any request code. The null check covers a call that arrives before
     * initView has set the list.
     */
    @Override
    public void refresh( String result, int requestCode ) {
        super.refresh(result, requestCode);
        if( mXRecyclerView != null ) {
            mXRecyclerView.refreshComplete();
            mXRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void setUserVisibleHint( boolean isVisibleToUser ) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void loadData() {
        getAllOrderData(1);
    }

    /**
     * The value is both the new status and the request code, which is how refresh recognises the
     * BUTTOM2 and BUTTOM3 replies.
     */
    private void updateOrderStatus( int orderId, int value ) {
        Map<String, String> params = new HashMap<>();
        params.put("id", "" + orderId);
        params.put("status", "" + value);
        RequestMode mode = new RequestMode("personal/orderinfo/updateStatus", params, value);
        mode.setShowDialog(true);
        api.requestData(this, mode);
    }

    /**
     * The caller chooses the request code; handleButton passes BUTTOM1, which refresh turns into
     * opening the cart.
     */
    private void againOrder( int orderId, int merchantShopId, int request ) {
        Map<String, String> params = new HashMap<>();
        params.put("orderInfoId", "" + orderId);
        params.put("merchantShopId", "" + merchantShopId);
        RequestMode mode = new RequestMode("personal/orderinfo/againSingle", params, request);
        mode.setShowDialog(true);
        api.requestData(this, mode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_my_all_order;
    }

    /**
     * Only the empty view's text registers this listener; it opens HomeActivity on its SHOP
     * position.
     */
    @Override
    public void onClick( View v ) {
        Intent it = new Intent(getHoldingActivity(), HomeActivity.class);
        it.putExtra(HomeActivity.POS, HomeActivity.SHOP);
        startActivity(it);
    }

    @Override
    @Subscribe
    public void onEventMainThread( OBBaseEvent event ) {
        super.onEventMainThread(event);
        // The event carries its tag as an int. Only UPDATE_ORDER reloads page 1, and every other
        // tag is ignored.
        EnumEventTag tagType = EnumEventTag.valueOf(event.getEventTagInt());
        switch( tagType ) {
            case UPDATE_ORDER:
                getAllOrderData(1);
                break;
            default:
                break;
        }
    }
}
