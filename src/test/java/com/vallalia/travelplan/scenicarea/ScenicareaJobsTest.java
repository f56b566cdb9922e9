package com.vallalia.travelplan.scenicarea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.google.android.maps.GeoPoint;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.CtBaseActivity;
import com.vallalia.travelplan.activity.DestSearchAdvanceActivity;
import com.vallalia.travelplan.activity.PoiAroundMapActivity;
import com.vallalia.travelplan.activity.SaBestPathMainActivity;
import com.vallalia.travelplan.common.view.CustomTitleView;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.home.control.activity.SchemaActivity;
import com.vallalia.travelplan.network.BackendConfig;
import com.vallalia.travelplan.scenicarea.control.activity.DestBookListActivity;
import com.vallalia.travelplan.scenicarea.control.activity.DestCountryActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SAAMapActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SADoubleMapActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SAGMapActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SASearchActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaAMapBestPathActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaDestPlanListActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaPeripheryPoiActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaPeripheryTopicListActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapRoutePoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.model.data.CityManager;
import com.vallalia.travelplan.scenicarea.model.map.LocationManager;
import com.vallalia.travelplan.scenicarea.util.MapRouteHolder;
import com.vallalia.travelplan.scenicarea.util.MapUtil;
import com.vallalia.travelplan.scenicarea.view.GoogleMapView;
import com.vallalia.travelplan.view.DtFilterBar;
import com.vallalia.travelplan.scenicarea.view.NavigationView;
import com.vallalia.travelplan.scenicarea.view.SaPeripheryHotTopicView;
import com.vallalia.travelplan.travelplan.control.activity.HotcityActivity;

import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * The jobs of the scenic-area part, each reached from a link as the program reaches it, against
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ScenicareaJobsTest extends TestBackend {
    /** Opens the link in SchemaActivity and returns the screen it hands over to (through the home screen for its web_uri links). */
    static <T extends Activity> T followLink(String link) throws Exception {
        Activity schema = Robolectric.buildActivity(SchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        Intent next = TestBackend.nextStarted(schema);
        if (HomeActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = TestBackend.nextStarted(TestBackend.<HomeActivity>open(next));
        }
        return TestBackend.open(next);
    }

    @Test
    public void aroundLinkListsTheCitysPlacesNearestFirstAndATappedTopicNarrowsThem() throws Exception {
        LocationManager.getInstance().setLocation(40.0009, 116.2755); // some 110 m from 颐和园
        try {
            SaPeripheryPoiActivity around = followLink("com.vallalia.gonglue://around?id=299914");
            assertEquals(299914, around.getCityId());
            final ListView list = find(around.getWindow().getDecorView(), ListView.class);
            assertTrue(TestBackend.waitFor(() -> around.getFilters().size() == 3 && list.getAdapter().getCount() > 0));
            assertEquals("古迹", around.getFilters().get(1).getName());
            assertEquals("颐和园", ((SaMapSightPoi) list.getAdapter().getItem(0)).getName());

            assertTrue(TestBackend.waitFor(() -> TestBackend.shows(list, "颐和园")));

            // the topics stand in the bar above the list
            ViewGroup screen = (ViewGroup) list.getParent();
            TestBackend.tapOnScreen(withText(screen.getChildAt(screen.indexOfChild(list) - 1), "美食"));
            assertTrue(TestBackend.waitFor(() -> ((SaMapSightPoi) list.getAdapter().getItem(0)).getType() == 5));
            assertEquals(2, list.getAdapter().getCount());
            assertEquals("护国寺小吃", ((SaMapSightPoi) list.getAdapter().getItem(0)).getName());
            // each row's name on the screen, at the default size: the nearer one's row and the next
            assertTrue(TestBackend.waitFor(() -> TestBackend.shows(list, "护国寺小吃") && TestBackend.shows(list, "四季民福烤鸭店")));

            // the city's hot topics stand above them: a topic's tile lists the topic's places
            SaPeripheryHotTopicView topics = find(screen, SaPeripheryHotTopicView.class);
            assertTrue(TestBackend.waitFor(() -> TestBackend.shows(topics, "美食")));
            TestBackend.tapOnScreen((View) withText(topics, "美食").getParent().getParent());
            SaPeripheryTopicListActivity topic = TestBackend.open(TestBackend.nextStarted(around));
            ListView places = find(topic.getWindow().getDecorView(), ListView.class);
            assertTrue(TestBackend.waitFor(() -> TestBackend.shows(places, "四季民福烤鸭店") && TestBackend.shows(places, "护国寺小吃")));
        } finally {
            LocationManager.getInstance().setLocation(0, 0);
        }
    }

    /** The around screen turned (made anew by Android): it still lists its city's places and topics. */
    @Test
    public void aroundScreenTurnedStillListsItsCitysPlacesAndTopics() throws Exception {
        LocationManager.getInstance().setLocation(40.0009, 116.2755);
        try {
            Activity schema = Robolectric.buildActivity(SchemaActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("com.vallalia.gonglue://around?id=299914"))).setup().get();
            Intent next = TestBackend.nextStarted(schema);
            if (HomeActivity.class.getName().equals(next.getComponent().getClassName())) {
                next = TestBackend.nextStarted(TestBackend.<HomeActivity>open(next));
            }
            ActivityController<SaPeripheryPoiActivity> shown = Robolectric.buildActivity(SaPeripheryPoiActivity.class, next).setup();
            assertTrue(TestBackend.waitFor(() -> TestBackend.shows(find(shown.get().getWindow().getDecorView(), SaPeripheryHotTopicView.class), "美食")));

            shown.recreate();
            View turned = shown.get().getWindow().getDecorView();
            assertTrue(TestBackend.waitFor(() -> TestBackend.shows(find(turned, ListView.class), "颐和园")
                    && TestBackend.shows(find(turned, SaPeripheryHotTopicView.class), "美食")));
        } finally {
            LocationManager.getInstance().setLocation(0, 0);
        }
    }

    @Test
    @Config(qualifiers = "h1200dp") // room below the detail page's placeholder rows for its list
    public void placeLocationShowsItOnTheMapAndTheMarkerHandsTheRouteToAMapApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageOf("com.autonavi.minimap"));
        CtBaseActivity poiScreen = followLink("com.vallalia.gonglue://poi?id=500001");
        PoiMainFragment fragment = (PoiMainFragment) poiScreen.getSupportFragmentManager()
                .findFragmentByTag(PoiMainFragment.class.getName());
        TextView title = (TextView) fragment.getView().findViewById(R.id.titleText);
        RecyclerView page = find(fragment.getView(), RecyclerView.class);
        assertTrue(TestBackend.waitFor(() -> "故宫博物院".contentEquals(title.getText()) && page.getChildCount() > 0));
        fragment.getView().findViewById(R.id.poiTabLocation).performClick();
        Intent next = TestBackend.nextStarted(poiScreen);
        assertEquals(500001, next.getIntExtra("poiId", 0));
        PoiAroundMapActivity map = TestBackend.open(next);
        assertEquals("故宫博物院", ((TextView) map.findViewById(R.id.textTitle)).getText().toString());

        SaMapRoutePoi poi = (SaMapRoutePoi) MapRouteHolder.getInstance().getPoi().get(0);
        map.onInfoWindowClick(poi.getBoundMarker());
        Intent navi = TestBackend.nextStarted(map);
        assertEquals("com.autonavi.minimap", navi.getPackage());
        // the place's coordinates (narrowed to float on the way) and name are the route's end
        assertTrue(navi.getDataString(), navi.getDataString().matches(".*&to=116\\.3972\\d*,39\\.9163\\d*,故宫博物院&.*"));
    }

    @Test
    public void albumLinkShowsTheRouteAlbumByDay() throws Exception {
        SaBestPathMainActivity album = followLink("com.vallalia.gonglue://album?id=700001&type=1");
        TextView title = (TextView) album.findViewById(R.id.bestPathTitleView);
        RecyclerView days = (RecyclerView) album.findViewById(R.id.bestPathContainer);
        assertTrue(TestBackend.waitFor(() -> days.getAdapter() != null));
        assertEquals("北京经典两日游", title.getText().toString());
        // each of the two days: its number, its header and its one place
        assertEquals(6, days.getAdapter().getItemCount());
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(days, "故宫博物院")));

        // the last day's header: its route on the map
        days.scrollToPosition(5);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(days, "八达岭长城") && TestBackend.shows(days, "第二天")));
        View header = withText(days, "第二天");
        while (header.getParent() != days) {
            header = (View) header.getParent();
        }
        tap(days, header);
        Intent map = TestBackend.nextStarted(album);
        assertEquals(SaAMapBestPathActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("第二天", map.getStringExtra("keywords"));
        assertEquals(1, MapRouteHolder.getInstance().getPoi().size());
        assertEquals("八达岭长城", ((SaMapSightPoi) MapRouteHolder.getInstance().getPoi()).get(0).getName());
        // the route screen: its place in the strip above and room for the map below
        SaAMapBestPathActivity route = TestBackend.open(map);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(route.findViewById(R.id.poiGallery), "八达岭长城")));
        assertTrue(TestBackend.shows(route.getWindow().getDecorView(), "第二天"));
        assertTrue(route.getSupportFragmentManager().findFragmentById(R.id.aMapview).getView().getHeight() > 0);
    }

    @Test
    public void youjiListLinkListsTheCitysNotesPicksItsCityAndFiltersAndThoseWithTheLinksLabel() throws Exception {
        DestBookListActivity all = followLink("com.vallalia.gonglue://youjiList?cityId=299914&cityName=北京");
        RecyclerView allList = (RecyclerView) all.findViewById(R.id.recyclerView);
        // the filter bar, then the city's two notes
        assertTrue(TestBackend.waitFor(() -> allList.getAdapter().getItemCount() == 3));
        assertTrue(TestBackend.shows(allList, "北京必去景点榜"));
        // the title bar names the city; a tap on it drops the city picker over the list, a second closes it
        View city = all.findViewById(R.id.titleBarCitySelector);
        assertTrue(TestBackend.shows(city, "北京"));
        TestBackend.tapOnScreen(city);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(all.findViewById(R.id.fragContainer), "上海")));
        TestBackend.tapOnScreen(city);
        // the trip tab, named for what it filters, opens its panel with the facets; 亲子 confirmed leaves the one note so labelled
        DtFilterBar bar = find(allList, DtFilterBar.class);
        TextView trip = (TextView) bar.findViewById(R.id.tagTrip).findViewById(R.id.icon_search_button_txt);
        assertTrue(trip.getText().toString().endsWith(all.getString(R.string.dest_filter_submenu_trip) + " ")
                && TestBackend.shows(bar, trip.getText().toString()));
        TestBackend.confirmTripTag(bar, "亲子");
        assertTrue(TestBackend.waitFor(() -> allList.getAdapter().getItemCount() == 2));
        assertTrue(TestBackend.shows(allList, "北京三日游记") && withText(allList, "北京必去景点榜") == null);

        DestBookListActivity notes = followLink("com.vallalia.gonglue://youjiList?cityId=299914&cityName=北京&tip=亲子");
        RecyclerView list = (RecyclerView) notes.findViewById(R.id.recyclerView);
        // the filter bar, then the one note of the city labelled 亲子 (900002 has no such label)
        assertTrue(TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2));
        assertTrue(TestBackend.shows(list, "北京三日游记"));
    }

    /** Whether the view lies whole inside its window's height. */
    private static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1] + view.getHeight() <= view.getRootView().getHeight();
    }

    @Test
    public void countryLinkShowsTheCountryWithItsCities() throws Exception {
        DestCountryActivity country = followLink("com.vallalia.gonglue://country?id=20001&name=日本");
        RecyclerView list = (RecyclerView) country.findViewById(R.id.recyclerView);
        View masker = country.findViewById(R.id.loadingMasker);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(list, "日本") && masker.getVisibility() == View.GONE));
        assertTrue(TestBackend.shows(list, "东京"));
        // loaded once, it waits for the user: no more loading over the next 3 s
        int[] ticks = {0};
        TestBackend.waitFor(() -> masker.getVisibility() != View.GONE || ++ticks[0] > 30);
        assertEquals(View.GONE, masker.getVisibility());

        // under the header, the list's filter bar (the one bar) with its label, and in its row the
        // country's own places (explore/search for 日本) and albums, which open
        list.scrollBy(0, list.getChildAt(0).getHeight() - list.getHeight() / 3);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(list, "日本关西五日游") && TestBackend.shows(list, "京都赏枫指南")));
        assertTrue(TestBackend.shows(list, country.getString(R.string.dest_filterbar_left_title))
                && !country.findViewById(R.id.dockFilterBar).isShown() && !TestBackend.shows(list, "北京三日游记"));
        TestBackend.tapOnScreen(TestBackend.withText(list, "京都赏枫指南"));
        assertEquals("http://127.0.0.1/pages/article/910002.html", TestBackend.nextStarted(country).getStringExtra("url"));
        TestBackend.tapOnScreen(TestBackend.withText(list, "日本关西五日游"));
        Intent album = TestBackend.nextStarted(country);
        assertEquals(SaBestPathMainActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(700003, album.getIntExtra("EXTRA_ID", 0));
        assertEquals(null, shadowOf(country).getNextStartedActivity());

        // the title's search button, finger-sized with its word, searches from the country
        ImageButton search = ((CustomTitleView) country.findViewById(R.id.customTitle)).getRightImageButton();
        assertEquals(country.getString(R.string.dest_city_title_search), search.getContentDescription());
        assertTrue(search.getWidth() < list.getWidth() / 2);
        TestBackend.tapOnScreen(search);
        Intent searching = TestBackend.nextStarted(country);
        assertEquals(DestSearchAdvanceActivity.class.getName(), searching.getComponent().getClassName());
        // scrolled on, the bar docks as the list's own goes under the title that lies over the list: one bar
        // shows, solid over the rows, with its row of places, and nothing of the list's bar below it
        DtFilterBar bar = find(list, DtFilterBar.class);
        View title = country.findViewById(R.id.customTitle);
        View dock = country.findViewById(R.id.dockFilterBar);
        list.scrollBy(0, bar.getTop() - title.getHeight() + 20);
        assertTrue(TestBackend.waitFor(() -> dock.isShown() && TestBackend.shows(dock, "京都赏枫指南")));
        assertTrue(dock.getBackground() != null && dock.getBackground().getOpacity() == PixelFormat.OPAQUE);
        int[] barAt = new int[2];
        int[] dockAt = new int[2];
        bar.getLocationInWindow(barAt);
        dock.getLocationInWindow(dockAt);
        assertTrue(barAt[1] + bar.getHeight() <= dockAt[1] + dock.getHeight());

        // back above, a finger's 古迹 in the list's own bar filters the country's plans (900005, 900007; not 亲子's 900006)
        list.scrollBy(0, -100);
        CountDownLatch plans = TestBackend.holdNext("book/search");
        TestBackend.confirmTripTag(bar, "古迹");
        // the plans come once the bar's row of places, loaded again by the search, is in (laid out before it, under the
        // bar's emptied row, the list closes up to its end, and the row coming in then pushes the last plan past the window)
        RecyclerView places = bar.getSmartBkRecyclerView();
        assertTrue(TestBackend.waitFor(() -> places.getAdapter().getItemCount() == 2 && TestBackend.shows(places, "京都赏枫指南")));
        plans.countDown();
        // the list stays where the finger left it, the plans under the bar on screen (read once the rows are laid out)
        assertTrue(TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 4 && list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && TestBackend.shows(list, "日本京都寺院巡礼") && TestBackend.shows(list, "日本必去景点榜") && TestBackend.shows(bar, "京都赏枫指南")
                && !list.isLayoutRequested() && onScreen(TestBackend.withText(list, "日本必去景点榜"))));
        for (int i = 0; i < list.getChildCount(); i++) { // the plan rows; the bar's own row lists every plan
            assertTrue(list.getChildAt(i) == bar || withText(list.getChildAt(i), "日本东京亲子五日") == null);
        }
        // the bar's row of places lists each once after the OK (its search loaded them again)
        assertEquals(1, times(places, "京都赏枫指南"));

        // OK twice at a finger's pace while the first OK's row of places is on its way: the row lists each of them once,
        // read once the second OK's plans and row are in and then an answer held for the first has come
        CountDownLatch explore = TestBackend.holdNext("explore/search");
        CountDownLatch albums = TestBackend.holdNext("city/albumList");
        for (int ok = 0; ok < 2; ok++) {
            TestBackend.tapOnScreen(bar.findViewById(R.id.tagTrip));
            assertTrue(TestBackend.waitFor(() -> bar.findViewById(R.id.bottomMenuOk).isShown()));
            Thread.sleep(250); // the bar takes one OK in 200 ms
            TestBackend.tapOnScreen(bar.findViewById(R.id.bottomMenuOk));
        }
        assertTrue(TestBackend.waitFor(() -> masker.getVisibility() == View.GONE
                && TestBackend.shows(places, "京都赏枫指南") && TestBackend.shows(places, "日本关西五日游")));
        explore.countDown();
        albums.countDown();
        for (int t = 0; t < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); t++) {
            Thread.sleep(10); // till a held answer reaches the window's thread
        }
        assertTrue(TestBackend.waitFor(() -> shadowOf(Looper.getMainLooper()).isIdle()
                && TestBackend.shows(places, "京都赏枫指南") && TestBackend.shows(places, "日本关西五日游")));
        assertEquals(1, times(places, "京都赏枫指南"));
        assertEquals(1, times(places, "日本关西五日游"));
    }

    /** How many of the row's entries show the text. */
    private static int times(ViewGroup row, String text) {
        int n = 0;
        for (int i = 0; i < row.getChildCount(); i++) {
            n += text.contentEquals(((TextView) row.getChildAt(i)).getText()) ? 1 : 0;
        }
        return n;
    }

    /** The country's traffic card (recommend/traffic of 日本): a finger on its visa entry opens the entry's page, and names the list's bar. */
    @Test
    public void countryTrafficEntryOpensItsPage() throws Exception {
        DestCountryActivity country = followLink("com.vallalia.gonglue://country?id=20001&name=日本");
        RecyclerView list = (RecyclerView) country.findViewById(R.id.recyclerView);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(list, "签证")
                && country.findViewById(R.id.loadingMasker).getVisibility() == View.GONE));
        TestBackend.tapOnScreen(TestBackend.withText(list, "签证"));
        SaWebActivity page = TestBackend.open(TestBackend.nextStarted(country));
        assertTrue(shadowOf((WebView) page.webView).getLastLoadedUrl().startsWith("http://127.0.0.1/hy/visa/jp.html"));
        // back on the country: its list's bar stands under the title, the one bar, with the word tapped; at the top again, no bar lies over the header
        View dock = country.findViewById(R.id.dockFilterBar);
        DtFilterBar bar = find(list, DtFilterBar.class);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(bar, "签证")) && !dock.isShown());
        assertFalse(TestBackend.shows(country.getWindow().getDecorView(), country.getString(R.string.dest_filterbar_left_title)));
        list.scrollBy(0, -10000);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(list, "日本")) && !dock.isShown());
    }

    /** The country's header shows its travel days (日本: 7-10) under its name. */
    @Test
    public void countryHeaderShowsItsTravelDays() throws Exception {
        DestCountryActivity country = followLink("com.vallalia.gonglue://country?id=20001&name=日本");
        RecyclerView list = (RecyclerView) country.findViewById(R.id.recyclerView);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(list, "日本")
                && TestBackend.shows(list, country.getString(R.string.sa_travel_days, "7-10"))));
    }

    @Test
    public void openBrowserLinkLoadsThePageAndHandsItsPhoneLinkToTheDialer() throws Exception {
        String page = System.getProperty(BackendConfig.PROPERTY) + "web/guide.html";
        SaWebActivity browser = followLink("com.vallalia.gonglue://openBrowser?url=" + Uri.encode(page));
        ShadowWebView web = shadowOf((WebView) browser.webView);
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith(page));

        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(browser.webView, "tel:01012345678"));
        Intent dial = TestBackend.nextStarted(browser);
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:01012345678", dial.getDataString());
    }

    /** The hot city list and a city marker open the city map through MapUtil (the list's opener is used by no screen). */
    @Test
    public void cityMapSearchesTheCityByNameAndCentresOnIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MapUtil.openCityMap(app, 299914, "北京", false, "hot");
        SAAMapActivity map = TestBackend.open(shadowOf(app).getNextStartedActivity());
        assertTrue(TestBackend.shows(map.findViewById(R.id.titleView), "北京"));
        View lockUp = map.findViewById(R.id.yLockUpContainer);
        assertTrue(TestBackend.waitFor(() -> lockUp.getVisibility() == View.GONE));
        // the map below the title, with room
        assertTrue(map.findViewById(R.id.amap_mapview).isShown() && map.findViewById(R.id.amap_mapview).getHeight() > 0);
        LatLng centre = ((MapView) map.findViewById(R.id.amap_mapview)).getMap().getCameraPosition().target;
        assertEquals(39.9042, centre.latitude, 1e-4);
        assertEquals(116.4074, centre.longitude, 1e-4);
        // the categories stand in a column at the map's side (its drawer opened), each with its word; a tap on one picks it
        NavigationView categories = (NavigationView) map.findViewById(R.id.navigationView);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(categories, map.getString(R.string.sa_navigation_overview))));
        assertTrue(categories.getWidth() < map.findViewById(R.id.amap_mapview).getWidth() / 2);
        TestBackend.tapOnScreen(withText(categories, map.getString(R.string.poi_around_filter_food)));
        assertEquals(R.id.poi_type_food, categories.getSelected());
        // the city's food places in the map's area stand on it as markers (drawn, not views: the map lists those on screen)
        AMap amap = ((MapView) map.findViewById(R.id.amap_mapview)).getMap();
        assertTrue(TestBackend.waitFor(() -> "四季民福烤鸭店,护国寺小吃".equals(amap.getMapScreenMarkers().stream()
                .map(Marker::getTitle).collect(Collectors.joining(",")))));
        // Overview brings the city's view back: its marker in place of the category's
        TestBackend.tapOnScreen(withText(categories, map.getString(R.string.sa_navigation_overview)));
        assertTrue(TestBackend.waitFor(() -> "北京".equals(amap.getMapScreenMarkers().stream()
                .map(Marker::getTitle).collect(Collectors.joining(",")))));
    }

    /** A city abroad picked in the hot city list opens its Google city map, whose categories and Overview work as at home. */
    @Test
    public void hotCityAbroadOpensItsGoogleMapWithItsCategoriesAndOverview() throws Exception {
        HotcityActivity hot = TestBackend.open(new Intent(RuntimeEnvironment.getApplication(), HotcityActivity.class));
        TestBackend.tapOnScreen(hot.findViewById(R.id.overseaRadioButton));
        View cities = hot.findViewById(R.id.plan_suggest_list);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(cities, "东京")));
        TestBackend.tapOnScreen(withText(cities, "东京"));
        assertTrue(TestBackend.waitFor(() -> shadowOf(hot).peekNextStartedActivity() != null));
        // the city's answer comes before the map's first layout
        ActivityController<SAGMapActivity> opening = Robolectric.buildActivity(SAGMapActivity.class, TestBackend.nextStarted(hot))
                .create().start().postCreate(null).resume();
        SAGMapActivity map = opening.get();
        GoogleMapView gmap = (GoogleMapView) map.findViewById(R.id.gmap_mapview);
        assertTrue(TestBackend.waitFor(() -> withText(gmap, "东京") != null));
        opening.visible().windowFocusChanged(true);
        assertTrue(TestBackend.shows(map.findViewById(R.id.titleView), "东京"));
        // the city's marker at its point on the map (the Google map's markers are views on it) and the categories' column, its drawer opened
        NavigationView categories = (NavigationView) map.findViewById(R.id.navigationView);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(gmap, "东京")
                && TestBackend.shows(categories, map.getString(R.string.sa_navigation_overview))));
        GeoPoint tokyo = new GeoPoint((int) (35.6762 * 1E6), (int) (139.6503 * 1E6));
        assertEquals(gmap.getProjection().toPixels(tokyo, null), TestBackend.markerAt(gmap, "东京"));
        TestBackend.tapOnScreen(withText(categories, map.getString(R.string.poi_around_filter_food)));
        assertEquals(R.id.poi_type_food, categories.getSelected());
        // no food place stands in the map's area: the category's answer leaves the map empty, and Overview brings the city back
        assertTrue(TestBackend.waitFor(() -> withText(gmap, "东京") == null));
        TestBackend.tapOnScreen(withText(categories, map.getString(R.string.sa_navigation_overview)));
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(gmap, "东京")));
        assertEquals(gmap.getProjection().toPixels(tokyo, null), TestBackend.markerAt(gmap, "东京"));
    }

    /**
     * The map-and-list screen (a tab of an older home screen; started over the home screen, whose
     * city wheel it uses, by its own intent rather than a tab switch); the city found stays when
     * the screen comes back twice while it loads.
     */
    @Test
    public void doubleMapListsTheLocatedCityAndItsSearchSwitchesToACityFound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(HomeActivity.class).setup();
        boolean tabSwitched = HomeActivity.tabSwitched;
        HomeActivity.tabSwitched = false;
        ActivityController<SADoubleMapActivity> screen = Robolectric.buildActivity(SADoubleMapActivity.class).setup();
        SADoubleMapActivity map = screen.get();
        View title = map.findViewById(R.id.titleView);
        try {
            locateInBeijing();
            assertTrue(withText(title, "北京") != null);

            // the city's list under its three tabs, each showing its rows
            ListView rows = (ListView) map.findViewById(R.id.yMapListDataContainer);
            assertTrue(TestBackend.waitFor(() -> TestBackend.shows(rows, "sa map list album best 1")));
            TestBackend.tapOnScreen(map.findViewById(R.id.yMapListSwitchPoi));
            assertTrue(TestBackend.waitFor(() -> TestBackend.shows(rows, "sa map list poi scenic 3")));
            TestBackend.tapOnScreen(map.findViewById(R.id.yMapListSwitchUtility));
            assertTrue(TestBackend.waitFor(() -> TestBackend.shows(rows, "概况")));
            TestBackend.tapOnScreen(map.findViewById(R.id.yMapListSwitchAlbum));
            assertTrue(TestBackend.waitFor(() -> TestBackend.shows(rows, "sa map list album taste 1")));

            // the search field says what it does; a tap opens the search
            assertTrue(TestBackend.shows(title, map.getString(R.string.sa_search_keywords)));
            TestBackend.tapOnScreen(title.findViewById(R.id.keywords_tv));
            SASearchActivity search = TestBackend.open(TestBackend.nextStarted(map));
            find(search.getWindow().getDecorView(), EditText.class).setText("杭州");
            TestBackend.tapOnScreen(find(search.getWindow().getDecorView(), Button.class));
            ListView found = find(search.findViewById(R.id.result_frame), ListView.class);
            assertTrue(TestBackend.waitFor(() -> found.getAdapter().getCount() == 1));
            TestBackend.tap(found, found.getChildAt(0));
            assertTrue(TestBackend.waitFor(search::isFinishing));

            // back on the screen, and once more while 杭州 is on its way
            CountDownLatch city = TestBackend.holdNext("city/get");
            screen.pause().resume();
            screen.pause().resume();
            city.countDown();
            assertTrue(TestBackend.waitFor(() -> withText(title, "杭州") != null && CityManager.getInstance().getCityId() == 300058));
            assertEquals(300058, CityManager.getInstance().getCityId());
        } finally {
            HomeActivity.tabSwitched = tabSwitched;
            LocationManager.getInstance().setLocation(0, 0);
            CityManager.getInstance().setCity(0, null);
        }
    }

    /** The map-and-list screen located in 北京 and turned to its map: a tap on a category shows the city's places of it in the map's area. */
    @Test
    public void doubleMapCategoryShowsItsPlaces() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(HomeActivity.class).setup();
        boolean tabSwitched = HomeActivity.tabSwitched;
        HomeActivity.tabSwitched = false;
        SADoubleMapActivity map = Robolectric.buildActivity(SADoubleMapActivity.class).setup().get();
        try {
            locateInBeijing();
            TestBackend.tapOnScreen(map.findViewById(R.id.displayMode_btn));
            AMap amap = ((MapView) map.findViewById(R.id.amap_mapview)).getMap();
            NavigationView categories = (NavigationView) map.findViewById(R.id.navigationView);
            TestBackend.tapOnScreen(withText(categories, map.getString(R.string.poi_around_filter_food)));
            assertTrue(TestBackend.waitFor(() -> "四季民福烤鸭店,护国寺小吃".equals(amap.getMapScreenMarkers().stream()
                    .map(Marker::getTitle).collect(Collectors.joining(",")))));
        } finally {
            HomeActivity.tabSwitched = tabSwitched;
            LocationManager.getInstance().setLocation(0, 0);
            CityManager.getInstance().setCity(0, null);
        }
    }

    /** A destination's plan list (started by its own start method; nothing in this version opens it) lists the plans of that destination only. */
    @Test
    public void destPlanListShowsOnlyItsDestinationsPlans() throws Exception {
        // started over the home screen, whose city wheel the plan screens hide
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SaDestPlanListActivity.start(home, "上海", "299878");
        SaDestPlanListActivity plans = TestBackend.open(TestBackend.nextStarted(home));
        ListView list = find(plans.getWindow().getDecorView(), ListView.class);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(list, "上海周末两日行程")));
        assertFalse(TestBackend.shows(list, "杭州西湖一日游"));
    }

    /** A location fix in 北京 reaches the app, which takes 北京 (299914) as its city. */
    private static void locateInBeijing() throws Exception {
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setLatitude(39.9042);
        fix.setLongitude(116.4074);
        fix.setCity("北京市");
        LocationManager.getInstance().onLocationChanged(fix);
        assertTrue(TestBackend.waitFor(() -> CityManager.getInstance().getCityId() == 299914));
    }

    static PackageInfo packageOf(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        return info;
    }
}
