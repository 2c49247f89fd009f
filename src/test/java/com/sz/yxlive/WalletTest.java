/*
 * Exercises the wallet screens end to end against the test server: balances and the order of the
 * withdrawal gates, bill lists by type, month and search, and top-up through each pay vendor. It
 * also covers withdrawal, bank-card management and setting the payment password. Tests set up
 * server state directly through call(...) on its endpoints (bindCard, setPayPassword), then drive
 * activities with Robolectric and read views, toasts, dialogs and queued intents. Vendor screens
 * are built from the intents the app queued, and their results are fed back, so each vendor path
 * must end in the app's own message. The JHB tests swap the static HTTP client in
 * HttpClientHolder, through reflection, for a proxy that replays a queue of replies, and set it to
 * null again in finally.
 */
package com.sz.yxlive;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalnotia.manager2.JHBApi;
import com.jalnotia.manager2.util.HttpClientHolder;
import com.jalnotia.manager2.util.SignUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.switfpass.pay.activity.PayPluginActivity;
import com.sz.yxlive.function.home.JdWebActivity;
import com.sz.yxlive.function.wallet.AddBankActivity;
import com.sz.yxlive.function.wallet.BankDetailActivity;
import com.sz.yxlive.function.wallet.BillsActivity;
import com.sz.yxlive.function.wallet.ConfirmPwActivity;
import com.sz.yxlive.function.wallet.ManageBankCardActivity;
import com.sz.yxlive.function.wallet.SearchDetailActivity;
import com.sz.yxlive.function.wallet.SetPwActivity;
import com.sz.yxlive.function.wallet.SubBillsActivity;
import com.sz.yxlive.function.wallet.TopUpActivity;
import com.sz.yxlive.function.wallet.VerifyCodeActivity;
import com.sz.yxlive.function.wallet.WalletActivity;
import com.sz.yxlive.function.wallet.WalletSearchActivity;
import com.sz.yxlive.function.wallet.WithDrawActivity;
import com.sz.yxlive.view.TagView.TagFlowLayout;
import com.sz.yxlive.view.gridpasswordview.GridPasswordView;
import com.sz.yxlive.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J32 wallet home, J36 bills, J37 top-up, J38 withdraw, J39 bank cards, J40 payment password. */
public class WalletTest extends AppTestCase {

    /**
     * Assumes the id names a TextView in the activity's current layout. Otherwise the cast or the
     * null view throws.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the application-level shadow. The WeChat pay start is queued there rather than on the
     * top-up activity's shadow.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Binds a card for the logged-in user straight through the endpoint, skipping the
     * AddBankActivity form. The withdrawal screen later shows it as 招商银行(1234), the last four
     * digits of this card number.
     */
    private void bindCard() {
        call("personal/oneself/addBankCard", "cardNumber", "6225880000001234", "bankPhone", "13800000001", "initValueBank.datavalue", "3",
                "bankBranch", "宝安支行", "detailedAddress", "1号", "provinceCity.id", "440000", "city.id", "440300", "areaCity.id", "440306");
    }

    /**
     * The order matters. The captcha id comes first, and the SMS request carries the image code
     * the server made for that captcha. That SMS code is then verified and reused to set 123456
     * twice.
     */
    private void setPayPassword() {
        String captcha = JSON.parseObject(call("send/vcodeRandom")).getString("captchaId");
        call("send/sendMessageNum", "phone", "13800000001", "sendType", "3", "imgCode", server.captchaCode(), "captchaId", captcha);
        String code = server.smsCode("13800000001");
        call("personal/oneself/paymentVerifyCode", "verifyCode", code);
        call("personal/oneself/updatePaymentPassword", "verifyCode", code, "paymentPassword", "123456", "paymentPasswordAgain", "123456");
    }

    /**
     * Balances load asynchronously. Waiting until the cash figure is non-empty means later reads
     * and gate clicks see the server's values.
     */
    private WalletActivity wallet() {
        WalletActivity wallet = start(WalletActivity.class);
        waitFor(() -> !text(wallet, R.id.wallet_title_bar_cash_tv).isEmpty());
        return wallet;
    }

    @Test
    public void walletShowsTheBalancesAndGatesInOrder() {
        initData();
        login("13800000003", "c123456");
        // This user gets the certification toast, so certification is checked before the bank
        // card. The later steps show the order: certification, then bank card, then payment
        // password.
        WalletActivity uncertified = wallet();
        click(uncertified, R.id.wallet_withdrawal);
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());

        login("13800000001", "a123456");
        WalletActivity wallet = wallet();
        // The three figures fit cash = profit + refund: 300.00 + 40.00 = 340.00.
        assertEquals("340.00", text(wallet, R.id.wallet_title_bar_cash_tv));
        assertEquals("300.00", text(wallet, R.id.wallet_title_bar_profit_tv));
        assertEquals("40.00", text(wallet, R.id.wallet_title_bar_refund_tv));
        click(wallet, R.id.wallet_withdrawal);
        assertEquals("请先绑定银行卡", ShadowToast.getTextOfLatestToast());
        bindCard();
        // A new WalletActivity is started after each state change, so the gates are checked
        // against freshly loaded data.
        wallet = wallet();
        click(wallet, R.id.wallet_withdrawal);
        assertEquals("请先设置支付密码", ShadowToast.getTextOfLatestToast());
        setPayPassword();
        wallet = wallet();
        click(wallet, R.id.wallet_withdrawal);
        assertEquals(WithDrawActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        click(wallet, R.id.wallet_subsidy_rel);
        Intent subsidy = shadowOf(wallet).getNextStartedActivity();
        assertEquals(SubBillsActivity.class.getName(), subsidy.getComponent().getClassName());
        // The subsidy row asks SubBillsActivity for billsType 2. The title-bar centre asks for
        // billsType 5.
        assertEquals(2, subsidy.getIntExtra("billsType", -1));
        click(wallet, R.id.wallet_title_bar_center_lin);
        Intent withdrawn = shadowOf(wallet).getNextStartedActivity();
        assertEquals(5, withdrawn.getIntExtra("billsType", -1));
        Calendar now = Calendar.getInstance();
        // Calendar months are 0-based, so the expected curdate adds 1. March, for example, has
        // index 2 and gives "/3".
        assertEquals(now.get(Calendar.YEAR) + "/" + (now.get(Calendar.MONTH) + 1), withdrawn.getStringExtra("curdate"));
    }

    @Test
    public void billsListByTypeAndMonthAndSearch() {
        initData();
        login("13800000001", "a123456");
        wallet();
        BillsActivity bills = start(BillsActivity.class);
        XRecyclerView all = bills.findViewById(R.id.bills_xrecy);
        // Counts are written as 1 + rows + 1: XRecyclerView's refresh header and load-more footer
        // around the rows. So 6 here means four bills.
        waitFor(() -> all.getAdapter().getItemCount() == 1 + 4 + 1);

        Intent profitIntent = new Intent(RuntimeEnvironment.getApplication(), SubBillsActivity.class).putExtra("billsType", 3);
        SubBillsActivity profit = Robolectric.buildActivity(SubBillsActivity.class, profitIntent).setup().get();
        XRecyclerView list = profit.findViewById(R.id.bills_xrecy);
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 1 + 1);
        // The profit list holds one bill, and its total matches the wallet's profit balance of
        // 300.00.
        assertEquals("300.00", text(profit, R.id.bills_attach_info_tv));
        click(profit, R.id.toolbar_subtitle);
        Dialog picker = ShadowDialog.getLatestDialog();
        View month = picker.findViewById(R.id.dialog_date_picker_month);
        // The dialog's views get bounds here, so the down/up pair at (10, 5) lands on the month
        // view as a tap. The confirmed month then has no profit rows (1 + 0 + 1).
        layoutDialog(picker);
        month.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 5, 0));
        month.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 5, 0));
        picker.findViewById(R.id.dialog_date_picker_confirm).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 0 + 1);

        // Opening on curdate "2025/1": a refresh must reload that month rather than the current
        // one, so the list stays at 1 + 0 + 1 and the month label still reads 2025/1.
        Intent january = new Intent(RuntimeEnvironment.getApplication(), BillsActivity.class).putExtra("curdate", "2025/1");
        BillsActivity old = Robolectric.buildActivity(BillsActivity.class, january).setup().get();
        XRecyclerView oldList = old.findViewById(R.id.bills_xrecy);
        settle();
        oldList.refresh();
        settle();
        assertEquals("a refresh keeps the month the screen was opened on", 1 + 0 + 1, oldList.getAdapter().getItemCount());
        SubBillsActivity oldProfit = Robolectric.buildActivity(SubBillsActivity.class, new Intent(profitIntent).putExtra("curdate", "2025/1")).setup().get();
        settle();
        ((XRecyclerView) oldProfit.findViewById(R.id.bills_xrecy)).refresh();
        settle();
        assertEquals("2025/1", text(oldProfit, R.id.bills_month_tv));

        WalletSearchActivity search = start(WalletSearchActivity.class);
        TagFlowLayout tags = search.findViewById(R.id.hot_search_tagflowlayout);
        // The third hot tag opens the bills of type 3.
        tags.getChildAt(2).performClick();
        assertEquals(3, shadowOf(search).getNextStartedActivity().getIntExtra("billsType", -1));
        ((EditText) search.findViewById(R.id.toolbar_root_center)).setText("JS");
        click(search, R.id.toolbar_root_right);
        Intent found = shadowOf(search).getNextStartedActivity();
        SearchDetailActivity detail = Robolectric.buildActivity(SearchDetailActivity.class, found).setup().get();
        XRecyclerView results = detail.findViewById(R.id.bills_xrecy);
        waitFor(() -> results.getAdapter().getItemCount() == 1 + 2 + 1);
        layout(detail);
        // Position 1 is the first row, after the header at 0. Its explanation text must carry at
        // least one span.
        Spanned info = (Spanned) ((TextView) results.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bills_item_explain_tv)).getText();
        assertTrue(info.getSpans(0, info.length(), Object.class).length > 0);

        // Each pass pays one new order with cash 4, giving six new bills that a search for "YX"
        // finds.
        for (int i = 0; i < 6; i++) {
            addToCart("2", "202", 1);
            String order = JSON.parseObject(call("personal/shoppingCart/confirmOrder", "merchantShopId", "2", "ifZlyd", "0")).getString("orderInfoId");
            call("personal/shoppingCart/confirmPayment", "orderid", order, "modePayment", "0", "cash", "4", "fxSubsidy", "0", "zsSubsidy", "0");
        }
        ((EditText) detail.findViewById(R.id.toolbar_root_center)).setText("YX");
        click(detail, R.id.toolbar_root_right);
        // The first page holds five rows, and load more brings the sixth. A second load more adds
        // nothing.
        waitFor(() -> results.getAdapter().getItemCount() == 1 + 5 + 1);
        loadMore(detail, results);
        waitFor(() -> results.getAdapter().getItemCount() == 1 + 6 + 1);
        loadMore(detail, results);
        // A new search starts again from the first page of five, and load more again reaches six,
        // so paging restarts with each search.
        click(detail, R.id.toolbar_root_right);
        waitFor(() -> results.getAdapter().getItemCount() == 1 + 5 + 1);
        loadMore(detail, results);
        waitFor(() -> results.getAdapter().getItemCount() == 1 + 6 + 1);
    }

    /**
     * Measures the decor view at exactly 720 px wide and at most 900 px tall, then lays it out.
     * Without bounds, touches miss their views and findViewHolderForAdapterPosition can return
     * null, since a RecyclerView binds rows only during layout.
     */
    private static void layoutDialog(Dialog dialog) {
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 720, root.getMeasuredHeight());
    }

    private TopUpActivity topUp() {
        TopUpActivity.ME = null;
        TopUpActivity topUp = start(TopUpActivity.class);
        // Fifteen children are eight mode rows at even indexes with one view between each pair.
        // chooseMode relies on this spacing.
        waitFor(() -> ((LinearLayout) topUp.findViewById(R.id.ll_top_up_type_container)).getChildCount() == 8 + 7);
        return topUp;
    }

    private static void chooseMode(TopUpActivity topUp, String name) {
        LinearLayout modes = topUp.findViewById(R.id.ll_top_up_type_container);
        // Only even indexes hold mode rows. Every row whose name matches is clicked.
        for (int i = 0; i < modes.getChildCount(); i += 2) {
            if (name.equals(((TextView) modes.getChildAt(i).findViewById(R.id.item_payinfo_name)).getText().toString())) {
                modes.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void topUpChecksTheAmountAndEveryVendorAnswersUnpaid() {
        initData();
        login("13800000001", "a123456");
        TopUpActivity topUp = topUp();
        chooseMode(topUp, "支付宝");
        // 6000 is over the single-payment limit and is refused when Next is clicked.
        type(topUp, R.id.cet_money, "6000");
        click(topUp, R.id.btn_top_up_next);
        assertEquals("金额超过单笔限额", ShadowToast.getTextOfLatestToast());
        // 1.234 is cut to 1.23 while typing, with a toast, so the decimal check runs on text
        // change rather than on Next.
        type(topUp, R.id.cet_money, "1.234");
        assertEquals("金额最多两位小数", ShadowToast.getTextOfLatestToast());
        assertEquals("1.23", ((EditText) topUp.findViewById(R.id.cet_money)).getText().toString());
        click(topUp, R.id.btn_top_up_next);
        // The Alipay path reports its failure asynchronously, so the test waits for the toast.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        chooseMode(topUp, "京东支付");
        click(topUp, R.id.btn_top_up_next);
        waitFor(() -> shadowOf(topUp).peekNextStartedActivity() != null);
        Intent jd = shadowOf(topUp).getNextStartedActivity();
        assertEquals(JdWebActivity.class.getName(), jd.getComponent().getClassName());
        assertTrue(jd.getStringExtra("jdKey").contains("page/jdpay"));

        chooseMode(topUp, "易宝支付宝");
        click(topUp, R.id.btn_top_up_next);
        waitFor(() -> shadowOf(topUp).peekNextStartedActivity() != null);
        Intent swift = shadowOf(topUp).getNextStartedActivity();
        assertEquals(PayPluginActivity.class.getName(), swift.getComponent().getClassName());
        Activity plugin = Robolectric.buildActivity(PayPluginActivity.class, swift).setup().get();
        // The plugin's result code and intent are handed back to the top-up activity through
        // receiveResult, and the app must answer with the failure toast.
        shadowOf(topUp).receiveResult(swift, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // Clearing toasts keeps the WeChat assertion from passing on the toast left by the plugin
        // path.
        ShadowToast.reset();
        chooseMode(topUp, "微信支付");
        click(topUp, R.id.btn_top_up_next);
        // The WeChat start is queued on the application. next() then supplies that intent to build
        // WXPayEntryActivity, which must show the failure toast.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Robolectric.buildActivity(WXPayEntryActivity.class, next()).setup();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        chooseMode(topUp, "聚合宝");
        click(topUp, R.id.btn_top_up_next);
        // With no replies queued through jhbReplies, the JHB path ends in an alert reading 网络异常.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络异常", shadowOf(failed).getMessage().toString());
    }

    /** Makes the pay module's HTTP client answer each request with the next reply, or throw it. */
    private static void jhbReplies(Object... replies) throws ReflectiveOperationException {
        // Each call on the proxy polls one reply, whatever the method, including Object methods
        // such as toString. The queue must therefore hold one reply per request the pay attempt
        // makes.
        ArrayDeque<Object> queue = new ArrayDeque<>(Arrays.asList(replies));
        HttpClient client = (HttpClient) Proxy.newProxyInstance(HttpClient.class.getClassLoader(), new Class<?>[]{HttpClient.class},
                (proxy, method, args) -> {
                    Object reply = queue.poll();
                    if (reply instanceof IOException) {
                        // A queued IOException is thrown from the client call to imitate a network
                        // failure. Any other reply is cast to String and returned as a 200 body in
                        // UTF-8.
                        throw (IOException) reply;
                    }
                    BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
                    response.setEntity(new StringEntity((String) reply, "UTF-8"));
                    return response;
                });
        jhbClient(client);
    }

    private static void jhbClient(HttpClient client) throws ReflectiveOperationException {
        // The field is static, so null is passed as the instance to set it.
        Field field = HttpClientHolder.class.getDeclaredField("client");
        field.setAccessible(true);
        field.set(null, client);
    }

    /** A reply of the pay vendor, signed as the pay module checks it. */
    private static String signed(String code, String data) {
        // Signs the way the reply is checked: digest of "code=B000&data=S1", with RSA_PRIVATE
        // appended, digested again. The JSON is built by concatenation, so code and data must hold
        // no quotes or backslashes.
        String sign = SignUtil.digest(SignUtil.digest("code=" + code + "&data=" + data) + JHBApi.RSA_PRIVATE);
        return "{\"code\":\"" + code + "\",\"data\":\"" + data + "\",\"sign\":\"" + sign + "\"}";
    }

    private String jhbPay(TopUpActivity topUp, Object... replies) throws ReflectiveOperationException {
        // The alert shown before the click is remembered, and the wait ends only when a different
        // alert object appears.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        jhbReplies(replies);
        click(topUp, R.id.btn_top_up_next);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // Any non-alert dialog, such as a progress dialog, must be closed by the time the
            // message shows.
            assertTrue("only the message is left open", shown instanceof AlertDialog || !shown.isShowing());
        }
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void jhbPayEndsInADialogWhateverTheVendorAnswers() throws ReflectiveOperationException {
        initData();
        login("13800000001", "a123456");
        TopUpActivity topUp = topUp();
        chooseMode(topUp, "聚合宝");
        type(topUp, R.id.cet_money, "10");
        try {
            // Replies are, in turn: unparsable text, an error code, a bare msg, and a first step
            // whose sign "0" fails. Then a signed first step is followed by a second reply that is
            // badly signed, or throws, or carries an error code. A second queued reply answers the
            // follow-up request.
            assertEquals("网络异常", jhbPay(topUp, "not json"));
            assertEquals("支付失败", jhbPay(topUp, "{\"code\":\"B001\"}"));
            assertEquals("余额不足", jhbPay(topUp, "{\"msg\":\"余额不足\"}"));
            assertEquals("支付失败", jhbPay(topUp, "{\"code\":\"B000\",\"data\":\"S1\",\"sign\":\"0\"}"));
            assertEquals("支付失败", jhbPay(topUp, signed("B000", "S1"), "{\"code\":\"D000\",\"data\":\"C1\",\"sign\":\"0\"}"));
            assertEquals("网络异常", jhbPay(topUp, signed("B000", "S1"), new IOException("timed out")));
            assertEquals("支付失败", jhbPay(topUp, signed("B000", "S1"), "{\"code\":\"D001\"}"));
        } finally {
            // The client is set back to null even when an assertion fails, so later tests are not
            // answered from this queue.
            jhbClient(null);
        }
    }

    @Test
    public void withdrawalTakesTheCardAmountAndPassword() {
        initData();
        login("13800000001", "a123456");
        bindCard();
        setPayPassword();
        // The withdrawals endpoint fails only while the screen starts, so its balances never load.
        // With no balances, Next must open a dialog without the password box.
        failing("wallet/withdrawals");
        WithDrawActivity unloaded = start(WithDrawActivity.class);
        settle();
        failing();
        type(unloaded, R.id.act_with_draw_count_et, "100");
        click(unloaded, R.id.act_withdraw_next_tv);
        assertNull("no balances, no password box", ShadowDialog.getLatestDialog().findViewById(R.id.wallet_ubandin_pw));

        String bankId = JSON.parseArray(call("personal/oneself/queryBankCard")).getJSONObject(0).getString("bankId");
        // A card passed in through the realName and orderId extras must stay shown after the
        // screen loads.
        Intent chosen = new Intent(RuntimeEnvironment.getApplication(), WithDrawActivity.class).putExtra("realName", "招商银行(卡一)").putExtra("orderId", bankId);
        WithDrawActivity withCard = Robolectric.buildActivity(WithDrawActivity.class, chosen).setup().get();
        waitFor(() -> !text(withCard, R.id.act_withdraw_tv_profit).isEmpty());
        assertEquals("the chosen card stays shown", "招商银行(卡一)", text(withCard, R.id.act_with_draw_cardnum_tv));

        WithDrawActivity withdraw = start(WithDrawActivity.class);
        waitFor(() -> !text(withdraw, R.id.act_withdraw_tv_profit).isEmpty());
        assertEquals("招商银行(1234)", text(withdraw, R.id.act_with_draw_cardnum_tv));
        // A lone "." must be refused as an amount.
        type(withdraw, R.id.act_with_draw_count_et, ".");
        click(withdraw, R.id.act_withdraw_next_tv);
        assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast());
        // The profit box is ticked first, so the 100 is drawn from profit. A wrong password gives
        // a toast, and the right one returns to the wallet, where profit drops from 300.00 to
        // 200.00.
        click(withdraw, R.id.act_withdraw_cb_profit);
        type(withdraw, R.id.act_with_draw_count_et, "100");
        click(withdraw, R.id.act_withdraw_next_tv);
        GridPasswordView password = ShadowDialog.getLatestDialog().findViewById(R.id.wallet_ubandin_pw);
        password.setPassword("654321");
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        click(withdraw, R.id.act_withdraw_next_tv);
        ((GridPasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.wallet_ubandin_pw)).setPassword("123456");
        waitFor(() -> shadowOf(withdraw).peekNextStartedActivity() != null);
        assertEquals(WalletActivity.class.getName(), shadowOf(withdraw).getNextStartedActivity().getComponent().getClassName());
        WalletActivity wallet = wallet();
        assertEquals("200.00", text(wallet, R.id.wallet_title_bar_profit_tv));
    }

    @Test
    public void bankCardsAreAddedOpenedBehindThePasswordEditedAndUnbound() {
        initData();
        login("13800000001", "a123456");
        AddBankActivity add = start(AddBankActivity.class);
        type(add, R.id.act_add_bank_et_bank_num, "6222020000005678");
        type(add, R.id.act_add_bank_et_phone, "13800000001");
        type(add, R.id.act_add_bank_et_bank_name, "西乡支行");
        click(add, R.id.wallet_addbank_tv);
        // Submitting before choosing a region is refused. Confirming the region dialog unchanged
        // gives 广东省-深圳市-宝安区.
        assertEquals("请选择开户地区", ShadowToast.getTextOfLatestToast());
        click(add, R.id.act_add_bank_ll_opening_bank_address);
        ShadowDialog.getLatestDialog().findViewById(R.id.ob_dialog_tv_confirm).performClick();
        assertEquals("广东省-深圳市-宝安区", text(add, R.id.act_add_bank_tv_bank_address));
        click(add, R.id.act_add_bank_ll_opening_bank);
        Dialog banks = ShadowDialog.getLatestDialog();
        XRecyclerView bankList = banks.findViewById(R.id.dialog_bank_xrecy);
        layoutDialog(banks);
        // The bank dialog needs a layout before the row at adapter position 2 can be fetched and
        // tapped.
        bankList.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("工商银行", text(add, R.id.act_add_bank_tv_bank_name));
        click(add, R.id.wallet_addbank_tv);
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        assertEquals(ManageBankCardActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());

        setPayPassword();
        wallet();
        ManageBankCardActivity cards = start(ManageBankCardActivity.class);
        XRecyclerView list = cards.findViewById(R.id.wallet_bankcard_xrel);
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 1);
        layout(cards);
        View card = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("工商银行", ((TextView) card.findViewById(R.id.wallet_bank_manage_bankName)).getText().toString());
        // Opening a card asks for the payment password first, and BankDetailActivity starts only
        // after the correct one.
        card.performClick();
        ((GridPasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.wallet_ubandin_pw)).setPassword("123456");
        waitFor(() -> shadowOf(cards).peekNextStartedActivity() != null);
        Intent open = shadowOf(cards).getNextStartedActivity();
        BankDetailActivity detail = Robolectric.buildActivity(BankDetailActivity.class, open).setup().get();
        // The first click enters edit mode and the second saves. The wait polls the server until
        // the branch reads 福永支行.
        click(detail, R.id.wallet_bank_detail_mod_tv);
        type(detail, R.id.act_add_bank_et_bank_name, "福永支行");
        click(detail, R.id.wallet_bank_detail_mod_tv);
        waitFor(() -> "福永支行".equals(JSON.parseArray(call("personal/oneself/queryBankCard")).getJSONObject(0).getString("bankBranch")));

        // Unbinding goes through the subtitle menu, the unbind choice, then the password box.
        click(detail, R.id.toolbar_subtitle);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_unbanding).performClick();
        ((GridPasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.wallet_ubandin_pw)).setPassword("123456");
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals("", JSON.parseArray(call("personal/oneself/queryBankCard")).getJSONObject(0).getString("bankId"));
    }

    @Test
    public void paymentPasswordNeedsTheSmsCodeAndTheSameDigitsTwice() {
        initData();
        login("13800000001", "a123456");
        VerifyCodeActivity verify = start(VerifyCodeActivity.class);
        // The screen requests a captcha as it loads. The wait and settle let the phone line fill
        // in before it is read.
        waitFor(() -> server.captchaCode() != null);
        settle();
        assertEquals("验证码将发送至：13800000001", text(verify, R.id.wallet_verify_code_phone));
        type(verify, R.id.wallet_verify_code_get_iv_code, server.captchaCode());
        click(verify, R.id.wallet_get_verify_code_tv);
        waitFor(() -> server.smsCode("13800000001") != null);
        type(verify, R.id.wallet_verify_code_et, server.smsCode("13800000001"));
        click(verify, R.id.wallet_verify_code_next_tv);
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        assertEquals(SetPwActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());

        SetPwActivity set = start(SetPwActivity.class);
        ((GridPasswordView) set.findViewById(R.id.wallet_set_pw)).setPassword("135790");
        Intent confirmIntent = shadowOf(set).getNextStartedActivity();
        ConfirmPwActivity confirm = Robolectric.buildActivity(ConfirmPwActivity.class, confirmIntent).setup().get();
        ((GridPasswordView) confirm.findViewById(R.id.wallet_set_pw_done)).setPassword("135791");
        click(confirm, R.id.wallet_set_pw_done_tv);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ((GridPasswordView) confirm.findViewById(R.id.wallet_set_pw_done)).setPassword("135790");
        click(confirm, R.id.wallet_set_pw_done_tv);
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(WalletActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        call("personal/oneself/validatePaymentPassword", "paymentPassword", "135790");
    }
}
