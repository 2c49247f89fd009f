/*
 * Drives the screens of the "my" tab through the UI against the fresh server and checks the
 * results both on the screens and on the server. These cover addresses, the option grid, profile
 * edits, the QR code, messages, certification, feedback, consumption, my users, web pages and
 * pushes. Most tests sync with initData and log in before opening a screen. Where one screen
 * starts another, the test builds the next activity from the recorded intent and, if a result is
 * involved, feeds it back with receiveResult. call and placeOrder from the base class set up
 * server state directly and read it back, so assertions can check what the UI sent.
 */
package com.sz.yxlive;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.yxlive.bean.LocalModel;
import com.sz.yxlive.function.HomeActivity;
import com.sz.yxlive.function.ShopActivity;
import com.sz.yxlive.function.common.LoginActivity;
import com.sz.yxlive.function.home.ConsumerDetailsActivity;
import com.sz.yxlive.function.home.MapActivity;
import com.sz.yxlive.function.home.WebViewActivity;
import com.sz.yxlive.function.my.AddAddressActivity;
import com.sz.yxlive.function.my.FeedBackActivity;
import com.sz.yxlive.function.my.MessageActivity;
import com.sz.yxlive.function.my.MessageDetailActivity;
import com.sz.yxlive.function.my.MyAddressActivity;
import com.sz.yxlive.function.my.MyOrderActivity;
import com.sz.yxlive.function.my.MyUserActivity;
import com.sz.yxlive.function.my.OrderDetailActivity;
import com.sz.yxlive.function.my.QrCodeActivity;
import com.sz.yxlive.function.my.UpdateNameActivity;
import com.sz.yxlive.function.my.UpdateSexActivity;
import com.sz.yxlive.function.my.UpdateSignatureActivity;
import com.sz.yxlive.function.my.UserCertificationActivity;
import com.sz.yxlive.function.my.UserCertificationActivity1;
import com.sz.yxlive.function.my.UserInfoActivity;
import com.sz.yxlive.function.wallet.WalletActivity;
import com.sz.yxlive.jpush.JpushReciver;
import com.megvii.idcardlib.IDCardScanActivity;
import com.megvii.livenesslib.LivenessActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import android.os.Environment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26 addresses, J27 my tab, J28 profile, J29 QR code, J30 messages, J31 certification, J33 feedback, J34 consumption, J35 my users, J41 web pages, J42 push. */
public class MyTest extends AppTestCase {

    /**
     * Takes one activity start recorded for the application per call, so successive calls read the
     * starts in turn. A call made with nothing recorded returns null.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Lays the activity out first so that the holder exists. A position that is still not bound
     * throws a NullPointerException here.
     */
    private static View row(Activity a, XRecyclerView list, int position) {
        layout(a);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Saving with no location picked only shows the choose-address toast. The location row then
     * starts MapActivity.
     */
    @Test
    public void addressesAreAddedEditedAndDeleted() {
        initData();
        login("13800000001", "a123456");
        AddAddressActivity add = start(AddAddressActivity.class);
        click(add, R.id.act_add_address_tv_save);
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        click(add, R.id.act_add_address_rl_location);
        Intent map = shadowOf(add).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // Grants the permission and sets a GPS position before building the map screen, so that it
        // can locate. Its place list is header, one place and foot.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        lastKnownPosition(22.56, 113.88);
        MapActivity picker = Robolectric.buildActivity(MapActivity.class, map).setup().get();
        XRecyclerView places = picker.findViewById(R.id.act_map_recyclerview);
        waitFor(() -> places.getAdapter().getItemCount() == 1 + 1 + 1);
        // Clicking the place sets the map screen's result, which the test hands back to the add
        // screen by hand.
        row(picker, places, 1).findViewById(R.id.item_poi_list_rootview).performClick();
        shadowOf(add).receiveResult(map, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        type(add, R.id.act_add_address_cet_contact, "张三");
        type(add, R.id.act_add_address_cet_phone, "13800000001");
        type(add, R.id.act_add_address_cet_detail_address, "3栋");
        ((CheckBox) add.findViewById(R.id.act_add_address_cb_male)).setChecked(true);
        // Picks a remark through the wheel popup using ShopTest's helpers. The saved address must
        // then carry the latitude the map reported.
        click(add, R.id.act_add_address_ll_mark);
        ShopTest.turnWheel(add);
        ShopTest.popupView(add, R.id.pop_address_remark_confirm).performClick();
        click(add, R.id.act_add_address_tv_save);
        waitFor(add::isFinishing);
        assertEquals("22.56", JSON.parseArray(call("personal/receiptaddress/query")).getJSONObject(0).getString("lat"));

        // The list holds header, the one address and foot. Clicking the address starts the edit
        // screen, which fills its form from the server before the test changes the detail.
        MyAddressActivity mine = start(MyAddressActivity.class);
        XRecyclerView list = mine.findViewById(R.id.act_my_address_recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("公司", text(row(mine, list, 1), R.id.item_address_list_tv_remark));
        row(mine, list, 1).performClick();
        Intent edit = shadowOf(mine).getNextStartedActivity();
        AddAddressActivity change = Robolectric.buildActivity(AddAddressActivity.class, edit).setup().get();
        waitFor(() -> "张三".equals(((EditText) change.findViewById(R.id.act_add_address_cet_contact)).getText().toString()));
        type(change, R.id.act_add_address_cet_detail_address, "5栋");
        click(change, R.id.act_add_address_tv_save);
        waitFor(change::isFinishing);
        assertEquals("5栋", JSON.parseArray(call("personal/receiptaddress/query")).getJSONObject(0).getString("address"));

        // Blocks the details query so that the delete screen opens without loading the address.
        // Deleting it must still remove the address, leaving the server's list empty.
        failing("receiptaddress/query/details");
        AddAddressActivity remove = Robolectric.buildActivity(AddAddressActivity.class, edit).setup().get();
        settle();
        failing();
        click(remove, R.id.act_add_address_tv_delete);
        waitFor(remove::isFinishing);
        assertTrue(JSON.parseArray(call("personal/receiptaddress/query")).isEmpty());
    }

    /**
     * Switches the home pager to tab 2, lets its requests finish and lays it out, so that the
     * option grid has rows.
     */
    private RecyclerView optionGrid(HomeActivity home) {
        home.setCurrentItem(2);
        settle();
        layout(home);
        return home.findViewById(R.id.frag_my_option_list);
    }

    /**
     * Scrolls to each position and lays out again, because only rows on screen have holders. It
     * returns the clickable root of the cell whose label matches, and throws if no cell matches.
     */
    private View option(HomeActivity home, String name) {
        RecyclerView grid = optionGrid(home);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            layout(home);
            View cell = grid.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(text(cell, R.id.item_option_gridview_tv_name))) {
                return cell.findViewById(R.id.item_option_root);
            }
        }
        throw new AssertionError("no option " + name);
    }

    /**
     * Before any sync, the tab shows 12 built-in options and 5 order entries.
     */
    @Test
    public void myTabOpensEachOptionOrAsksToLogIn() {
        HomeActivity unsynced = start(HomeActivity.class);
        assertEquals("built-in options before the first sync", 12, optionGrid(unsynced).getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) unsynced.findViewById(R.id.frag_my_order_list)).getAdapter().getItemCount());
        initData();
        HomeActivity home = start(HomeActivity.class);
        // While logged out, the wallet asks for login, but messages and the FAQ page open anyway;
        // the FAQ page comes as a path extra.
        option(home, "钱包").performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        option(home, "我的消息").performClick();
        assertEquals(MessageActivity.class.getName(), next().getComponent().getClassName());
        option(home, "常见问题").performClick();
        assertTrue(next().getStringExtra("path").endsWith("page/faq"));

        login("13800000001", "a123456");
        // After login, the wallet opens, and the invite path ends with the user's token.
        // Certification only shows a toast.
        option(home, "钱包").performClick();
        assertEquals(WalletActivity.class.getName(), next().getComponent().getClassName());
        option(home, "邀请有理").performClick();
        assertTrue(next().getStringExtra("path").endsWith("?token=" + App.getLocalModel().getToken()));
        option(home, "实名认证").performClick();
        assertEquals("该功能暂未开通", ShadowToast.getTextOfLatestToast());
        // Order entry 2 opens the order list with order extra 2.
        RecyclerView orders = home.findViewById(R.id.frag_my_order_list);
        orders.getChildAt(2).findViewById(R.id.item_option_root).performClick();
        Intent intent = next();
        assertEquals(MyOrderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("order", -1));
    }

    /**
     * With no stored user, clicking the avatar must start nothing.
     */
    @Test
    public void profileChangesReachTheServerAndTheStoredUser() throws Exception {
        initData();
        HomeActivity home = start(HomeActivity.class);
        UserInfoActivity nobody = start(UserInfoActivity.class);
        shadowOf(nobody).clearNextStartedActivities();
        click(nobody, R.id.act_user_info_iv_avatar);
        assertNull("no profile, no avatar to show", shadowOf(nobody).getNextStartedActivity());
        login("13800000003", "c123456");
        // Name, sex and signature are each saved with the toolbar subtitle button, and the screen
        // finishes once the server accepts the change.
        UpdateNameActivity name = start(UpdateNameActivity.class);
        type(name, R.id.act_update_name_cetName, "王小五");
        click(name, R.id.toolbar_subtitle);
        waitFor(name::isFinishing);
        UpdateSexActivity sex = start(UpdateSexActivity.class);
        click(sex, R.id.act_update_rl_female);
        click(sex, R.id.toolbar_subtitle);
        waitFor(sex::isFinishing);
        // Clears the stored signature so the counter starts from empty. Four typed characters
        // leaving 26 shows a 30-character limit.
        LocalModel unsigned = App.getLocalModel();
        unsigned.setAutograph(null);
        unsigned.save();
        UpdateSignatureActivity sign = start(UpdateSignatureActivity.class);
        type(sign, R.id.act_update_signature_et_content, "天天开心");
        assertEquals("26", text(sign.getWindow().getDecorView(), R.id.act_update_signature_tv_surplus));
        click(sign, R.id.toolbar_subtitle);
        waitFor(sign::isFinishing);
        LocalModel user = App.getLocalModel();
        assertEquals("王小五", user.getName());
        assertEquals("女", user.getSex());
        assertEquals("天天开心", user.getAutograph());

        // Grants camera and storage permissions, and the first menu choice starts a picker. The
        // picker's result is a real JPEG from photo().
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        org.robolectric.android.controller.ActivityController<UserInfoActivity> infoScreen = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity info = infoScreen.get();
        click(info, R.id.act_user_info_rl_avatar);
        Dialog menu = ShadowDialog.getLatestDialog();
        android.widget.ListView choices = menu.findViewById(R.id.ob_dialog_menu_list);
        choices.performItemClick(null, 0, 0);
        Intent album = shadowOf(info).getNextStartedActivity();
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(photo("avatar.jpg")));
        // Waits until the uploaded avatar's path is stored. The info screen is then destroyed, and
        // the home screen must show the new name.
        waitFor(() -> App.getLocalModel().getHeadImgPath() != null);
        infoScreen.pause().stop().destroy();
        assertEquals("王小五", text(home.getWindow().getDecorView(), R.id.nicheng_real));
    }

    /**
     * Saving writes a non-empty image under DCIM and shows the success toast.
     */
    @Test
    public void qrCodeIsSavedAndSharingReportsTheShareAnswer() {
        initData();
        login("13800000001", "a123456");
        QrCodeActivity qr = start(QrCodeActivity.class);
        settle();
        click(qr, R.id.toolbar_subtitle);
        ShopTest.popupView(qr, R.id.pop_share_ll_save).performClick();
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dcim.listFiles()[0].length() > 0);

        // Sharing to the chat platform ends in the failure toast in this environment.
        click(qr, R.id.toolbar_subtitle);
        ShopTest.popupView(qr, R.id.pop_share_ll_share).performClick();
        ShopTest.popupView(qr, R.id.pop_platform_tv_wechat).performClick();
        settle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        // Copying the link puts the invite URL, with its code parameter, on the clipboard.
        click(qr, R.id.toolbar_subtitle);
        ShopTest.popupView(qr, R.id.pop_share_ll_share).performClick();
        ShopTest.popupView(qr, R.id.pop_platform_tv_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) qr.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("page/invite?code="));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Places an order first so that an order message exists. The list is header, two messages and
     * foot.
     */
    @Test
    public void messagesOpenTheirDetailOrderOrCertification() {
        initData();
        login("13800000001", "a123456");
        int order = placeOrder("2", "201");
        MessageActivity messages = start(MessageActivity.class);
        XRecyclerView list = messages.findViewById(R.id.act_message_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 2 + 1);
        // The first message opens the placed order's detail by its id. The second opens a message
        // detail whose title is the welcome text.
        row(messages, list, 1).findViewById(R.id.item_message_list_rootview).performClick();
        Intent detail = next();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(order, detail.getIntExtra("orderId", -1));
        row(messages, list, 2).findViewById(R.id.item_message_list_rootview).performClick();
        MessageDetailActivity welcome = Robolectric.buildActivity(MessageDetailActivity.class, next()).setup().get();
        assertEquals("欢迎加入", text(welcome.getWindow().getDecorView(), R.id.toolbar_title));
    }

    /**
     * User 1 is already verified: the name loads from the server, and the next button stays
     * hidden.
     */
    @Test
    public void certificationLoadsTheStateAndChecksTheIdBeforeLiveness() {
        initData();
        login("13800000001", "a123456");
        UserCertificationActivity verified = start(UserCertificationActivity.class);
        waitFor(() -> "张三".equals(((EditText) verified.findViewById(R.id.act_user_certification_et_name)).getText().toString()));
        assertEquals(View.GONE, verified.findViewById(R.id.act_user_certification_tv_next).getVisibility());

        // Deletes the stored user so that logging in as user 3 starts from a clean stored profile.
        LocalModel.deleteAll(LocalModel.class);
        login("13800000003", "c123456");
        UserCertificationActivity cert = start(UserCertificationActivity.class);
        settle();
        // A valid name and ID number lead to the liveness screen. That screen, built without any
        // scan data, returns a result that leaves the server's verify status at 0.
        type(cert, R.id.act_user_certification_et_name, "王五");
        type(cert, R.id.act_user_certification_et_cdNum, "11010519491231002X");
        click(cert, R.id.act_user_certification_tv_next);
        waitFor(() -> shadowOf(cert).peekNextStartedActivity() != null);
        Intent liveness = shadowOf(cert).getNextStartedActivity();
        assertEquals(LivenessActivity.class.getName(), liveness.getComponent().getClassName());
        Activity refused = Robolectric.buildActivity(LivenessActivity.class, liveness).setup().get();
        shadowOf(cert).receiveResult(liveness, shadowOf(refused).getResultCode(), shadowOf(refused).getResultIntent());
        settle();
        assertEquals(0, JSON.parseObject(call("personal/userinfo/get/userinfoverify")).getIntValue("status"));
        // Calls the permission callbacks with empty arrays, so that path runs without any grant
        // results.
        cert.onRequestPermissionsResult(100, new String[0], new int[0]);

        // The ID scan screen's photo button starts the ID card scanner.
        UserCertificationActivity1 scan = start(UserCertificationActivity1.class);
        click(scan, R.id.act_use_certification_take_photo);
        assertEquals(IDCardScanActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        scan.onRequestPermissionsResult(100, new String[0], new int[0]);
    }

    /**
     * The submitted text must reach the server's stored feedback.
     */
    @Test
    public void feedbackIsStored() {
        initData();
        login("13800000001", "a123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FeedBackActivity feedback = start(FeedBackActivity.class);
        type(feedback, R.id.act_feed_back_cet_phone, "13800000001");
        type(feedback, R.id.act_feed_back_et_content, "希望增加夜间配送");
        click(feedback, R.id.act_feed_back_tv_submit);
        waitFor(feedback::isFinishing);
        assertEquals("希望增加夜间配送", server.feedbacks().get(0).getString("content"));
    }

    /**
     * The consumption list is header, the one placed order and foot. Both the month total and the
     * row show the order's 6.00.
     */
    @Test
    public void consumptionShowsTheMonthsOrders() {
        initData();
        login("13800000001", "a123456");
        placeOrder("1", "103");
        ConsumerDetailsActivity bill = start(ConsumerDetailsActivity.class);
        XRecyclerView list = bill.findViewById(R.id.act_consumer_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 1 + 1);
        assertTrue(text(bill.getWindow().getDecorView(), R.id.act_consumer_tv_top).endsWith("月6.00"));
        assertEquals("￥6.00", text(row(bill, list, 1), R.id.item_consumer_detail_list_info3));
    }

    /**
     * The list is header, two users and foot, and the count text matches. Clicking the first user
     * opens a dialog whose shop button opens merchant 5.
     */
    @Test
    public void myUsersListAndAMerchantOpensItsShop() {
        initData();
        login("13800000001", "a123456");
        MyUserActivity users = start(MyUserActivity.class);
        XRecyclerView list = users.findViewById(R.id.activity_my_myuser_xrv);
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 2 + 1);
        assertEquals("共2人", text(users.getWindow().getDecorView(), R.id.my_myuser_tv_people_count));
        row(users, list, 1).performClick();
        Dialog user = ShadowDialog.getLatestDialog();
        user.findViewById(R.id.dialog_user_shop).performClick();
        Intent shop = next();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(5, shop.getIntExtra("merchantId", -1));
    }

    /**
     * Content passed as the extra is loaded as data into the web view. Custom-scheme links seen
     * through onLoadResource start the QR, home and login screens.
     */
    @Test
    public void webPagesShowAndTheirLinksOpenScreens() {
        Intent html = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("content", "<h1>新人专享</h1>");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, html).setup().get();
        WebView web = page.findViewById(R.id.act_web_webview);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("新人专享"));
        shadowOf(web).getWebViewClient().onLoadResource(web, "onlybrother://invite");
        assertEquals(QrCodeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        shadowOf(web).getWebViewClient().onLoadResource(web, "onlybrother://index");
        Intent index = shadowOf(page).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), index.getComponent().getClassName());
        // The index link opens the home screen at position 0, passed under the extra key spelled
        // as it stands.
        assertEquals(0, index.getIntExtra("POSTION", -1));
        shadowOf(web).getWebViewClient().onLoadResource(web, "onlybrother://login");
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds a push broadcast aimed at the app's own package, with a title, a message and an
     * optional JSON extra. settle then lets the receiver and any requests it makes finish.
     */
    private void push(String action, String extra) {
        Intent intent = new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, "新消息").putExtra(JPushInterface.EXTRA_MESSAGE, "hello");
        if (extra != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        settle();
    }

    /**
     * Push type 2 opens the order detail, with the id "77" parsed from the string into the int 77.
     */
    @Test
    public void pushesOpenTheScreenTheirTypeNames() {
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"sendType\":2,\"orderId\":\"77\"}");
        Intent order = next();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(77, order.getIntExtra("orderId", -1));
        // Type 4 starts two screens: messages, then certification.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"sendType\":4}");
        assertEquals("then the messages", MessageActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(UserCertificationActivity.class.getName(), next().getComponent().getClassName());
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"sendType\":7}");
        assertEquals(MessageActivity.class.getName(), next().getComponent().getClassName());
        // With no extra, opening the push starts the package's launcher activity. A launcher entry
        // is therefore registered for the guide screen, so that this intent can resolve.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.sz.yxlive");
        android.content.pm.ResolveInfo guide = new android.content.pm.ResolveInfo();
        guide.activityInfo = new android.content.pm.ActivityInfo();
        guide.activityInfo.packageName = "com.sz.yxlive";
        guide.activityInfo.name = "com.sz.yxlive.function.guide.GuideActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, guide);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, null);
        assertEquals("com.sz.yxlive.function.guide.GuideActivity", next().getComponent().getClassName());

        // A received message posts exactly one notification, carrying the push's title, its text
        // and the app icon.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, null);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("新消息", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("hello", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.mipmap.icon, shown.getSmallIcon().getResId());
    }
}
