/*
 * Shows one commodity's details and lets the user change how many of it sit in a merchant's cart,
 * using intent extras for the product, cart totals, merchant id, list index and trade flag. Add
 * and minus taps go to changeNumByType, which calls the server's update endpoint. On success it
 * redraws the totals, cart icon and the item's own count, then posts a ShopCartEventModel so other
 * screens can follow the change. An UPDATE_MERCHANT_DETAIL event re-queries the commodity through
 * getCommodityDetailInfo, and refresh applies a successful ProductModel result to the counts and
 * images.
 */
package com.sz.yxlive.function.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sz.yxlive.R;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.ProductModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.bean.ShopCartEventModel;
import com.sz.yxlive.config.ImageLoaderConfig;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.event.EnumEventTag;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.ResourcesUtil;
import com.sz.yxlive.util.StringUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.util.eventbus.OBBaseEvent;
import com.sz.yxlive.util.eventbus.OBEventManager;
import com.sz.yxlive.view.AbSlidingPlayView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class CommodityDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back, iv_add, iv_res, iv_shop_cart;
    private RelativeLayout rl_bottom;
    private TextView tv_solveNum, tv_commodityName, tv_price, tv_des, tv_curNum, tv_totalNum, tv_totalPrice, tv_account;
    private ProductModel commodity_model;
    private AbSlidingPlayView view_pager;
    /**
     * totalNum and totalPrice are shown exactly as received. merchantId is sent as a string in
     * requests and parsed to an int only when the cart screen is opened.
     */
    private String totalNum, totalPrice, merchantId;
    /**
     * Defaults to -1 when the extra is absent, and is passed back unchanged in every cart-change
     * event.
     */
    private int index;

    /**
     * Used as the request id by both the quantity update and the detail query.
     */
    private final int REQUEST_INFO = 100;
    private final int REQUEST_ADD = 200;
    private final int REQUEST_RES = 300;

    /**
     * Any value other than 2 leaves trading controls as initView sets them; 2 hides them.
     */
    private int ifAllowTrade = 1;//是否允许交易


    @Override
    protected int getLayoutId() {
        return R.layout.act_commodity_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which reads commodity_model, totalNum and totalPrice without
        // null checks.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        commodity_model = (ProductModel) getIntent().getSerializableExtra("commodity");
        totalNum = getIntent().getStringExtra("totalNum");
        totalPrice = getIntent().getStringExtra("totalPrice");
        merchantId = getIntent().getStringExtra("merchantId");
        index = getIntent().getIntExtra("index", -1);
        ifAllowTrade = getIntent().getIntExtra("ifAllowTrade", 1);
    }

    private void initView() {
        view_pager = findView(R.id.act_commodity_detail_view_pager);
        tv_commodityName = findView(R.id.act_commodity_detail_tv_commodity_name);
        tv_curNum = findView(R.id.act_commodity_detail_tv_cur_num);
        tv_totalNum = findView(R.id.act_commodity_detail_tv_num);
        tv_totalPrice = findView(R.id.act_commodity_detail_total_price);
        tv_commodityName = findView(R.id.act_commodity_detail_tv_commodity_name);
        tv_solveNum = findView(R.id.act_commodity_detail_tv_commodity_solveNum);
        tv_price = findView(R.id.act_commodity_detail_tv_price);
        tv_des = findView(R.id.act_commodity_detail_tv_des);
        iv_add = findView(R.id.act_commodity_detail_iv_add);
        iv_res = findView(R.id.act_commodity_detail_iv_res);
        iv_back = findView(R.id.act_commodity_detail_iv_back);
        tv_account = findView(R.id.act_commodity_detail_account);
        iv_shop_cart = findView(R.id.act_commodity_detail_iv_cart);
        rl_bottom = findView(R.id.act_commodity_detail_bottom);
        iv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        iv_res.setOnClickListener(this);
        tv_account.setOnClickListener(this);
        // A null or empty description is replaced by a placeholder text.
        if (StringUtil.isNull(commodity_model.getCommodityInfo())) {
            tv_des.setText("暂无描述");
        } else {
            tv_des.setText(commodity_model.getCommodityInfo());
        }
        tv_price.setText("￥" + commodity_model.getCommodityPrice());
        tv_solveNum.setText("月售" + commodity_model.getSalesVolume());
        tv_commodityName.setText(commodity_model.getName());
        // The commodity count is displayed as text and later parsed with Integer.valueOf, so it
        // must be a decimal integer string or a NumberFormatException is thrown.
        tv_curNum.setText(commodity_model.getCommodityNum());

        // This item's own count, not the cart total, decides here whether totals show and whether
        // the checkout button and cart icon take the active colour.
        if (Integer.valueOf(commodity_model.getCommodityNum()) > 0) {
            tv_totalNum.setVisibility(View.VISIBLE);
            tv_totalNum.setText(totalNum);
            tv_totalPrice.setVisibility(View.VISIBLE);
            tv_totalPrice.setText("合计￥" + totalPrice);
            tv_account.setBackgroundColor(ResourcesUtil.getColor(R.color.main_color));
            iv_shop_cart.setImageResource(R.drawable.dpxq_icon_shopcart_green);
        } else {
            tv_totalNum.setVisibility(View.GONE);
            tv_account.setBackgroundColor(ResourcesUtil.getColor(R.color.gray));
            tv_totalPrice.setVisibility(View.GONE);
            iv_shop_cart.setImageResource(R.drawable.dpxq_icon_shopcart);
        }
        //如果不允许交易
        if (ifAllowTrade == 2) {
            tv_totalNum.setVisibility(View.GONE);
            tv_totalPrice.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.GONE);
            iv_add.setVisibility(View.INVISIBLE);
            iv_res.setVisibility(View.INVISIBLE);
            iv_shop_cart.setVisibility(View.GONE);
            tv_curNum.setVisibility(View.INVISIBLE);
        }
        initViewPager();
    }

    private void initViewPager() {
        // Clearing first lets refresh call this again without stacking duplicate images. With no
        // images it returns after clearing, leaving the pager empty and not playing.
        view_pager.removeAllViews();
        List<ImageView> views = new ArrayList<>();
        if (commodity_model.getDepictImage() == null || commodity_model.getDepictImage().size() <= 0) {
            return;
        }
        view_pager.setNavHorizontalGravity(Gravity.CENTER);
        for (int i = 0; i < commodity_model.getDepictImage().size(); i++) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            // Each entry is a JSON string whose imagePath field is the URL passed to the image
            // loader.
            JSONObject object = JSON.parseObject(commodity_model.getDepictImage().get(i));
            ImageLoaderConfig.displayMerchantImage(object.getString("imagePath"), iv);
            view_pager.addView(iv);
        }
        view_pager.startPlay();
    }

    @Override
    public void refresh(BaseModel base_model, int requestType) {
        super.refresh(base_model, requestType);
        // Non-success results change nothing here beyond what the superclass does.
        if (base_model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
            ProductModel shop_cart_model = JsonUtil.json2Object(base_model.getReturnData(), ProductModel.class);
            tv_curNum.setText("" + shop_cart_model.getCommodityNum());
            tv_totalNum.setText("" + shop_cart_model.getCommodityNumber());
            // Visibility is not touched here, so totals stay shown or hidden as last set.
            tv_totalPrice.setText("合计￥" + shop_cart_model.getOrderTotal());
            initViewPager();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_commodity_detail_iv_back:
                finish();
                break;
            case R.id.act_commodity_detail_iv_add:
                changeNumByType("add");
                break;
            case R.id.act_commodity_detail_iv_res:
                // Blocks a minus request when the displayed count is "0", so the server is not
                // asked to go below zero.
                if (tv_curNum.getText().equals("0")) {
                    ToastUtil.showToastWithoutContext("不能再减了啊，客官");
                } else {
                    changeNumByType("minus");
                }
                break;
            case R.id.act_commodity_detail_account:
                // The total count text is parsed even while that view is GONE, so checkout works
                // only when the last set total is above zero.
                if (Integer.valueOf(tv_totalNum.getText().toString().trim()) > 0) {
                    Intent intent = new Intent(this, MerchantSohpCartActivity.class);
                    // The cart screen receives merchantId as an int, unlike the string used in
                    // requests.
                    intent.putExtra("merchantId", Integer.valueOf(merchantId));
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * type is sent to the server verbatim as "add" or "minus". On success the local count moves by
     * exactly one instead of being read from the response.
     */
    private void changeNumByType(final String type) {
        Map<String, String> map = new HashMap<>();
        map.put("merchantShopId", merchantId);
        map.put("commodityId", commodity_model.getCommodityId());
        map.put("type", type);
        RequestMode model = new RequestMode("merchantshop/commodity/update", map, REQUEST_INFO);
        api.requestData(model, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToastWithoutContext("服务器连接失败");
            }

            @Override

            public void onResponse(String response, int id) {
                BaseModel model1 = JsonUtil.json2Object(response, BaseModel.class);
                if (model1.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
                    // Example: a response with commodityNumber 3 and orderTotal "36.00" shows the
                    // totals, sets the count text to "3" and the price to "合计36.00".
                    JSONObject object = JSON.parseObject(model1.getReturnData());
                    //合计价格
                    String totalPrice_temp = object.getString("orderTotal");
                    //商品总数
                    int totalNum = object.getIntValue("commodityNumber");
                    // Totals, button and cart icon follow the count as when the screen opened.
                    if (totalNum > 0) {
                        tv_totalNum.setVisibility(View.VISIBLE);
                        tv_totalPrice.setVisibility(View.VISIBLE);
                        tv_account.setBackgroundColor(ResourcesUtil.getColor(R.color.main_color));
                        iv_shop_cart.setImageResource(R.drawable.dpxq_icon_shopcart_green);
                    } else {
                        tv_totalNum.setVisibility(View.GONE);
                        tv_totalPrice.setVisibility(View.GONE);
                        tv_account.setBackgroundColor(ResourcesUtil.getColor(R.color.gray));
                        iv_shop_cart.setImageResource(R.drawable.dpxq_icon_shopcart);
                    }
                    tv_totalNum.setText(totalNum + "");
                    tv_totalPrice.setText("合计" + totalPrice_temp);
                    // Example: a displayed count of "2" becomes "3" after a successful add, or "1"
                    // after a minus.
                    if (type.equals("add")) {
                        tv_curNum.setText("" + (Integer.valueOf(tv_curNum.getText().toString()) + 1));
                    } else {
                        tv_curNum.setText("" + (Integer.valueOf(tv_curNum.getText().toString()) - 1));
                    }
                    //告诉其他界面，商品数和价格发生改变
                    ShopCartEventModel modelEvent = new ShopCartEventModel(totalNum, totalPrice_temp, tv_curNum.getText().toString().trim(), index);
                    OBEventManager.post(modelEvent, EnumEventTag.UPDATE_SHOP_CART_INFO.ordinal());
                } else {
                    ToastUtil.showToastWithoutContext(model1.getReturnDetail());
                }
            }
        });
    }

    @Override
    @Subscribe
    public void onEventMainThread(OBBaseEvent mEventBaseModel) {
        super.onEventMainThread(mEventBaseModel);
        // Only UPDATE_MERCHANT_DETAIL is acted on; other tags fall through after the superclass
        // has handled the event.
        EnumEventTag tag = EnumEventTag.valueOf(mEventBaseModel.getEventTagInt());
        switch (tag) {
            case UPDATE_MERCHANT_DETAIL:
                getCommodityDetailInfo();
                break;
        }
    }

    private void getCommodityDetailInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("merchantShopId", merchantId);
        map.put("commodityId", commodity_model.getCommodityId());
        RequestMode model = new RequestMode("merchantshop/query/commodityInfoById", map, REQUEST_INFO);
        // The detail query runs without a progress dialog, because it is triggered by an event
        // rather than by a user tap.
        model.setShowDialog(false);
        api.requestData(this, model);
    }


}
