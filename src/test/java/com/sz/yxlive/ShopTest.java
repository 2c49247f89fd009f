/*
 * Exercises the shop screen and the screens it leads to: commodity rows feeding the cart, a
 * merchant with empty categories, merchant info with map and phone, reporting, reviews and
 * favourites. shopScreen builds ShopActivity for a merchant, waits until the right-hand commodity
 * list has rows, and keeps the controller so a test can drive the lifecycle. row, popupView and
 * turnWheel reach into list rows and the topmost popup window. Server state is checked through
 * call(...) and server.reports(), and refusing(...) is turned on around paging steps whose loads
 * must add nothing.
 */
package com.sz.yxlive;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.yxlive.function.ShopActivity;
import com.sz.yxlive.function.common.LoginActivity;
import com.sz.yxlive.function.home.CommodityDetailActivity;
import com.sz.yxlive.function.home.MerchantLocationActivity;
import com.sz.yxlive.function.home.MerchantSohpCartActivity;
import com.sz.yxlive.function.home.ReportMerchantActivity;
import com.sz.yxlive.function.my.GalleryActivity;
import com.sz.yxlive.function.my.MyCollectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 shop page, J14 commodities, J15 merchant info, J16 report, J17 reviews, J18 favourites. */
public class ShopTest extends AppTestCase {

    private ShopActivity shop(int merchantId) {
        return shopScreen(merchantId).get();
    }

    private ActivityController<ShopActivity> shopScreen(int merchantId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("merchantId", merchantId);
        ActivityController<ShopActivity> screen = Robolectric.buildActivity(ShopActivity.class, intent).setup();
        ShopActivity shop = screen.get();
        // Each round of the wait lays the screen out first, because list children exist only after
        // layout. It ends once the right-hand commodity list shows at least one row.
        waitFor(() -> {
            layout(shop);
            ListView right = shop.findViewById(R.id.frag_commodity_update_list_right);
            return right != null && right.getChildCount() > 0;
        });
        return screen;
    }

    private static View row(Activity a, int index, int id) {
        // Returns the view with the given id inside the index-th shown row of the right commodity
        // list. index counts shown children, not adapter positions.
        layout(a);
        ListView right = a.findViewById(R.id.frag_commodity_update_list_right);
        return right.getChildAt(index).findViewById(id);
    }

    /** A view of the popup window on top, found as the window manager holds it. */
    static View popupView(Activity a, int id) {
        // The window manager keeps added views in order, so the last one is the window opened most
        // recently. The list comes from Robolectric's window manager shadow.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(a.getSystemService(Activity.WINDOW_SERVICE))).getViews();
        return windows.get(windows.size() - 1).findViewById(id);
    }

    /** Turns the popup's wheel one item on, as a user's swipe does. */
    static void turnWheel(Activity a) {
        NumberPicker wheel = (NumberPicker) popupView(a, R.id.pop_address_remark_wheelView);
        // setValue does not notify the value-change listener, so the private setValueInternal is
        // called with its notify flag true. This moves the wheel one step past its current value.
        ReflectionHelpers.callInstanceMethod(NumberPicker.class, wheel, "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, wheel.getValue() + 1), ReflectionHelpers.ClassParameter.from(boolean.class, true));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void shopPageCountsCommoditiesIntoTheCart() {
        initData();
        ActivityController<ShopActivity> screen = shopScreen(1);
        ShopActivity shop = screen.get();
        assertEquals("好味餐厅", text(shop, R.id.toolbar_title));
        // Logged out, both the account button and the first row's add button go to LoginActivity.
        // The shop's own queued intent is drained so the next check reads a fresh one.
        click(shop, R.id.act_a_test_account);
        assertEquals(LoginActivity.class.getName(), nextActivity(shop));
        shadowOf(shop).getNextStartedActivity();
        row(shop, 0, R.id.item_commodity_list_right_iv_add).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // After login, the account button with an empty cart only shows a toast asking for goods.
        login("13800000001", "a123456");
        settle();
        click(shop, R.id.act_a_test_account);
        assertEquals("请添加商品", ShadowToast.getTextOfLatestToast());

        // Two adds and one minus take the count to 1, then 2, then back to 1. At 2 the total reads
        // 36.00, so the first commodity costs 18.00.
        row(shop, 0, R.id.item_commodity_list_right_iv_add).performClick();
        waitFor(() -> "1".equals(text(shop, R.id.act_a_test_tv_num)));
        row(shop, 0, R.id.item_commodity_list_right_iv_add).performClick();
        waitFor(() -> "2".equals(text(shop, R.id.act_a_test_tv_num)));
        assertEquals("合计36.00", text(shop, R.id.act_a_test_price));
        row(shop, 0, R.id.item_commodity_list_right_iv_res).performClick();
        waitFor(() -> "1".equals(text(shop, R.id.act_a_test_tv_num)));
        assertEquals("1", ((TextView) row(shop, 0, R.id.item_commodity_list_right_tv_cur_num)).getText().toString());

        // The commodity detail opened from the logo shows the same count of 1 as the row.
        row(shop, 0, R.id.item_commodity_list_right_iv_logo).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommodityDetailActivity page = Robolectric.buildActivity(CommodityDetailActivity.class, detail).setup().get();
        assertEquals("1", text(page, R.id.act_commodity_detail_tv_cur_num));

        // With goods in the cart, the account button opens the merchant cart for merchant 1.
        click(shop, R.id.act_a_test_account);
        Intent cart = shadowOf(shop).getNextStartedActivity();
        assertEquals(MerchantSohpCartActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals(1, cart.getIntExtra("merchantId", -1));

        // One more add is tapped and the screen is torn down at once. After settling, the server
        // counts 2, so the request outlives the screen.
        row(shop, 0, R.id.item_commodity_list_right_iv_add).performClick();
        screen.pause().stop().destroy();
        settle();
        assertEquals("the cart still counts the tap", 2, JSON.parseArray(call("personal/shoppingCart/queryList")).getJSONObject(0).getJSONArray("commodity").getJSONObject(0).getIntValue("num"));
    }

    @Test
    public void aShopWhoseCategoriesAreEmptyShowsThem() {
        initData();
        // Merchant 7 has one category on the left and nothing on the right. shopScreen is not used
        // because its wait needs a commodity row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("merchantId", 7);
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        waitFor(() -> {
            layout(shop);
            ListView left = shop.findViewById(R.id.frag_commodity_update_list_left);
            return left != null && left.getChildCount() == 1;
        });
        assertEquals(0, ((ListView) shop.findViewById(R.id.frag_commodity_update_list_right)).getChildCount());
    }

    @Test
    public void merchantInfoShowsTheShopAndItsPlace() {
        initData();
        ShopActivity shop = shop(1);
        assertEquals("07550000001", text(shop, R.id.frag_shop_detail_tv_phone));
        assertEquals("09:00-22:00", text(shop, R.id.frag_shop_detail_business_hours));
        // The location row opens the map screen, whose map must carry two overlays.
        click(shop, R.id.frag_shop_detail_rl_location);
        Intent where = shadowOf(shop).getNextStartedActivity();
        MerchantLocationActivity map = Robolectric.buildActivity(MerchantLocationActivity.class, where).setup().get();
        assertEquals(2, ((MapView) map.findViewById(R.id.act_merchant_location_mapView)).getMap().getOverlays().size());

        // The phone row first requests CALL_PHONE. The detail fragment, second in the fragment
        // manager, is handed a denial with request code 100 directly and must show a dialog. After
        // the grant, a second tap dials the tel: number.
        click(shop, R.id.frag_shop_detail_rl_phone);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(shop).getLastRequestedPermission().requestedPermissions[0]);
        Fragment detail = shop.getSupportFragmentManager().getFragments().get(1);
        detail.onRequestPermissionsResult(100, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNotNull(ShadowDialog.getLatestDialog());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(shop, R.id.frag_shop_detail_rl_phone);
        Intent call = shadowOf(shop).getNextStartedActivity();
        assertEquals("tel:07550000001", call.getDataString());
    }

    @Test
    public void reportSendsTheTypeTextAndPhotos() throws IOException {
        initData();
        login("13800000001", "a123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportMerchantActivity.class)
                .putExtra("merchantName", "好味餐厅").putExtra("merchantId", "1");
        ReportMerchantActivity report = Robolectric.buildActivity(ReportMerchantActivity.class, intent).setup().get();
        // Confirming the type popup without turning the wheel leaves the type empty. Turning it
        // one step and confirming shows the next entry, which reaches the server as type 2.
        click(report, R.id.act_report_merchant_tv_report_type);
        popupView(report, R.id.pop_address_remark_confirm).performClick();
        assertEquals("no type until one is chosen", "", text(report, R.id.act_report_merchant_tv_report_type));
        click(report, R.id.act_report_merchant_tv_report_type);
        turnWheel(report);
        popupView(report, R.id.pop_address_remark_confirm).performClick();
        assertEquals("价格欺诈", text(report, R.id.act_report_merchant_tv_report_type));
        type(report, R.id.act_report_merchant_cet_content, "图片与实物不符");

        // The picker's last child opens the image picker. Answering with one photo must put a
        // drawable into its first child before submit.
        ViewGroup picker = report.findViewById(R.id.act_report_merchant_picker);
        picker.getChildAt(picker.getChildCount() - 1).performClick();
        Intent pick = shadowOf(report).getNextStartedActivity();
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo("photo.jpg")));
        settle();
        assertNotNull(((ImageView) picker.getChildAt(0)).getDrawable());
        click(report, R.id.act_report_merchant_submit);
        waitFor(report::isFinishing);
        // server.reports() holds what the report screen sent; its first entry carries the type,
        // the text and one image.
        JSONObject sent = server.reports().get(0);
        assertEquals("2", sent.getString("type"));
        assertEquals("图片与实物不符", sent.getString("content"));
        assertEquals(1, sent.getJSONArray("images").size());
    }

    @Test
    public void reviewsFilterByLevelLoadByPagesAndOpenTheGallery() {
        initData();
        ShopActivity shop = shop(1);
        ((ViewPager) shop.findViewById(R.id.act_a_test_viewpager)).setCurrentItem(2, false);
        XRecyclerView list = shop.findViewById(R.id.frag_comment_list_recyclerView);
        waitFor(() -> "全部6".equals(text(shop, R.id.frag_comment_list_title1)));
        assertEquals("好评4", text(shop, R.id.frag_comment_list_title2));
        assertEquals("差评1", text(shop, R.id.frag_comment_list_title4));
        // Item counts are header + reviews + footer, so the first page holds 5 of the 6 reviews.
        assertEquals(1 + 5 + 1, list.getAdapter().getItemCount());
        // With the review query refused, load-more leaves 1 + 5 + 1 rows, so a failed page adds
        // nothing. The next load-more still runs and brings the sixth review.
        refusing("comment/queryMerchantById");
        loadMore(shop, list);
        settle();
        refusing();
        assertEquals(1 + 5 + 1, list.getAdapter().getItemCount());
        loadMore(shop, list);
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 6 + 1);

        // Filtering to bad reviews leaves a single review. Its row holds a nested image list, and
        // tapping the image at position 1 opens the gallery with one path.
        click(shop, R.id.frag_comment_list_title4);
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 1 + 1);
        // Scrolling to the top and laying out before and after the inner lookup gives both the
        // outer row and its inner image list view holders.
        list.scrollToPosition(0);
        layout(shop);
        XRecyclerView images = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_frag_comment_list_recyclerView);
        layout(shop);
        images.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.my_evaluate_item_icon_iv).performClick();
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getStringArrayListExtra("path_list").size());
    }

    @Test
    public void favouritesAreCollectedListedOpenedAndRemoved() {
        initData();
        login("13800000001", "a123456");
        ShopActivity shop = shop(2);
        // The toolbar subtitle collects the shop, and the wait ends on the success toast.
        click(shop, R.id.toolbar_subtitle);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        MyCollectActivity mine = start(MyCollectActivity.class);
        XRecyclerView list = mine.findViewById(R.id.act_my_collect_recyclerview);
        // One favourite gives 1 + 1 + 1 rows. Tapping it opens shop 2. A long press confirmed in
        // the dialog removes it, leaving 2 rows or no adapter at all.
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 1 + 1);
        layout(mine);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("鲜果园", ((TextView) row.findViewById(R.id.item_collect_list_merchantName)).getText().toString());
        row.performClick();
        assertEquals(2, shadowOf(mine).getNextStartedActivity().getIntExtra("merchantId", -1));
        row.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ob_dialog_tv_confirm).performClick();
        waitFor(() -> list.getAdapter() == null || list.getAdapter().getItemCount() == 2);

        // Favourites for merchants 1 to 6 are added through the endpoint, so the list needs a
        // second page after the first five.
        for (int id = 1; id <= 6; id++) {
            call("personal/collect/add", "merchantShopId", "" + id, "type", "1");
        }
        MyCollectActivity six = start(MyCollectActivity.class);
        XRecyclerView pages = six.findViewById(R.id.act_my_collect_recyclerview);
        waitFor(() -> pages.getAdapter().getItemCount() == 1 + 5 + 1);
        // With the query refused, a refresh must still end: the header row's text goes back to
        // empty. A refused load-more adds nothing, and the next one brings the sixth item, giving
        // 1 + 6 + 1 rows.
        refusing("collect/query");
        pages.refresh();
        settle();
        layout(six);
        assertEquals("the refresh ends", "", ((TextView) pages.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        loadMore(six, pages);
        settle();
        refusing();
        loadMore(six, pages);
        waitFor(() -> pages.getAdapter().getItemCount() == 1 + 6 + 1);
    }
}
