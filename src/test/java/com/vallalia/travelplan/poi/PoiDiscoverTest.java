package com.vallalia.travelplan.poi;

import static com.vallalia.travelplan.poi.Screens.findText;
import static com.vallalia.travelplan.poi.Screens.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.DcTagSearchDetailActivity;
import com.vallalia.travelplan.activity.DcWebActivity;
import com.vallalia.travelplan.activity.NtAdvanceActivity;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.fragment.DiscoverFragment;
import com.vallalia.travelplan.home.control.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The DISCOVER tab of the home screen shows the feed (explore/search, the city's albums of
 * explore/local); an article opens in DcWebActivity, an item's tag opens the tag's search
 * (DcTagSearchDetailActivity, explore/search by tag: only 900001 carries 亲子).
 */
@RunWith(RobolectricTestRunner.class)
public class PoiDiscoverTest extends TestBackend {
    @Test
    public void discoverTabShowsTheFeedAndOpensArticlesAndTags() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.hmTabDiscover).performClick();
        assertTrue(TestBackend.waitFor(() -> findText(layout(home), "北京三日游记") != null
                && findText(home.getWindow().getDecorView(), "北京老字号美食") != null));

        ((View) findText(home.getWindow().getDecorView(), "胡同里的早餐").getParent()).performClick();
        Intent article = TestBackend.nextStarted(home);
        assertEquals(DcWebActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://127.0.0.1/pages/article/910001.html", article.getStringExtra("url"));

        // the tag under the note's title (the tag bar above the feed filters it instead)
        View noteRow = (View) findText(home.getWindow().getDecorView(), "北京三日游记").getParent();
        findText(noteRow, "亲子").performClick();
        Intent tag = TestBackend.nextStarted(home);
        assertEquals(DcTagSearchDetailActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("亲子", tag.getStringExtra("tag"));
        Activity tagScreen = TestBackend.open(tag);
        assertTrue(TestBackend.waitFor(() -> findText(layout(tagScreen), "北京三日游记") != null));
        assertEquals(null, findText(tagScreen.getWindow().getDecorView(), "北京必去景点榜"));
    }

    /**
     * The older discover screen (DiscoverFragment, which nothing in this version opens: the DISCOVER
     * tab shows DcDiscoverFragment) in the home screen's tab place: its Hot tab jumps to the plans
     * (the first, 上海外滩漫步, a day long), its filter's OK reloads them with the values picked
     * (4-7 days: of the shipped plans, the two Japan plans); a finger on a plan's picture opens it.
     */
    @Test
    @Config(qualifiers = "h800dp") // room in the list for a whole plan card
    public void olderDiscoverFilterListsThePlansOfTheDaysPicked() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DiscoverFragment discover = new DiscoverFragment();
        home.getSupportFragmentManager().beginTransaction().hide(home.getSupportFragmentManager().findFragmentById(R.id.tabContent))
                .add(R.id.tabContent, discover).commitNow();
        View feed = home.getWindow().getDecorView();
        // its first page in (the loading cover gone), so that a later answer of it can't undo the Hot tab's
        View loading = TestBackend.find(discover.getView(), StateMasker.class);
        assertTrue(TestBackend.waitFor(() -> !loading.isShown()));
        View coupon = home.findViewById(R.id.dtMainHotelCouponDialog);
        if (coupon.isShown()) {
            TestBackend.tapOnScreen(coupon.findViewById(R.id.closeButton));
        }
        TestBackend.tapOnScreen(home.findViewById(R.id.hot_text));
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(feed, "上海外滩漫步")));

        TestBackend.tapOnScreen(home.findViewById(R.id.advance_filter_textview));
        Dialog filter = ShadowDialog.getLatestDialog();
        TestBackend.tapOnScreen(TestBackend.withText(filter.getWindow().getDecorView(), home.getString(R.string.bk_filter_item_day)));
        Dialog days = ShadowDialog.getLatestDialog();
        TestBackend.tapOnScreen(TestBackend.withText(days.getWindow().getDecorView(), "4-7天"));
        TestBackend.tapOnScreen(days.findViewById(R.id.btn_back));
        assertTrue(TestBackend.shows(filter.getWindow().getDecorView(), "4-7天"));
        TestBackend.tapOnScreen(filter.findViewById(R.id.btn_ok));

        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(feed, "日本京都寺院巡礼") && !TestBackend.shows(feed, "上海外滩漫步")));

        // a finger on a plan's picture opens the plan in the reader
        TestBackend.tapOnScreen(((View) TestBackend.withText(feed, "日本京都寺院巡礼").getParent()).findViewById(R.id.bkHeaderImage));
        NtAdvanceActivity reader = TestBackend.open(TestBackend.nextStarted(home));
        TextView title = (TextView) reader.findViewById(R.id.titleText);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(title, "日本京都寺院巡礼")));
    }
}
