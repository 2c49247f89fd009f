/*
 * Drives the cart tab, the payment screen, the order list, evaluation and order detail screens
 * under Robolectric, checking both what the screens show and what the endpoints queried through
 * call(...) return afterwards. Each test starts with initData() and, where it needs a user,
 * login(...). It then builds activities from intents or through start(...). The small helpers read
 * view text, dig the shown cart rows out of the expandable list, and pop the next intent the
 * application started, so each navigation check consumes one queued intent.
 */
package com.sz.yxlive;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.yxlive.function.HomeActivity;
import com.sz.yxlive.function.common.LoginActivity;
import com.sz.yxlive.function.home.MerchantSohpCartActivity;
import com.sz.yxlive.function.home.PayActivity;
import com.sz.yxlive.function.my.AddEvaluateActivity;
import com.sz.yxlive.function.my.EvaluateDoneActivity;
import com.sz.yxlive.function.my.MyEvaluateListActivity;
import com.sz.yxlive.function.my.MyOrderActivity;
import com.sz.yxlive.function.my.OrderDetailActivity;
import com.sz.yxlive.function.wallet.TopUpActivity;
import com.sz.yxlive.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19 cart, J20 place order, J21 my orders, J22 order actions, J23 evaluate, J24 my evaluations, J25 order detail. */
public class OrderTest extends AppTestCase {

    /**
     * Casts the found view to TextView and returns its text as a String, so the id must name a
     * text view below root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown rows of a merchant's cart list. */
    private static ListView cartRows(Activity a, ExpandableListView list) {
        // Lays the screen out first so the expandable list has child views. Child 0 is the
        // merchant's group header, which holds the edit button, and child 1 is the child row that
        // holds the commodity ListView and the calculate bar. The tests call this again after each
        // tap rather than keeping an old reference.
        layout(a);
        return (ListView) ((ViewGroup) list.getChildAt(1)).findViewById(R.id.item_shop_cart_child_list_view);
    }

    private static Intent next() {
        // getNextStartedActivity removes the intent it returns, so two calls in a row give two
        // different intents.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void cartTabAsksToLogInOffersShoppingAndCountsItems() {
        // Before login, the cart tab (page 1 of the home pager) shows the not-logged-in view, and
        // its login link must start LoginActivity.
        initData();
        HomeActivity home = start(HomeActivity.class);
        home.setCurrentItem(1);
        settle();
        layout(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.frag_shop_view_unlogin).getVisibility());
        click(home, R.id.view_unlogin_tv_login);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        login("13800000001", "a123456");
        // Switching to page 0 and back to 1 makes the cart page load for the logged-in user. With
        // an empty cart the empty view shows, and its shopping link moves the pager to page 0.
        home.setCurrentItem(0);
        home.setCurrentItem(1);
        settle();
        layout(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.frag_shop_view_no_order).getVisibility());
        click(home, R.id.view_shop_cart_tv_shopping);
        assertEquals(0, ((ViewPager) home.findViewById(R.id.act_home_myviewpager)).getCurrentItem());

        // Worked totals: 2 × commodity 101 plus 1 × 102 gives 3 items at 52.0. With 101 at 18.0
        // (the price the pay screen shows for one), 102 costs 16.0.
        addToCart("1", "101", 2);
        addToCart("1", "102", 1);
        home.setCurrentItem(1);
        ExpandableListView list = home.findViewById(R.id.frag_shop_cart_list_view);
        // An adapter count of 2 is one merchant group plus its child row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        ListView rows = cartRows(home, list);
        assertEquals("共3个", text(rows, R.id.item_bottom_calculate_num));
        assertEquals("￥52.0", text(rows, R.id.item_bottom_calculate_price));

        // Edit is tapped first, then minus on row 1, which holds a single 102. That minus is
        // refused with a toast rather than reaching zero.
        list.getChildAt(0).findViewById(R.id.item_shop_cart_group_tv_edit).performClick();
        cartRows(home, list).getChildAt(1).findViewById(R.id.ivReduce).performClick();
        assertEquals("不能再减了", ShadowToast.getTextOfLatestToast());
        // Plus on row 0 (commodity 101) goes from 3 to 4 items and from 52.0 to 70.0, one more
        // 18.0.
        cartRows(home, list).getChildAt(0).findViewById(R.id.ivAdd).performClick();
        waitFor(() -> "共4个".equals(text(cartRows(home, list), R.id.item_bottom_calculate_num)));
        assertEquals("￥70.0", text(cartRows(home, list), R.id.item_bottom_calculate_price));
        // Deleting row 1 removes commodity 102 entirely: 4 − 1 = 3 items. The server's cart for
        // the merchant then lists a single commodity.
        cartRows(home, list).getChildAt(1).findViewById(R.id.tvDel).performClick();
        waitFor(() -> "共3个".equals(text(cartRows(home, list), R.id.item_bottom_calculate_num)));
        assertEquals(1, JSON.parseArray(call("personal/shoppingCart/queryList")).getJSONObject(0).getJSONArray("commodity").size());

        // Re-adding 102 and 103 gives five items over three rows. The bottom bar's parent is
        // tapped to unfold the list, and the adapter count less two must then equal the three
        // commodity rows.
        addToCart("1", "102", 1);
        addToCart("1", "103", 1);
        home.setCurrentItem(0);
        home.setCurrentItem(1);
        waitFor(() -> "共5个".equals(text(cartRows(home, list), R.id.item_bottom_calculate_num)));
        View fold = (View) cartRows(home, list).findViewById(R.id.item_bottom_tv).getParent();
        fold.performClick();
        assertEquals("unfolded", 3, cartRows(home, list).getAdapter().getCount() - 2);
        // Plus on the third row while unfolded, then folding again, must keep the change: 5 + 1 =
        // 6 items.
        cartRows(home, list).getChildAt(2).findViewById(R.id.ivAdd).performClick();
        fold.performClick();
        waitFor(() -> "共6个".equals(text(cartRows(home, list), R.id.item_bottom_calculate_num)));

        // Checkout opens PayActivity with the merchant id as a long extra; the -1 default would
        // show up if the extra were absent.
        cartRows(home, list).findViewById(R.id.item_bottom_calculate_js).performClick();
        Intent pay = next();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1L, pay.getLongExtra("merchantId", -1));
    }

    /**
     * Builds PayActivity for a merchant from a long merchantId extra. It waits for at least one
     * payment-mode row in the payment content layout before returning, so tests can tick modes
     * right away.
     */
    private PayActivity pay(String merchant) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("merchantId", Long.parseLong(merchant));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        waitFor(() -> ((LinearLayout) pay.findViewById(R.id.act_pay_ll_payment_content)).getChildCount() > 0);
        return pay;
    }

    @Test
    public void payingWithVouchersPlacesTheOrderAndSubsidiesExcludeEachOther() {
        initData();
        login("13800000001", "a123456");
        addToCart("1", "101", 1);
        PayActivity pay = pay("1");
        // One commodity 101 gives an original price of 18.0.
        assertEquals("18.0", text(pay.getWindow().getDecorView(), R.id.act_pay_tv_original_price));
        CheckBox fx = pay.findViewById(R.id.act_pay_cb_subsidy), zs = pay.findViewById(R.id.act_pay_cb_zssubsidy);
        // Ticking both subsidy boxes leaves only the one ticked last, because ticking the second
        // clears the first.
        fx.setChecked(true);
        zs.setChecked(true);
        assertFalse(fx.isChecked());
        zs.setChecked(false);

        ((CheckBox) pay.findViewById(R.id.act_pay_cb_cash)).setChecked(true);
        // With the cash box ticked, the amount left to pay on this 18.0 order is 0.0. Confirming
        // is still refused with a toast until a transaction category box such as dd is ticked.
        assertEquals("0.0", text(pay.getWindow().getDecorView(), R.id.act_pay_tv_paid));
        click(pay, R.id.act_pay_tv_confirm_pay);
        assertEquals("请选择交易类别", ShadowToast.getTextOfLatestToast());
        ((CheckBox) pay.findViewById(R.id.act_pay_cb_dd)).setChecked(true);
        click(pay, R.id.act_pay_tv_confirm_pay);
        // A successful confirm finishes the screen and starts MyOrderActivity. The first status-2
        // order on the server then reads as paid.
        waitFor(pay::isFinishing);
        Intent orders = shadowOf(pay).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("已支付", JSON.parseObject(call("personal/orderinfo/query", "status", "2")).getJSONArray("data").getJSONObject(0).getString("status"));
    }

    /**
     * Ticks the checkbox of every payment-mode row whose name label equals name. Other rows are
     * left as they are, and a name that matches no row ticks nothing.
     */
    private static void tickMode(PayActivity pay, String name) {
        LinearLayout modes = pay.findViewById(R.id.act_pay_ll_payment_content);
        for (int i = 0; i < modes.getChildCount(); i++) {
            if (name.equals(text(modes.getChildAt(i), R.id.item_payinfo_name))) {
                ((CheckBox) modes.getChildAt(i).findViewById(R.id.item_payinfo_cb)).setChecked(true);
            }
        }
    }

    /**
     * Taps confirm and waits until an intent is queued, using peek so the intent stays in place.
     * next() then consumes it and must name the WeChat pay entry screen.
     */
    private void confirmStartsWeChat(PayActivity pay) {
        click(pay, R.id.act_pay_tv_confirm_pay);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(WXPayEntryActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void payingFollowsTheBoxesTickedLast() {
        initData();
        login("13800000001", "a123456");
        addToCart("1", "101", 2);
        // An early screen is built while confirmOrder is made to fail, and its cash box is ticked.
        // Only after the no-argument failing() call is the screen under test built.
        failing("shoppingCart/confirmOrder");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("merchantId", 1L);
        PayActivity early = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        settle();
        ((CheckBox) early.findViewById(R.id.act_pay_cb_cash)).setChecked(true);
        failing();

        PayActivity pay = pay("1");
        CheckBox cash = pay.findViewById(R.id.act_pay_cb_cash);
        // Order of ticks matters here. WeChat mode and the dd category are ticked, then cash is
        // ticked and unticked, so the amount falls back to 2 × 18.0 = 36.0 and confirm must go to
        // WeChat.
        tickMode(pay, "微信支付");
        ((CheckBox) pay.findViewById(R.id.act_pay_cb_dd)).setChecked(true);
        cash.setChecked(true);
        cash.setChecked(false);
        assertEquals("36.0", text(pay.getWindow().getDecorView(), R.id.act_pay_tv_paid));
        confirmStartsWeChat(pay);

        ((CheckBox) pay.findViewById(R.id.act_pay_cb_subsidy)).setChecked(true);
        // Adding a subsidy still leaves confirm going to WeChat. Only ticking cash afterwards
        // makes confirm pay directly, finish the screen and leave the order paid.
        confirmStartsWeChat(pay);
        cash.setChecked(true);
        click(pay, R.id.act_pay_tv_confirm_pay);
        waitFor(pay::isFinishing);
        assertEquals("已支付", JSON.parseObject(call("personal/orderinfo/query", "status", "2")).getJSONArray("data").getJSONObject(0).getString("status"));
    }

    @Test
    public void weChatAnswersUnpaidAndAnInvalidMerchantIsRefused() {
        initData();
        // A second user buys one commodity 201 from merchant 2 and chooses WeChat with the ps
        // category.
        login("13800000003", "c123456");
        addToCart("2", "201", 1);
        PayActivity pay = pay("2");
        tickMode(pay, "微信支付");
        ((CheckBox) pay.findViewById(R.id.act_pay_cb_ps)).setChecked(true);
        click(pay, R.id.act_pay_tv_confirm_pay);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent weChat = next();
        assertEquals(WXPayEntryActivity.class.getName(), weChat.getComponent().getClassName());
        // TopUpActivity.ME is static and so outlives a single test in the same JVM. It is cleared
        // here so no earlier value is present when the answer screen is built.
        TopUpActivity.ME = null;
        // Building the pay entry screen from the intent the pay screen sent gives the unpaid
        // reply. It shows a failure toast, routes to MyOrderActivity and leaves the unpaid goods
        // in the cart.
        WXPayEntryActivity answer = Robolectric.buildActivity(WXPayEntryActivity.class, weChat).setup().get();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(MyOrderActivity.class.getName(), shadowOf(answer).getNextStartedActivity().getComponent().getClassName());
        assertEquals("unpaid goods stay in the cart", 1, JSON.parseArray(call("personal/shoppingCart/queryList")).size());

        // A PayActivity with no merchantId extra is refused with a toast and is already finishing
        // after setup.
        PayActivity invalid = Robolectric.buildActivity(PayActivity.class).setup().get();
        assertEquals("非法订单", ShadowToast.getTextOfLatestToast());
        assertTrue(invalid.isFinishing());
    }

    /**
     * Switches the order pager to tab without smooth scrolling, lets the page build and lays it
     * out. It then takes the list from the fragment at the same index, so the fragment manager
     * must list the pages in tab order.
     */
    private XRecyclerView ordersTab(MyOrderActivity orders, int tab) {
        ((ViewPager) orders.findViewById(R.id.myorder_myviewpager)).setCurrentItem(tab, false);
        settle();
        layout(orders);
        Fragment f = orders.getSupportFragmentManager().getFragments().get(tab);
        return (XRecyclerView) f.getView().findViewById(R.id.my_order_recyclerview);
    }

    @Test
    public void ordersListByStatusAndTheirButtonsAct() {
        initData();
        login("13800000001", "a123456");
        // placeOrder returns the new order's id, which is later matched against the detail intent.
        int order = placeOrder("1", "101");
        MyOrderActivity orders = start(MyOrderActivity.class);
        XRecyclerView paid = ordersTab(orders, 1);
        // Three adapter rows are the list header, the one paid order and the footer, so the order
        // sits at position 1.
        waitFor(() -> paid.getAdapter().getItemCount() == 3);
        layout(orders);
        View row = paid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("好味餐厅", text(row, R.id.my_order_shopname_tv));
        assertEquals("确认收货", text(row, R.id.my_order_right_tv));
        // The order body opens the detail with orderId, and the shop header opens the shop with
        // merchantId 1.
        row.findViewById(R.id.my_order_detail_lin).performClick();
        assertEquals(order, next().getIntExtra("orderId", -1));
        row.findViewById(R.id.my_order_head_rel).performClick();
        assertEquals(1, next().getIntExtra("merchantId", -1));

        // Confirming receipt takes the order out of the paid tab, leaving only header and footer
        // (2 rows). The all tab is then refreshed until its row reads as received.
        row.findViewById(R.id.my_order_right_tv).performClick();
        waitFor(() -> paid.getAdapter().getItemCount() == 2);
        XRecyclerView all = ordersTab(orders, 0);
        all.refresh();
        waitFor(() -> {
            layout(orders);
            return all.getAdapter().getItemCount() == 3 && "已收货".equals(text(all.findViewHolderForAdapterPosition(1).itemView, R.id.my_order_status));
        });
        // Once received, the right button starts the evaluation screen. The left button starts the
        // merchant cart for a repeat order.
        row = all.findViewHolderForAdapterPosition(1).itemView;
        row.findViewById(R.id.my_order_right_tv).performClick();
        Intent evaluate = next();
        assertEquals(AddEvaluateActivity.class.getName(), evaluate.getComponent().getClassName());

        row.findViewById(R.id.my_order_left_tv).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent again = next();
        assertEquals(MerchantSohpCartActivity.class.getName(), again.getComponent().getClassName());
        // Built from that intent, the repeat cart shows one merchant group holding 1 item.
        MerchantSohpCartActivity cart = Robolectric.buildActivity(MerchantSohpCartActivity.class, again).setup().get();
        ExpandableListView list = cart.findViewById(R.id.act_merchant_shop_cart_expand_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("共1个", text(cartRows(cart, list), R.id.item_bottom_calculate_num));

        // After a 102 is added, checkout from the ordinary cart tab must send ifZlyd 0.
        addToCart("1", "102", 1);
        HomeActivity home = start(HomeActivity.class);
        home.setCurrentItem(1);
        ExpandableListView tab = home.findViewById(R.id.frag_shop_cart_list_view);
        waitFor(() -> tab.getAdapter() != null && tab.getAdapter().getCount() == 2);
        cartRows(home, tab).findViewById(R.id.item_bottom_calculate_js).performClick();
        assertEquals("the cart tab pays the plain cart", 0, next().getIntExtra("ifZlyd", -1));
    }

    @Test
    public void evaluatingAnOrderShowsInMyEvaluations() throws Exception {
        initData();
        login("13800000001", "a123456");
        // The order is set to status 3 through the endpoint before the evaluation screen opens.
        // After publishing, it is found under status 4.
        int order = placeOrder("2", "201");
        call("personal/orderinfo/updateStatus", "id", "" + order, "status", "3");
        // Camera and storage are granted up front so the photo picker opens without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEvaluateActivity.class)
                .putExtra("merchantId", 2).putExtra("merchantName", "鲜果园").putExtra("orderId", order);
        AddEvaluateActivity evaluate = Robolectric.buildActivity(AddEvaluateActivity.class, intent).setup().get();
        // The add_evaluate_nomal_rbt rating button is chosen; my evaluations later shows it with
        // the 中评 label.
        click(evaluate, R.id.add_evaluate_nomal_rbt);
        type(evaluate, R.id.add_evaluate_editext, "苹果很甜");
        ViewGroup picker = evaluate.findViewById(R.id.add_evaluate_pickview);
        // The picker's last child starts the pick. The request is answered with a ClipData holding
        // two URIs, so both photos must reach the server.
        picker.getChildAt(picker.getChildCount() - 1).performClick();
        ClipData two = ClipData.newRawUri("", photo("a.jpg"));
        two.addItem(new ClipData.Item(photo("b.jpg")));
        Intent picked = new Intent();
        picked.setClipData(two);
        shadowOf(evaluate).receiveResult(shadowOf(evaluate).getNextStartedActivity(), Activity.RESULT_OK, picked);
        settle();
        click(evaluate, R.id.add_evaluate_publish);
        waitFor(evaluate::isFinishing);
        assertEquals(EvaluateDoneActivity.class.getName(), shadowOf(evaluate).getNextStartedActivity().getComponent().getClassName());

        MyEvaluateListActivity mine = start(MyEvaluateListActivity.class);
        XRecyclerView list = mine.findViewById(R.id.my_evaluate_recyclerview);
        // Three rows are header, the one evaluation and footer. The server's first personal
        // comment must carry two images, and the order is then under status 4.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        layout(mine);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("鲜果园", text(row, R.id.my_evaluate_shopname_tv));
        assertEquals("苹果很甜", text(row, R.id.my_evaluate_context_tv));
        assertEquals("中评", text(row, R.id.my_evaluate_tv));
        assertEquals(2, JSON.parseObject(call("personal/comment/queryPersonal")).getJSONArray("data").getJSONObject(0).getJSONArray("commentImage").size());
        assertEquals("已完成", JSON.parseObject(call("personal/orderinfo/query", "status", "4")).getJSONArray("data").getJSONObject(0).getString("status"));
    }

    @Test
    public void orderDetailShowsTheOrderAndCallsTheShop() {
        initData();
        login("13800000001", "a123456");
        int order = placeOrder("1", "102");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", order);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The wait keeps laying out until the order number view exists and is filled, which marks
        // the detail as loaded.
        waitFor(() -> {
            layout(detail);
            View number = detail.findViewById(R.id.order_detail_orderid_tv);
            return number != null && !((TextView) number).getText().toString().isEmpty();
        });
        assertEquals("好味餐厅", text(detail.getWindow().getDecorView(), R.id.my_order_shopname_tv));
        assertEquals("确认收货", text(detail.getWindow().getDecorView(), R.id.my_order_detail_right_tv));
        // The first tap on the toolbar subtitle only requests CALL_PHONE. After the grant, a
        // second tap dials the shop's number as a tel: URI.
        click(detail, R.id.toolbar_subtitle);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(detail, R.id.toolbar_subtitle);
        assertEquals("tel:07550000001", shadowOf(detail).getNextStartedActivity().getDataString());
    }
}
