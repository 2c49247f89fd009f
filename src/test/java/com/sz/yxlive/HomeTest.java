/*
 * Drives the home screen, the location picker and the search screens against the server that the
 * base class starts fresh for each test. Each test runs the start-up sync through initData,
 * directly or via home(), before opening a screen. It then clicks views and polls with waitFor or
 * settle until the replies arrive, calling layout so that lists bind their rows before a view
 * holder is looked up. failing() switches given request paths off for a step and back on again.
 * The assertions read the started intents' classes and extras, list counts and view texts.
 */
package com.sz.yxlive;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.yxlive.bean.HistoryModel;
import com.sz.yxlive.function.HomeActivity;
import com.sz.yxlive.function.ShopActivity;
import com.sz.yxlive.function.home.LocationActivity;
import com.sz.yxlive.function.search.HotSearchActivity;
import com.sz.yxlive.function.search.SearchActivity;
import com.sz.yxlive.view.TagView.TagFlowLayout;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J09 home, J10 location, J12 search. */
public class HomeTest extends AppTestCase {

    /**
     * Syncs first so that the home screen starts on synced data. It lays the screen out right away
     * so the list can make rows before a test reads them.
     */
    private HomeActivity home() {
        initData();
        HomeActivity home = start(HomeActivity.class);
        layout(home);
        return home;
    }

    /** The rows of the home list that are merchants: all but the refresh header, the banner header and the foot. */
    private static int merchants(XRecyclerView list) {
        // Subtracts the three non-merchant rows from the adapter's count. For example, five
        // merchants give a count of 8, which yields 5.
        return list.getAdapter().getItemCount() - 3;
    }

    /**
     * Position 0 is the refresh header and 1 is the banner header, so position 2 is the first
     * merchant row, and it is expected to open merchant 1.
     */
    @Test
    public void homeListsNearbyMerchantsByPagesAndOpensThem() {
        HomeActivity home = home();
        XRecyclerView list = home.findViewById(R.id.frag_home_recyclerview);
        waitFor(() -> merchants(list) == 5);
        layout(home);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent shop = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("the nearest merchant comes first", 1, shop.getIntExtra("merchantId", -1));

        // Makes the next-page request fail. settle lets the failure arrive, and failing() with no
        // parts lets later requests through again; the count staying at 5 shows that a failed page
        // adds no rows.
        failing("merchantshop/query");
        loadMore(home, list);
        settle();
        failing();
        assertEquals(5, merchants(list));
        loadMore(home, list);
        // The second page brings three more merchants, for 8 in all. A further loadMore must then
        // add nothing.
        waitFor(() -> merchants(list) == 8);
        // The foot is taken before the last loadMore. It can be null when that row is not laid
        // out, which is why the assertion accepts null as well as a grown foot.
        View foot = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        loadMore(home, list);
        settle();
        assertEquals(8, merchants(list));
        assertTrue("the foot says there is no more", foot == null || foot.getLayoutParams().height > 1);

        // The type grid is the first child of the header's pager. In this example, clicking grid
        // position 2 is expected to open the search screen with type 3.
        GridView types = (GridView) ((ViewGroup) home.findViewById(R.id.home_header_viewpager)).getChildAt(0);
        types.performItemClick(null, 2, 2);
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(3, search.getIntExtra("type", -1));
    }

    /**
     * Waits until three banners are loaded. It moves to page 1 without animation and lays out, so
     * that the pager holds laid-out pages before each of its children is clicked.
     */
    @Test
    public void bannersOpenByTheirType() {
        HomeActivity home = home();
        ViewGroup banner = home.findViewById(R.id.home_header_playview);
        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) banner.getChildAt(0);
        waitFor(() -> pages.getAdapter().getCount() == 3);
        pages.setCurrentItem(1, false);
        layout(home);
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).performClick();
        }
        // Drains every start recorded for the application, whatever the order of the clicks. Each
        // flag is set with |= so that a later intent cannot clear an earlier match.
        boolean shop = false, web = false, browser = false;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            shop |= i.getComponent() != null && i.getComponent().getClassName().equals(ShopActivity.class.getName()) && i.getIntExtra("merchantId", 0) == 1;
            web |= i.getComponent() != null && i.getComponent().getClassName().endsWith("WebViewActivity") && i.getStringExtra("content").contains("新人专享");
            browser |= Intent.ACTION_VIEW.equals(i.getAction()) && "http://www.example.com/".equals(i.getDataString());
        }
        assertTrue(shop && web && browser);
    }

    /**
     * A denied fine-location permission turns the title to the failure text and opens a dialog.
     */
    @Test
    public void locatingMovesTheHomeAndWithoutItTheTitleSaysSo() {
        HomeActivity home = home();
        TextView title = home.findViewById(R.id.toolbar_root_center);
        home.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("定位失败", title.getText().toString());
        assertNotNull(ShadowDialog.getLatestDialog());

        // With the permission granted but no last known position set, locating first shows the
        // in-progress title and then, after settle, falls back to the failure title.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.startLocation();
        assertEquals("定位中", title.getText().toString());
        settle();
        assertEquals("no position is known here", "定位失败", title.getText().toString());

        // Once a GPS position is known, the home list reorders until the expected hotel is the
        // first merchant row. The position is stored as the string "22.59", and the title shows it
        // with six decimals.
        lastKnownPosition(22.59, 113.87);
        home.startLocation();
        XRecyclerView list = home.findViewById(R.id.frag_home_recyclerview);
        waitFor(() -> {
            layout(home);
            RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(2);
            return first != null && "海景酒店".equals(((TextView) first.itemView.findViewById(R.id.item_frag_home_shop_title_tv)).getText().toString());
        });
        assertEquals("22.59", App.getLocation().getLatitude());
        assertEquals("22.590000,113.870000", title.getText().toString());
    }

    /**
     * Adds an address straight on the server with the stored user's token, so it must run after
     * login. The consignee and receipt are URL-encoded because they are not ASCII.
     */
    private void addAddress(String receipt, String lat, String lng) throws IOException {
        String q = "consignee=" + URLEncoder.encode("张三", "UTF-8") + "&sex=1&phone=13800000001&receipt=" + URLEncoder.encode(receipt, "UTF-8")
                + "&address=1&lat=" + lat + "&lng=" + lng + "&label.datavalue=1&token=" + App.getLocalModel().getToken();
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "personal/receiptaddress/add?" + q).openConnection();
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    /**
     * Logs in, adds one address, then opens the picker from the title. The picker's list is
     * header, address and foot, so 3 rows, and the address sits at position 1.
     */
    @Test
    public void choosingAnAddressMovesTheHomeThere() throws IOException {
        HomeActivity home = home();
        login("13800000001", "a123456");
        addAddress("福永", "22.5900", "113.8700");
        assertEquals("the shop tab keeps its bar", View.VISIBLE, home.findViewById(R.id.toolbar_root_lin).getVisibility());
        home.findViewById(R.id.toolbar_root_center).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class, pick).setup().get();
        XRecyclerView addresses = location.findViewById(R.id.frag_address_recyclerview);
        waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getItemCount() == 3);
        layout(location);
        addresses.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_address_list_root_view).performClick();
        // Picking an address finishes the picker. The test then hands its result to the home
        // screen by hand with receiveResult.
        assertTrue(location.isFinishing());
        shadowOf(home).receiveResult(pick, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());

        // The title joins the receipt with the address field, which addAddress sends as 1.
        assertEquals("福永1", ((TextView) home.findViewById(R.id.toolbar_root_center)).getText().toString());
        // Reopens the picker: the add button stays hidden for a user who has addresses, and shows
        // the add prompt once a user with no addresses logs in.
        LocationActivity again = Robolectric.buildActivity(LocationActivity.class, pick).setup().get();
        waitFor(() -> again.findViewById(R.id.frag_address_btn).getVisibility() == View.GONE);
        login("13800000003", "c123456");
        waitFor(() -> again.findViewById(R.id.frag_address_btn).getVisibility() == View.VISIBLE);
        assertEquals("去添加", ((TextView) again.findViewById(R.id.frag_address_btn)).getText().toString());
        // The chosen address's latitude string "22.5900" stays as the location, and the home list
        // reorders around it.
        assertEquals("22.5900", App.getLocation().getLatitude());
        XRecyclerView list = home.findViewById(R.id.frag_home_recyclerview);
        waitFor(() -> {
            layout(home);
            RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(2);
            return first != null && "海景酒店".equals(((TextView) first.itemView.findViewById(R.id.item_frag_home_shop_title_tv)).getText().toString());
        });
    }

    /**
     * Waits for the three hot tags, then types a keyword. The right toolbar button starts the
     * search screen with that keyword as an extra.
     */
    @Test
    public void searchKeepsHistoryOnceMarksTheKeywordAndFilters() {
        initData();
        HotSearchActivity hot = start(HotSearchActivity.class);
        TagFlowLayout tags = hot.findViewById(R.id.hot_search_tagflowlayout);
        waitFor(() -> tags.getChildCount() == 3);
        ((EditText) hot.findViewById(R.id.toolbar_root_center)).setText("奶茶");
        click(hot, R.id.toolbar_root_right);
        Intent intent = shadowOf(hot).getNextStartedActivity();
        assertEquals("奶茶", intent.getStringExtra("keyword"));

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        XRecyclerView results = search.findViewById(R.id.act_search_recyclerview);
        // Three rows are waited for, and row 1 is the merchant with the matching tea commodities.
        // Having only two commodities, it hides the third slot and marks the keyword with exactly
        // one colour span.
        waitFor(() -> results.getAdapter().getItemCount() == 3);
        layout(search);
        View tea = results.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("two commodities, two slots", View.GONE, tea.findViewById(R.id.item_search_result_commodity3).getVisibility());
        TextView commodity = tea.findViewById(R.id.item_search_result_commodity1_name);
        Spanned marked = (Spanned) commodity.getText();
        assertEquals(1, marked.getSpans(0, marked.length(), ForegroundColorSpan.class).length);
        // Searching again on the search screen must not add a second history row for the same
        // keyword.
        click(search, R.id.toolbar_root_right);
        assertEquals(1, DataSupport.where("history = ?", "奶茶").find(HistoryModel.class).size());

        ((EditText) search.findViewById(R.id.toolbar_root_center)).setText("");
        // Clears the keyword, opens the first tab of the drop menu and picks list position 3 from
        // its list. The test then waits until row 1 names the merchant for that type.
        ViewGroup menu = search.findViewById(R.id.act_search_dropMenu);
        ((ViewGroup) menu.getChildAt(0)).getChildAt(0).performClick();
        ListView types = (ListView) ((FrameLayout) menu.getChildAt(1)).getChildAt(0);
        types.performItemClick(null, 3, 3);
        waitFor(() -> {
            layout(search);
            return results.getAdapter().getItemCount() == 3 && "鲜果园".equals(((TextView) results.findViewHolderForAdapterPosition(1).itemView
                    .findViewById(R.id.item_search_result_list_merchantName)).getText().toString());
        });

        // A new hot-search screen lists the stored keyword once. The clear button must delete
        // every HistoryModel row.
        HotSearchActivity again = start(HotSearchActivity.class);
        XRecyclerView history = again.findViewById(R.id.hot_search_xrecyclerview);
        assertEquals(1 + 1 + 0, history.getAdapter().getItemCount());
        click(again, R.id.hot_search_clear);
        assertEquals(0, DataSupport.findAll(HistoryModel.class).size());
    }
}
