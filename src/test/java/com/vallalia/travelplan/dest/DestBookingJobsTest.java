package com.vallalia.travelplan.dest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.common.control.activity.CmBrowserActivity;
import com.vallalia.travelplan.dest.control.DtFlightCheapNotifyActivity;
import com.vallalia.travelplan.dest.control.DtHotelCalendarActivity;
import com.vallalia.travelplan.dest.control.DtNativeTrafficActivity;
import com.vallalia.travelplan.dest.control.DtReserveHotelActivity;
import com.vallalia.travelplan.dest.control.DtReserveSightActivity;
import com.vallalia.travelplan.dest.control.bean.DtNativeTrafficValue;
import com.vallalia.travelplan.dest.control.bean.DtFlightCheapListResult;
import com.vallalia.travelplan.dest.control.bean.DtFlightTicketPriceListResult;
import com.vallalia.travelplan.dest.util.DateUtils;
import com.vallalia.travelplan.dest.view.adapter.DtPoiListAdapter;
import com.vallalia.travelplan.dest.view.adapter.FlightCheapNotifyAdapter;
import com.vallalia.travelplan.dest.view.adapter.FlightPriceAdapter;
import com.vallalia.travelplan.destcity.Screens;
import com.vallalia.travelplan.poi.control.activity.PeMainActivity;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.rely.com.edmodo.rangebar.RangeBar;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The booking part's jobs from the link or button that reaches them to what the screen shows from
 * the stand-in server (data/dest-booking.json).
 */
@RunWith(RobolectricTestRunner.class)
public class DestBookingJobsTest extends TestBackend {
    /** Taps the list's item at the position, as a finger would (down and up on its middle). */
    static void tap(final RecyclerView list, final int position) throws InterruptedException {
        list.scrollToPosition(position);
        TestBackend.waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        View item = list.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + Math.min(item.getHeight(), list.getHeight() - item.getTop()) / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The names of the POI items the list shows (headers and extras have none). */
    static List<String> poiNames(RecyclerView list) {
        List<String> names = new ArrayList<String>();
        if (list.getAdapter() != null) {
            for (SaMapSightPoi poi : ((DtPoiListAdapter) list.getAdapter()).getPoiList()) {
                if (poi.getName() != null) {
                    names.add(poi.getName());
                }
            }
        }
        return names;
    }

    /** Taps the list screen's filter tab and, in the panel it opens, the option at the row of the options list. */
    static void choose(Activity page, int tab, int options, final int row) throws InterruptedException {
        page.findViewById(tab).performClick();
        final RecyclerView panel = (RecyclerView) page.findViewById(options);
        assertTrue(TestBackend.waitFor(() -> panel.isShown() && panel.getLayoutManager().findViewByPosition(row) != null));
        TestBackend.tap(panel, panel.getLayoutManager().findViewByPosition(row));
    }

    @Test
    public void poiListLinkShowsTheSightsOfTheCityNearestOrInOneArea() throws Exception {
        Activity page = TestBackend.openLink("com.vallalia.gonglue://poilist?cityid=299914&cityname=%E5%8C%97%E4%BA%AC&poitype=4");
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.dtPoiRecyclerView);
        TestBackend.waitFor(() -> poiNames(list).size() >= 3);
        assertEquals("[故宫博物院, 八达岭长城, 颐和园]", poiNames(list).toString());

        // 排序: 距离最近 (from the city's centre, the device having no position)
        choose(page, R.id.dtPoiMenuSort, R.id.menuChildOne, 1);
        assertTrue(TestBackend.waitFor(() -> poiNames(list).toString().equals("[故宫博物院, 颐和园, 八达岭长城]")));
        // 商区: 不限, 东城区, 延庆区, 海淀区
        choose(page, R.id.dtPoiMenuArea, R.id.menuChildOne, 3);
        assertTrue(TestBackend.waitFor(() -> poiNames(list).size() == 1));
        assertEquals("[颐和园]", poiNames(list).toString());

        // the title's map button, by its word: the sights on the map, the word then naming the list
        View title = page.findViewById(R.id.dtSearchHotelTitlebar);
        TestBackend.tapOnScreen(TestBackend.withText(title, page.getString(R.string.atom_gl_dest_poi_list_title_map)));
        assertTrue(TestBackend.shows(title, page.getString(R.string.atom_gl_dest_poi_list_title_map_list)));
        assertTrue(((ViewGroup) page.findViewById(R.id.dtMap)).getChildAt(0).isShown());
    }

    /**
     * A city's food list with one food ranking shows it as a card under its title atop the places
     * (a place's row has no blank price row); a tap on its picture opens the ranking.
     */
    @Test
    public void foodListShowsItsOneRankingAsACardThatATapOpens() throws Exception {
        TestBackend.loginAs("1001");
        Activity page = TestBackend.openLink("com.vallalia.gonglue://poilist?cityid=299878&cityname=%E4%B8%8A%E6%B5%B7&poitype=5");
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.dtPoiRecyclerView);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(list, "南翔小笼馆")));
        assertTrue(TestBackend.shows(list, page.getString(R.string.dest_poi_list_meishilin_title)));
        assertFalse(((View) TestBackend.withText(list, "南翔小笼馆").getParent()).findViewById(R.id.poiitem_price).isShown());
        assertTrue(TestBackend.waitFor(() -> { View picture = page.findViewById(R.id.meishilinAdBackground); return picture != null && picture.isShown() && picture.getHeight() > 1; }));
        TestBackend.tapOnScreen(page.findViewById(R.id.meishilinAdBackground));
        assertTrue(TestBackend.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null));
        Intent ranking = TestBackend.nextStarted(page);
        assertEquals("MeiShiLinDetail", ranking.getStringExtra("moduleName"));
        assertTrue(ranking.getStringExtra("initProps").contains("\"meiShiLinType\":2"));
    }

    /** A city's food list with several food rankings shows them in a row under their title atop the places; a tap on one opens it. */
    @Test
    public void foodListShowsItsRankingsInARowThatATapOpens() throws Exception {
        Activity page = TestBackend.openLink("com.vallalia.gonglue://poilist?cityid=299914&cityname=%E5%8C%97%E4%BA%AC&poitype=5");
        assertTrue(TestBackend.waitFor(() -> { View row = page.findViewById(R.id.meishilinRecycler); return TestBackend.shows(row, "北京美食林·星级榜") && TestBackend.shows(row, "北京风味榜"); }));
        final RecyclerView rankings = (RecyclerView) page.findViewById(R.id.meishilinRecycler);
        assertTrue(TestBackend.shows(page.findViewById(R.id.meishilinTitle), page.getString(R.string.dest_poi_list_meishilin_title)));
        TestBackend.tap(rankings, (View) TestBackend.withText(rankings, "北京风味榜").getParent());
        assertTrue(TestBackend.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null));
        assertTrue(TestBackend.nextStarted(page).getStringExtra("initProps").contains("\"meiShiLinType\":3"));
    }

    @Test
    public void hotelListLinkShowsTheHotelsOfTheCityBestRatedFirstAndOfAStarClass() throws Exception {
        Activity page = TestBackend.openLink("com.vallalia.gonglue://hotellist?cityname=%E5%8C%97%E4%BA%AC");
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.dtPoiRecyclerView);
        TestBackend.waitFor(() -> poiNames(list).size() >= 3);
        assertEquals("[北京三里屯通盈中心洲际酒店, 北京王府井希尔顿酒店, 北京前门如家酒店]", poiNames(list).toString());

        // the price and star tab: the price bar, then 不限, 5星, 2星
        choose(page, R.id.dtPoiMenuLevel, R.id.menuRank, 3);
        page.findViewById(R.id.menuRankOK).performClick();
        assertTrue(TestBackend.waitFor(() -> poiNames(list).size() == 1));
        assertEquals("[北京前门如家酒店]", poiNames(list).toString());
    }

    /**
     * The hotel list's filter panel (筛选) opens with what the list is filtered by marked: 停车场 then
     * 游泳池 asks for both, a marked one tapped again is dropped, 重置 clears all. A value takes its
     * tap after the panel is scrolled away and back; a pick closed without 确定 is dropped. A room
     * type (大床) is named by its word and keeps the hotels with a room of that type. The price bar's
     * thumbs dragged onto one tick come apart the way the finger goes, wherever on them it lands; a
     * finger landing on the bar beside them takes the thumb on its side.
     */
    @Test
    public void hotelFilterPanelKeepsWhatIsChosen() throws Exception {
        Activity page = TestBackend.openLink("com.vallalia.gonglue://hotellist?cityname=%E5%8C%97%E4%BA%AC");
        View list = page.findViewById(R.id.dtPoiRecyclerView);
        TextView filter = (TextView) page.findViewById(R.id.dtHotelFilter);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(list, "北京王府井希尔顿酒店")));
        filterBy(page, "停车场");
        TestBackend.tapOnScreen(filter);
        View rows = page.findViewById(R.id.dtFilterContentContainer);
        Screens.pull(rows, rows.getHeight()); // up to the price row
        View bar = TestBackend.find(rows, RangeBar.class);
        dragThumb(bar, 101, 50);
        assertTrue(TestBackend.shows(rows, page.getString(R.string.dest_sight_ticket_RMB_D, 0) + " - " + page.getString(R.string.dest_sight_ticket_RMB_D, 500)));
        dragThumb(bar, 50, 40);
        assertTrue(TestBackend.shows(rows, page.getString(R.string.dest_sight_ticket_RMB_D, 0) + " - " + page.getString(R.string.dest_sight_ticket_RMB_D, 400)));
        dragThumb(bar, 40, 0); // the right thumb onto the left
        assertTrue(TestBackend.shows(rows, page.getString(R.string.dest_sight_ticket_RMB_D, 0) + " - " + page.getString(R.string.dest_sight_ticket_RMB_D, 0)));
        dragThumb(bar, 0, 50); // joined thumbs pulled right: the right one goes
        assertTrue(TestBackend.shows(rows, page.getString(R.string.dest_sight_ticket_RMB_D, 0) + " - " + page.getString(R.string.dest_sight_ticket_RMB_D, 500)));
        dragThumb(bar, 0, 70); // the left thumb pulled past the right stops on it
        dragThumb(bar, 50, 30); // joined thumbs pulled left: the left one goes
        assertTrue(TestBackend.shows(rows, page.getString(R.string.dest_sight_ticket_RMB_D, 300) + " - " + page.getString(R.string.dest_sight_ticket_RMB_D, 500)));
        dragThumb(bar, 30, 50); // joined again on 500
        dragThumb(bar, 47.6f, 53); // landing 6dp left of them, its first move on that tick, pulled right: the right one goes
        assertTrue(TestBackend.shows(rows, page.getString(R.string.dest_sight_ticket_RMB_D, 500) + " - " + page.getString(R.string.dest_sight_ticket_RMB_D, 530)));
        dragThumb(bar, 53, 50); // joined again on 500
        dragThumb(bar, 60, 55); // landing on the bar right of them, off the drawn thumbs, slid toward them: the right one follows
        assertTrue(TestBackend.shows(rows, page.getString(R.string.dest_sight_ticket_RMB_D, 500) + " - " + page.getString(R.string.dest_sight_ticket_RMB_D, 550)));
        Screens.pull(rows, -rows.getHeight()); // back to the facilities
        TestBackend.tapOnScreen(TestBackend.withText(rows, "WiFi"));
        ShadowLooper.idleMainLooper(ViewConfiguration.getPressedStateDuration(), TimeUnit.MILLISECONDS);
        assertEquals("marked as 停车场", TestBackend.withText(rows, "停车场").getCurrentTextColor(), TestBackend.withText(rows, "WiFi").getCurrentTextColor());
        TestBackend.tapOnScreen(filter); // closed without 确定
        filterBy(page, "游泳池");
        assertTrue(TestBackend.waitFor(() -> !TestBackend.shows(list, "北京王府井希尔顿酒店")));
        assertEquals("停车场,游泳池", filter.getText().toString());
        filterBy(page, "游泳池");
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(list, "北京王府井希尔顿酒店")));
        assertEquals("停车场", filter.getText().toString());
        TestBackend.tapOnScreen(filter);
        Screens.pull(rows, rows.getHeight()); // up to the room types
        TestBackend.tapOnScreen(TestBackend.withText(rows, "大床"));
        ShadowLooper.idleMainLooper(ViewConfiguration.getPressedStateDuration(), TimeUnit.MILLISECONDS);
        TestBackend.tapOnScreen(page.findViewById(R.id.dFilterMenuEnter));
        assertEquals("大床,停车场", filter.getText().toString());
        assertTrue(TestBackend.waitFor(() -> !TestBackend.shows(list, "北京三里屯通盈中心洲际酒店")));
        assertTrue(TestBackend.shows(list, "北京王府井希尔顿酒店"));
        filterBy(page, page.getString(R.string.dest_filter_reset));
        assertEquals(page.getString(R.string.filter_title), filter.getText().toString());
    }

    /** A finger opens the hotel list's filter panel, taps what shows the text in it (the facilities scrolled to) and confirms; the list is then answered. */
    static void filterBy(Activity page, String text) throws InterruptedException {
        TestBackend.tapOnScreen(page.findViewById(R.id.dtHotelFilter));
        View panel = page.findViewById(R.id.dtFilterMenu);
        ((RecyclerView) panel.findViewById(R.id.dtFilterContentContainer)).scrollToPosition(4); // the facilities, last
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(panel, text)));
        TestBackend.tapOnScreen(TestBackend.withText(panel, text));
        // a finger's pace: the grid takes a tap once it has shown the option pressed
        ShadowLooper.idleMainLooper(ViewConfiguration.getPressedStateDuration(), TimeUnit.MILLISECONDS);
        TestBackend.tapOnScreen(page.findViewById(R.id.dFilterMenuEnter));
        assertTrue(TestBackend.waitFor(() -> !page.findViewById(R.id.loadingMasker).isShown()));
    }

    /** A finger drags the price bar's thumb from (a spot by) one of its 102 ticks (20dp in from each end) to another, given to its window: down, moves, up. */
    static void dragThumb(View bar, float from, int to) {
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float margin = 20 * bar.getResources().getDisplayMetrics().density;
        float step = (bar.getWidth() - 2 * margin) / 101;
        Screens.lift(bar, Screens.hold(bar, at[0] + margin + step * from, at[1] + bar.getHeight() / 2f, step * (to - from), 0));
    }

    /** A finger held on an option of a list's menu past the long-press time picks it, as a tap does: a sight's kind, a hotel order. */
    @Test
    public void aFingerHeldOnAMenusOptionPicksIt() throws Exception {
        Activity sights = holdOnMenuOption("poilist?cityid=299914&cityname=%E5%8C%97%E4%BA%AC&poitype=4", "故宫博物院", R.id.dtPoiMenuLevel, "园林");
        View list = sights.findViewById(R.id.dtPoiRecyclerView);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(list, "颐和园") && !TestBackend.shows(list, "故宫博物院")
                && !sights.findViewById(R.id.menuChildOne).isShown()));

        Activity hotels = holdOnMenuOption("hotellist?cityname=%E5%8C%97%E4%BA%AC", "北京王府井希尔顿酒店", R.id.dtPoiMenuSort, "价格最低");
        View rows = hotels.findViewById(R.id.dtPoiRecyclerView);
        // the cheapest now stands above the better rated dearer one, the panel closed
        int[] cheapest = new int[2];
        int[] dearer = new int[2];
        assertTrue(TestBackend.waitFor(() -> {
            if (!TestBackend.shows(rows, "北京前门如家酒店") || !TestBackend.shows(rows, "北京王府井希尔顿酒店")) {
                return false;
            }
            TestBackend.withText(rows, "北京前门如家酒店").getLocationInWindow(cheapest);
            TestBackend.withText(rows, "北京王府井希尔顿酒店").getLocationInWindow(dearer);
            return cheapest[1] < dearer[1] && !hotels.findViewById(R.id.menuChildOne).isShown();
        }));
    }

    /** Opens the list the link names; once it shows the place, a finger opens the menu tab and holds on the option past the long-press time. */
    static Activity holdOnMenuOption(String link, String place, int tab, String option) throws Exception {
        Activity page = TestBackend.openLink("com.vallalia.gonglue://" + link);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(page.findViewById(R.id.dtPoiRecyclerView), place)));
        TestBackend.tapOnScreen(page.findViewById(tab));
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(page.findViewById(R.id.menuChildOne), option)));
        TestBackend.longPressOnScreen(TestBackend.withText(page.findViewById(R.id.menuChildOne), option));
        return page;
    }

    /**
     * A place's picture in the hotel list (60x80dp), or in the sight list (60x60dp), shows beside its
     * name; a finger on it opens the place's page.
     */
    @Test
    public void aFingerOnAPlacesPictureInItsListOpensItsPage() throws Exception {
        String[][] lists = {{"hotellist?cityname=%E5%8C%97%E4%BA%AC", "北京王府井希尔顿酒店", "80"},
                {"poilist?cityid=299914&cityname=%E5%8C%97%E4%BA%AC&poitype=4", "颐和园", "60"}};
        for (String[] list : lists) {
            Activity page = TestBackend.openLink("com.vallalia.gonglue://" + list[0]);
            View places = page.findViewById(R.id.dtPoiRecyclerView);
            assertTrue(TestBackend.waitFor(() -> TestBackend.shows(places, list[1])));
            TextView name = TestBackend.withText(places, list[1]);
            ImageView picture = (ImageView) ((View) name.getParent().getParent()).findViewById(R.id.poiitem_img);
            float dp = page.getResources().getDisplayMetrics().density;
            assertTrue(TestBackend.waitFor(() -> picture.isShown() && picture.getDrawable() != null
                    && picture.getWidth() == Math.round(60 * dp) && picture.getHeight() == Math.round(Integer.parseInt(list[2]) * dp)));
            int[] at = new int[2], named = new int[2];
            picture.getLocationInWindow(at);
            name.getLocationInWindow(named);
            assertTrue(at[0] + picture.getWidth() <= named[0] && at[1] == named[1]);
            TestBackend.tapOnScreen(picture);
            View place = TestBackend.open(TestBackend.nextStarted(page)).getWindow().getDecorView();
            assertTrue(TestBackend.waitFor(() -> TestBackend.shows(place.findViewById(R.id.titleText), list[1])));
        }
    }

    /** A city's hotels show their prices in its hotel list (poi/search); a finger on one opens its page, whose reserve tab reads its price. */
    @Test
    public void hotelsShowTheirPricesInTheListAndOnTheirPage() throws Exception {
        Activity list = TestBackend.openLink("com.vallalia.gonglue://hotellist?cityname=%E5%8C%97%E4%BA%AC");
        View hotels = list.findViewById(R.id.dtPoiRecyclerView);
        String tail = list.getString(R.string.atom_gl_saHotelPriceTail);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(hotels, "￥1680" + tail) && TestBackend.shows(hotels, "￥1280" + tail)));
        TestBackend.tapOnScreen(TestBackend.withText(hotels, "北京王府井希尔顿酒店"));
        View hotel = TestBackend.open(TestBackend.nextStarted(list)).getWindow().getDecorView();
        String reserve = list.getString(R.string.atom_gl_bkPoiListPrice, 1280) + list.getString(R.string.atom_gl_poiTabReserve);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(hotel, reserve)));
    }

    /** Opens the POI's older page (as the wish list does) and taps its booking button (我要预订). */
    static Activity bookOnThePoiPage(int poiId) throws Exception {
        Activity wishes = Robolectric.buildActivity(Activity.class).setup().get();
        PeMainActivity.from(wishes, new PoiValue(poiId), 0);
        final PeMainActivity page = TestBackend.open(TestBackend.nextStarted(wishes));
        assertTrue(TestBackend.waitFor(() -> page.poi != null));
        assertTrue(page.findViewById(R.id.peOrder).isEnabled());
        page.findViewById(R.id.peOrder).performClick();
        return TestBackend.open(TestBackend.nextStarted(page));
    }

    @Test
    public void hotelBookingShowsTheRoomsAndHandsTheSellerToTheWebPage() throws Exception {
        Activity booking = bookOnThePoiPage(500031);
        assertEquals(DtReserveHotelActivity.class, booking.getClass());
        final ExpandableListView rooms = (ExpandableListView) booking.findViewById(R.id.expandableList);
        assertTrue(TestBackend.waitFor(() -> rooms.getExpandableListAdapter().getGroupCount() == 2));
        ViewGroup firstRoom = (ViewGroup) rooms.getExpandableListAdapter().getGroupView(0, false, null, rooms);
        assertEquals("豪华大床房", ((TextView) firstRoom.getChildAt(0)).getText().toString());
        ViewGroup firstSeller = (ViewGroup) firstRoom.getChildAt(2);
        firstSeller.getChildAt(2).performClick();
        Intent web = TestBackend.nextStarted(booking);
        assertEquals(SaWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://booking.example/hotel_500031/1", web.getStringExtra(SaWebActivity.INTENT_KEY_URL));
    }

    @Test
    public void sightTicketsShowTheirDetailAndOrderOnTheSellersPage() throws Exception {
        Activity booking = bookOnThePoiPage(500001);
        assertEquals(DtReserveSightActivity.class, booking.getClass());
        final ExpandableListView tickets = (ExpandableListView) booking.findViewById(R.id.expandableList);
        assertTrue(TestBackend.waitFor(() -> tickets.getExpandableListAdapter().getGroupCount() == 2));
        ViewGroup adult = (ViewGroup) tickets.getExpandableListAdapter().getGroupView(0, false, null, tickets);
        ViewGroup cheapest = (ViewGroup) adult.getChildAt(1);
        cheapest.performClick();
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("凭身份证入园", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtUseDesc)).getText().toString());

        cheapest.getChildAt(2).performClick();
        Intent web = TestBackend.nextStarted(booking);
        assertEquals(SaWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://booking.example/ticket/t500001a", web.getStringExtra(SaWebActivity.INTENT_KEY_URL));
    }

    /** A finger on a ticket drawer's content (故宫成人票's detail) leaves the drawer open. */
    @Test
    public void aTapOnTheTicketDrawersContentKeepsItOpen() throws Exception {
        Activity booking = bookOnThePoiPage(500001);
        final ExpandableListView tickets = (ExpandableListView) booking.findViewById(R.id.expandableList);
        assertTrue(TestBackend.waitFor(() -> tickets.getExpandableListAdapter().getGroupCount() == 2));
        ViewGroup adult = (ViewGroup) tickets.getExpandableListAdapter().getGroupView(0, false, null, tickets);
        adult.getChildAt(1).performClick();
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        View drawer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(drawer, "凭身份证入园")));

        TestBackend.tapOnScreen(drawer.findViewById(R.id.ticketDetailDrawerContentContainer));
        // past the slide-out a dismiss would run
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(drawer.findViewById(R.id.ticketDetailDrawerContentContainer).isShown());
    }

    @Test
    public void flightListLinkSearchesTheRouteAndBooksTheTappedFlight() throws Exception {
        Activity page = TestBackend.openLink("com.vallalia.gonglue://flightList?fromCityName=%E5%8C%97%E4%BA%AC&toCityName=%E4%B8%8A%E6%B5%B7");
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.flight_list);
        assertTrue(TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2));
        List<String> codes = new ArrayList<String>();
        for (Object flight : ((FlightPriceAdapter) list.getAdapter()).getItems()) {
            codes.add(((DtFlightTicketPriceListResult) flight).getCode());
        }
        // the screen asks for direct flights first: the one with a stop is left out
        assertEquals("[MU5102, CA1501]", codes.toString());
        // the header shows the route, the day and the sort tabs beside each other, the flights under it
        assertTrue(TestBackend.shows(page.findViewById(R.id.dest_to), "上海"));
        assertTrue(TestBackend.shows(page.findViewById(R.id.ll_afterDay), page.getString(R.string.dest_reserve_flight_after_day)));
        assertTrue(TestBackend.shows(page.findViewById(R.id.ll_filter_nostop), page.getString(R.string.dest_reserve_flight_filter_nostop)));
        assertTrue(list.getHeight() > 0 && list.getChildAt(0).getHeight() > 0);

        // a finger held a while on CA1501's arrival time books it through the order: one page, the order's
        list.scrollToPosition(1);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(list, "09:40")));
        TestBackend.touchOnScreen(TestBackend.withText(list, "09:40"), ViewConfiguration.getTapTimeout() + 50);
        assertTrue(TestBackend.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null));
        Intent web = TestBackend.nextStarted(page);
        assertEquals(SaWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra(SaWebActivity.INTENT_KEY_URL).startsWith("https://booking.example/flight/CA1501?date="));
        assertNull(TestBackend.nextStarted(page));
    }

    /** The routes and budgets of the low-fare alerts the list shows. */
    static String alerts(RecyclerView list) {
        List<String> alerts = new ArrayList<String>();
        for (Object o : ((FlightCheapNotifyAdapter) list.getAdapter()).getList()) {
            DtFlightCheapListResult alert = (DtFlightCheapListResult) o;
            alerts.add(alert.depCity + "-" + alert.arrCity + " " + alert.budget);
        }
        return alerts.toString();
    }

    @Test
    public void lowFareAlertAddedFromTheFlightScreenIsListed() throws Exception {
        Activity flights = TestBackend.openLink("com.vallalia.gonglue://flightList?fromCityName=%E5%8C%97%E4%BA%AC&toCityName=%E4%B8%8A%E6%B5%B7");
        flights.findViewById(R.id.text_search_cheap_notify).performClick();
        Activity alertList = TestBackend.open(TestBackend.nextStarted(flights));
        final RecyclerView list = (RecyclerView) alertList.findViewById(R.id.flight_cheap_list);
        assertTrue(TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertEquals("[北京-上海 700]", alerts(list));
        assertTrue(TestBackend.waitFor(() -> list.getLayoutManager().findViewByPosition(0) != null));

        alertList.findViewById(R.id.add_notify).performClick();
        Intent addIntent = TestBackend.nextStarted(alertList);
        final Activity add = TestBackend.open(addIntent);
        add.findViewById(R.id.ll_depDate).performClick();
        assertEquals(DtHotelCalendarActivity.class.getName(), TestBackend.nextStarted(add).getComponent().getClassName());
        add.findViewById(R.id.flight_change_city).performClick();
        ((EditText) add.findViewById(R.id.flight_price)).setText("650");
        add.findViewById(R.id.save_notify_btn).performClick();
        assertTrue(TestBackend.waitFor(add::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        shadowOf(alertList).receiveResult(addIntent, Activity.RESULT_OK, null);
        assertTrue(TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2));
        assertTrue(alerts(list), alerts(list).contains("上海-北京 650"));
    }

    /** The hotel calendar asked with no dates yet opens at today's month, today to tomorrow chosen. */
    @Test
    public void hotelCalendarWithNoDatesOpensAtToday() throws Exception {
        Activity hotel = Robolectric.buildActivity(Activity.class).setup().get();
        DtHotelCalendarActivity.startBeforeDawn(hotel, DateUtils.today(), null, null, 0, "");
        Activity calendar = TestBackend.open(TestBackend.nextStarted(hotel));
        assertFalse(calendar.isFinishing());
        assertTrue(TestBackend.shows(calendar.findViewById(R.id.alv), DateUtils.format(DateUtils.today(), "yyyy年MM月")));
    }

    /** The only low-fare alert removed elsewhere (another device): back on the list, it is no longer listed. */
    @Test
    public void lowFareAlertRemovedElsewhereLeavesTheListOnReturn() throws Exception {
        Activity flights = TestBackend.openLink("com.vallalia.gonglue://flightList?fromCityName=%E5%8C%97%E4%BA%AC&toCityName=%E4%B8%8A%E6%B5%B7");
        flights.findViewById(R.id.text_search_cheap_notify).performClick();
        ActivityController<DtFlightCheapNotifyActivity> screen = Robolectric.buildActivity(DtFlightCheapNotifyActivity.class,
                TestBackend.nextStarted(flights)).setup();
        final RecyclerView list = (RecyclerView) screen.get().findViewById(R.id.flight_cheap_list);
        assertTrue(TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 1));

        List<Map<String, Object>> alerts = new ArrayList<Map<String, Object>>(TestBackend.store().table("flight_alerts"));
        try {
            for (Map<String, Object> alert : alerts) {
                TestBackend.store().delete("flight_alerts", "id", alert.get("id"));
            }
            screen.pause().stop().restart().start().resume();
            assertTrue(TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 0));
        } finally {
            for (Map<String, Object> alert : alerts) {
                TestBackend.store().insert("flight_alerts", alert);
            }
        }
    }

    @Test
    public void cityTrafficPageShowsTheCityGuideAndOpensTheTrainEntry() throws Exception {
        // as the city page's traffic cell opens it (SADestinationCityView)
        Activity cityPage = Robolectric.buildActivity(Activity.class).setup().get();
        DtNativeTrafficActivity.start(cityPage, new DtNativeTrafficValue(299914));
        final Activity traffic = TestBackend.open(TestBackend.nextStarted(cityPage));
        assertTrue(TestBackend.waitFor(() -> traffic.findViewById(R.id.nativeEntryContainer).getVisibility() == View.VISIBLE));
        assertEquals("https://traffic.example/beijing",
                shadowOf((WebView) traffic.findViewById(R.id.nativeWebView)).getLastLoadedUrl());

        traffic.findViewById(R.id.nativePickTrain).performClick();
        Intent train = TestBackend.nextStarted(traffic);
        assertEquals(CmBrowserActivity.class.getName(), train.getComponent().getClassName());
        assertEquals("https://traffic.example/beijing/train", train.getStringExtra("BROWSER_URL"));
    }

    @Test
    public void citySelectionLinkSearchesACityAndReturnsIt() throws Exception {
        Activity select = TestBackend.openLink("com.vallalia.gonglue://poiCitySelectList?from=guide");
        select.findViewById(R.id.search_line).performClick();
        Intent suggestIntent = TestBackend.nextStarted(select);
        final Activity suggest = TestBackend.open(suggestIntent);
        ((EditText) suggest.findViewById(R.id.plan_search)).setText("上");
        final ListView suggestions = (ListView) suggest.findViewById(R.id.plan_suggest_list);
        assertTrue(TestBackend.waitFor(() -> suggestions.getAdapter().getCount() > 0));
        suggestions.performItemClick(null, 0, 0);
        assertTrue(suggest.isFinishing());

        shadowOf(select).receiveResult(suggestIntent, shadowOf(suggest).getResultCode(), shadowOf(suggest).getResultIntent());
        assertTrue(select.isFinishing());
        SAHotCityBean city = (SAHotCityBean) shadowOf(select).getResultIntent().getSerializableExtra("intent_serializable_extra");
        assertEquals("上海", city.getName());
        assertEquals(299878, city.getId());
    }
}
