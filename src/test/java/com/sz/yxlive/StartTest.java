/*
 * Drives the app's start-up screens under Robolectric against the test server that AppTestCase
 * supplies. The guide test pages to the last of three guide pages and taps through. It then checks
 * that the guide flag is stored, so a second launch skips straight to InitActivity. The init tests
 * check that InitActivity stores the shop types and cities with LitePal, records both versions and
 * opens HomeActivity. When the downloads fail, or the server can't be reached, InitActivity must
 * instead offer a single retry dialog.
 */
package com.sz.yxlive;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sz.yxlive.bean.CityModelNew;
import com.sz.yxlive.bean.ShopTypeModel;
import com.sz.yxlive.function.HomeActivity;
import com.sz.yxlive.function.guide.GuideActivity;
import com.sz.yxlive.network.BaseApi;
import com.sz.yxlive.util.SPUtil;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J01 first-launch guide, J02 start-up sync. */
public class StartTest extends AppTestCase {

    @Test
    public void guideShowsOnceThenOpensInit() {
        GuideActivity guide = start(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.act_guide_vp);
        assertEquals(3, pager.getAdapter().getCount());
        // The tap happens only after the pager has moved to its last page, index 2 of 3, and
        // settled.
        pager.setCurrentItem(2);
        settle();
        click(guide, R.id.frag_guide_tv);
        assertTrue(SPUtil.getGuide());
        assertEquals(InitActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // This start runs after SPUtil.getGuide() became true, so the guide must forward to
        // InitActivity and finish with no tap at all.
        GuideActivity again = start(GuideActivity.class);
        assertEquals(InitActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void initStoresTheDictionariesAndOpensHome() {
        InitActivity init = start(InitActivity.class);
        // The downloads end asynchronously, so the test polls with peek, which leaves the intent
        // queued for the getNextStartedActivity call below.
        waitFor(() -> shadowOf(init).peekNextStartedActivity() != null);
        Intent next = shadowOf(init).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        List<ShopTypeModel> types = DataSupport.findAll(ShopTypeModel.class);
        assertEquals("the type of value 3 is not kept", 8, types.size());
        assertFalse(DataSupport.where("level = ?", "1").find(CityModelNew.class).isEmpty());
        // Both version keys read 1 after the first successful sync.
        assertEquals(1, SPUtil.getInitVersion());
        assertEquals(1, SPUtil.getCityVersion());

        HomeActivity home = start(HomeActivity.class);
        TabLayout tabs = home.findViewById(R.id.act_home_tabLayout);
        assertEquals(3, tabs.getTabCount());
    }

    /**
     * A dialog counts only if it is still showing and its confirm button reads 重试. Dismissed
     * dialogs stay in ShadowDialog's list, and dialogs without that button add 0.
     */
    private static int retryDialogs() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View retry = d.findViewById(R.id.ob_dialog_tv_confirm);
            n += d.isShowing() && retry != null && "重试".equals(((TextView) retry).getText().toString()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void bothDownloadsFailingOfferOneRetryThatOpensHomeOnce() {
        failing("initialdata/queryMap", "initialdata/queryCity");
        InitActivity init = start(InitActivity.class);
        // Both dictionaries fail at once. The extra settle lets a second failure show its own
        // dialog before the count, so the assertion of 1 catches one dialog per failed request.
        waitFor(() -> retryDialogs() > 0);
        settle();
        assertEquals(1, retryDialogs());
        // failing() with no paths comes before the click, so the retried downloads can succeed.
        failing();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                d.findViewById(R.id.ob_dialog_tv_confirm).performClick();
            }
        }
        waitFor(() -> shadowOf(init).peekNextStartedActivity() != null);
        settle();
        assertEquals(HomeActivity.class.getName(), shadowOf(init).getNextStartedActivity().getComponent().getClassName());
        // A second read returning null shows that the retry started HomeActivity only once.
        assertNull("home opens once", shadowOf(init).getNextStartedActivity());
    }

    @Test
    public void initOffersRetryWhenTheServerIsAway() {
        // With the server stopped and base_url moved to a different local port, requests fail to
        // connect instead of getting an error reply, and that path must still end in the retry
        // dialog.
        server.stop();
        BaseApi.base_url = "http://127.0.0.1:1/";
        start(InitActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("重试", ((TextView) dialog.findViewById(R.id.ob_dialog_tv_confirm)).getText().toString());
    }
}
