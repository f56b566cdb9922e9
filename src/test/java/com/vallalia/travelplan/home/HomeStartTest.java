package com.vallalia.travelplan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.CtBaseActivity;
import com.vallalia.travelplan.adapter.FilterPoiAdapter;
import com.vallalia.travelplan.dest.util.DestCityHelper;
import com.vallalia.travelplan.fragment.DestMainFragment;
import com.vallalia.travelplan.fragment.MiMainFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.home.control.activity.GuideActivity;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.home.control.activity.HomeTab;
import com.vallalia.travelplan.home.control.activity.SchemaActivity;
import com.vallalia.travelplan.home.control.activity.WelcomeActivity;
import com.vallalia.travelplan.scenicarea.control.activity.DestCityActivity;
import com.vallalia.travelplan.scenicarea.control.activity.DestCountryActivity;
import com.vallalia.travelplan.scenicarea.control.activity.DestPoiActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.toplist.control.activity.TLAlbumMainActivity;
import com.vallalia.travelplan.travelplan.control.activity.DestSearchActivity;
import com.vallalia.travelplan.view.DtFilterBar;
import com.vallalia.wagon.push.PushReceiver;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start of the app: the splash hands over (to the guide on the first start, to the home
 * screen later), the home screen shows the DEST tab and switches tabs, the launch data comes from
 * app/launch, a link and a push message reach the home screen, and the keywords they carry are
 * searched on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest extends TestBackend {
    /** Runs the main looper; the splash timer ticks on an Rx thread in real time, so wait for it too. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    @Test
    public void firstStartShowsTheGuideThenLaterStartsGoHome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.onWindowFocusChanged(true);
        idle();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        again.onWindowFocusChanged(true);
        idle();
        next = shadowOf(again).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void theSplashAdFromTheLaunchDataOpensItsLink() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppLaunchHelper.getInstance().checkLaunch();
        // the launch data is kept and its ad image downloaded for the next start
        assertTrue(TestBackend.waitFor(() -> {
            String location = AppLaunchHelper.getLaunchResult(app).location;
            return location != null && AppLaunchHelper.getImagePath(app, location) != null;
        }));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true).get();
        View ad = home.findViewById(com.vallalia.travelplan.R.id.ad_click_masker);
        TestBackend.waitFor(() -> home.findViewById(com.vallalia.travelplan.R.id.skip_container).getVisibility() == View.VISIBLE);
        ad.performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(AppLaunchHelper.getLaunchResult(app).locationUrl, link.getData().toString());
        assertEquals(SchemaActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }

    @Test
    public void homeShowsDestTabAndSwitchesTabs() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        assertEquals(HomeTab.DEST, home.currentTab);
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(DestMainFragment.class.getSimpleName()));

        home.findViewById(com.vallalia.travelplan.R.id.hmTabMine).performClick();
        idle();
        assertEquals(HomeTab.MINE, home.currentTab);
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(MiMainFragment.class.getSimpleName()));

        HomeActivity.switchTab(HomeActivity.TAB.DEST.ordinal());
        assertEquals(HomeTab.DEST, TravelApplication.getInstance().getHomeActivity().currentTab);

        // the community tab shows the promotion the server has on (explore/activityNav)
        TextView touch = (TextView) home.findViewById(com.vallalia.travelplan.R.id.cmBarElement3);
        assertTrue(TestBackend.waitFor(() -> "Spring trips".contentEquals(touch.getText())));

        // back asks before leaving the app
        home.onBackPressed();
        ShadowAlertDialog exit = Shadow.extract(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(home.getString(com.vallalia.travelplan.R.string.exit_msg), exit.getMessage().toString());
    }

    @Test
    public void cityLinkOpensTheHomeScreenOnTheCity() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("com.vallalia.gonglue://city?id=1&name=Beijing"));
        SchemaActivity schema = Robolectric.buildActivity(SchemaActivity.class, intent).setup().get();
        Intent next = shadowOf(schema).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("cityId", 0));
        assertEquals("Beijing", next.getStringExtra("cityName"));
        assertTrue(schema.isFinishing());
    }

    /** The screen the home screen hands a link on to (SchemaActivity gives it the link as web_uri). */
    private static Intent linkThroughHome(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("com.vallalia.gonglue://" + link));
        SchemaActivity schema = Robolectric.buildActivity(SchemaActivity.class, intent).setup().get();
        Intent next = shadowOf(schema).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.vallalia.gonglue://" + link, next.getParcelableExtra("web_uri").toString());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void otherLinksReachTheHomeScreenAsWebUri() throws Exception {
        Intent country = linkThroughHome("country?id=3&name=Japan");
        assertEquals(DestCountryActivity.class.getName(), country.getComponent().getClassName());

        // the plan search lists what the server finds by the keywords (search/dest)
        DestSearchActivity search = TestBackend.open(linkThroughHome("plan_search?keywords=%E7%8E%8B%E5%BA%9C%E4%BA%95"));
        ListView results = TestBackend.find(search.getWindow().getDecorView(), ListView.class);
        assertTrue(TestBackend.waitFor(() -> results.getCount() == 2));
        assertEquals("王府井大街", results.getItemAtPosition(0));
        assertEquals("北京王府井希尔顿酒店", results.getItemAtPosition(1));
    }

    /** The screen a tap on the row starts (a list performs the click once its pressed state has shown). */
    private static Intent tapOpens(DestSearchActivity search, ListView list, View row) throws InterruptedException {
        TestBackend.tap(list, row);
        assertTrue(TestBackend.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null));
        return TestBackend.nextStarted(search);
    }

    /** The rows of plan_search: a place opens its page, its city or a city its city page, a province its page; none found shows the no-data state. */
    @Test
    public void planSearchRowsOpenWhatTheyName() throws Exception {
        DestSearchActivity search = TestBackend.open(linkThroughHome("plan_search?keywords=" + Uri.encode("外滩")));
        ListView results = TestBackend.find(search.getWindow().getDecorView(), ListView.class);
        assertTrue(TestBackend.waitFor(() -> TestBackend.withText(results, "上海") != null));
        TextView place = TestBackend.withText(results, "外滩");
        assertTrue(place.isShown() && place.getHeight() > 0);
        assertEquals(500041, ((PoiValue) tapOpens(search, results, place).getSerializableExtra("EXTRA_VALUE")).id);
        Intent city = tapOpens(search, results, TestBackend.withText(results, "上海"));
        assertEquals(DestCityActivity.class.getName(), city.getComponent().getClassName());
        assertEquals(299878, city.getIntExtra("id", 0));
        // the city page lists the city's plans only (book/search by cityId)
        DestCityActivity shanghai = TestBackend.open(city);
        ListView plans = TestBackend.find(shanghai.getWindow().getDecorView(), ListView.class);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(plans, "上海外滩漫步")));
        assertNull(TestBackend.withText(plans, "北京三日游记"));

        DestSearchActivity province = TestBackend.open(linkThroughHome("plan_search?keywords=" + Uri.encode("河北")));
        ListView cities = TestBackend.find(province.getWindow().getDecorView(), ListView.class);
        assertTrue(TestBackend.waitFor(() -> TestBackend.withText(cities, "保定") != null));
        Intent country = tapOpens(province, cities, TestBackend.withText(cities, "河北"));
        assertEquals(DestCountryActivity.class.getName(), country.getComponent().getClassName());
        assertEquals(20002, country.getIntExtra("id", 0));

        DestSearchActivity none = TestBackend.open(linkThroughHome("plan_search?keywords=" + Uri.encode("月球基地")));
        String noData = none.getString(com.vallalia.travelplan.R.string.masker_state_no_data);
        assertTrue(TestBackend.waitFor(() -> TestBackend.withText(none.getWindow().getDecorView(), noData) != null));
        TextView hint = TestBackend.withText(none.getWindow().getDecorView(), noData);
        assertTrue(hint.isShown() && hint.getHeight() > 0);
    }

    /** The push service hands a message to the app's PushReceiver, as its SDK does. */
    private static void receivePush(int importance, String data) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = android.os.Process.myPid();
        process.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        Intent received = new Intent();
        received.putExtra("action", 10001);
        received.putExtra("payload", data.getBytes());
        new PushReceiver().onReceive(app, received);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pushMessageInFrontOpensItsScreenThroughTheHomeScreen() throws Exception {
        receivePush(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND, "{\"id\":3,\"pushType\":4,\"url\":\"http://127.0.0.1/hy/a.html\",\"title\":\"New trip\"}");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(SaWebActivity.class.getName(), page.getComponent().getClassName());

        // a keyword (type 3) is looked up on the server: a city's name makes it the DEST tab's city
        Context app = RuntimeEnvironment.getApplication();
        receivePush(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND, "{\"id\":4,\"pushType\":3,\"keyword\":\"杭州\"}");
        Robolectric.buildActivity(HomeActivity.class, TestBackend.nextStarted(null)).setup();
        assertTrue(TestBackend.waitFor(() -> DestCityHelper.getCityId(app) == 300058));
        assertEquals("杭州", DestCityHelper.getCityName(app, null));
    }

    /** The screen a keyword push (type 3) leads to through the home screen. */
    private static Intent keywordPush(String keyword) throws InterruptedException {
        receivePush(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND, "{\"id\":5,\"pushType\":3,\"keyword\":\"" + keyword + "\"}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, TestBackend.nextStarted(null)).setup().get();
        assertTrue(TestBackend.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null));
        return TestBackend.nextStarted(home);
    }

    /**
     * A keyword push for a place: its page, titled with the keyword, shows the place with its type
     * and city, then one filter bar (the list's own, with its label) and the keyword's plans, which open.
     */
    @Test
    public void keywordPushOfAPlaceShowsThePlaceAndItsPlans() throws Exception {
        DestPoiActivity page = TestBackend.open(keywordPush("外滩"));
        RecyclerView list = (RecyclerView) page.findViewById(com.vallalia.travelplan.R.id.recyclerView);
        assertTrue(TestBackend.waitFor(() -> TestBackend.withText(list, "上海外滩漫步") != null));
        assertTrue(TestBackend.withText(page.getWindow().getDecorView(), "外滩").isShown());
        TextView place = (TextView) list.findViewById(com.vallalia.travelplan.R.id.poiitem_title);
        assertEquals("外滩", place.getText().toString());
        assertTrue(TestBackend.shows(list, page.getString(com.vallalia.travelplan.R.string.dest_scenic)) && TestBackend.shows(list, "上海"));
        assertTrue(TestBackend.shows(list, page.getString(com.vallalia.travelplan.R.string.dest_filterbar_left_title)));
        assertFalse(page.findViewById(com.vallalia.travelplan.R.id.dockFilterBar).isShown());
        TextView plan = TestBackend.withText(list, "上海外滩漫步");
        assertTrue(place.getHeight() > 0 && plan.isShown() && plan.getHeight() > 0);
        View row = plan;
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        TestBackend.tap(list, row);
        Intent opened = TestBackend.nextStarted(page);
        assertEquals(TLAlbumMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(900301, opened.getIntExtra("EXTRA_BOOK_ID", 0));
    }

    /**
     * The keyword's plans filtered in the list's bar (故宫: 900003 亲子, 900004 古迹,亲子): 古迹 confirmed
     * stays marked once the filter values load again, and 亲子 added keeps it: the plan with both.
     */
    @Test
    public void keywordPlansKeepTheChosenTagsAcrossFilters() throws Exception {
        DestPoiActivity page = TestBackend.open(keywordPush("故宫"));
        RecyclerView list = (RecyclerView) page.findViewById(com.vallalia.travelplan.R.id.recyclerView);
        FilterPoiAdapter adapter = (FilterPoiAdapter) list.getAdapter();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(list, "故宫亲子一日") && TestBackend.shows(list, "故宫深度三日游")
                && adapter.getFilterBarValue().subFacetItems != null)); // the filter values in
        for (String[] tag : new String[][] {{"古迹", "古迹 "}, {"亲子", "亲子,古迹..."}}) {
            Object offered = adapter.getFilterBarValue().subFacetItems;
            TestBackend.confirmTripTag(TestBackend.find(list, DtFilterBar.class), tag[0]);
            // the filter values load again; the bar keeps the choice, over the plan carrying each tag chosen
            assertTrue(TestBackend.waitFor(() -> adapter.getFilterBarValue().subFacetItems != offered
                    && tag[1].equals(TestBackend.tripTab(TestBackend.find(list, DtFilterBar.class)))
                    && TestBackend.shows(list, "故宫深度三日游") && TestBackend.withText(list, "故宫亲子一日") == null));
        }
    }

    /** Several places for a keyword (酒店): its page offers "More", whose page lists them with their type and city; a finger on one's picture opens it. */
    @Test
    public void keywordPushOfManyPlacesListsThemOnTheMorePage() throws Exception {
        DestPoiActivity page = TestBackend.open(keywordPush("酒店"));
        View more = page.findViewById(com.vallalia.travelplan.R.id.dest_header_more);
        // the loading masker lies over the list, taking taps, until the keyword's plans are in
        assertTrue(TestBackend.waitFor(() -> more.isShown() && more.getHeight() > 0 && !page.findViewById(com.vallalia.travelplan.R.id.loadingMasker).isShown()));
        TestBackend.tapOnScreen(more);
        Activity morePage = TestBackend.open(TestBackend.nextStarted(page));
        RecyclerView places = (RecyclerView) morePage.findViewById(com.vallalia.travelplan.R.id.dtPoiRecyclerView);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(places, "北京三里屯通盈中心洲际酒店")));
        assertTrue(TestBackend.shows(places, "北京王府井希尔顿酒店") && TestBackend.shows(places, "北京"));
        assertTrue(TestBackend.shows(places, morePage.getString(com.vallalia.travelplan.R.string.dest_hotel)));
        // each row names its place first: the second row's name lies inside the list
        TextView second = TestBackend.withText(places, "北京王府井希尔顿酒店");
        int[] list = new int[2], name = new int[2];
        places.getLocationInWindow(list);
        second.getLocationInWindow(name);
        assertTrue(name[1] + second.getHeight() <= list[1] + places.getHeight());
        // a finger on a place's picture opens the place
        TestBackend.tapOnScreen(((View) TestBackend.withText(places, "北京三里屯通盈中心洲际酒店").getParent().getParent()).findViewById(com.vallalia.travelplan.R.id.poiitem_img));
        View place = TestBackend.open(TestBackend.nextStarted(morePage)).getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(place.findViewById(com.vallalia.travelplan.R.id.titleText), "北京三里屯通盈中心洲际酒店")));
        // a menu button is its word's row (with its arrow beside the word, not a blank row under it)
        View sort = morePage.findViewById(com.vallalia.travelplan.R.id.dtPoiMenuSort);
        assertEquals(TestBackend.withText(sort, morePage.getString(com.vallalia.travelplan.R.string.dt_search_more_sort)).getHeight(), sort.getHeight());
    }

    /** A keyword push for a province: its page opens at its header, whose cities stand in a grid under their heading; one tapped opens its city page. */
    @Test
    public void keywordPushOfAProvinceShowsItsPage() throws Exception {
        DestCountryActivity page = TestBackend.open(keywordPush("河北"));
        RecyclerView list = (RecyclerView) page.findViewById(com.vallalia.travelplan.R.id.recyclerView);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(list, "承德") && TestBackend.shows(list, "保定")));
        assertTrue(list.getHeight() > 0 && TestBackend.shows(list, "河北"));
        assertTrue(TestBackend.shows(list, page.getString(com.vallalia.travelplan.R.string.sa_country_hot_cities)));
        TextView chengde = TestBackend.withText(list, "承德");
        assertTrue(chengde.getParent() == TestBackend.withText(list, "保定").getParent() && chengde.getWidth() < list.getWidth() / 2);
        assertFalse(page.findViewById(com.vallalia.travelplan.R.id.dockFilterBar).isShown());
        TestBackend.tapOnScreen(chengde);
        Intent city = TestBackend.nextStarted(page);
        assertEquals(DestCityActivity.class.getName(), city.getComponent().getClassName());
        assertEquals(300087, city.getIntExtra("id", 0));
        // its bar under the header: the row of the province's places (explore/search: 避暑山庄一日) stays hidden
        assertTrue(TestBackend.waitFor(() -> ((FilterPoiAdapter) list.getAdapter()).getFilterBarValue().horizontalItems.size() == 1));
        list.scrollBy(0, list.getChildAt(0).getHeight() - list.getHeight() / 2);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(list, page.getString(com.vallalia.travelplan.R.string.dest_filterbar_left_title))));
        assertFalse(TestBackend.shows(list, "避暑山庄一日"));
    }

    @Test
    public void pushMessageInBackgroundIsANotificationThatOpensItsScreen() {
        Context app = RuntimeEnvironment.getApplication();
        receivePush(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED, "{\"pushType\":9,\"bookId\":500001,\"title\":\"A sight near you\"}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(0);
        assertEquals("A sight near you", shadowOf(shown).getContentText().toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, open).setup().get();
        Intent poi = shadowOf(home).getNextStartedActivity();
        assertEquals(CtBaseActivity.class.getName(), poi.getComponent().getClassName());
        assertEquals(500001, ((PoiValue) poi.getSerializableExtra("EXTRA_VALUE")).id);
    }
}
