package com.vallalia.travelplan.destcity;

import static com.vallalia.travelplan.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.CtBaseActivity;
import com.vallalia.travelplan.activity.DestSearchAdvanceActivity;
import com.vallalia.travelplan.activity.DestSearchAdvanceSpringBoardActivity;
import com.vallalia.travelplan.dest.util.DestCityHelper;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.travelplan.control.activity.DestSuggestActivity;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.control.activity.DestCountryActivity;
import com.vallalia.travelplan.scenicarea.model.store.LocationStore;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Searching from the DEST page: its search bar opens the search (through the spring board), which
 * shows the city's hot words (table "hot_queries"); a keyword brings the suggestions of suggest/dest (table "suggests": 故宫博物院 is POI 500001; the cities and places) and
 * tapping one opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DestSearchTest extends TestBackend {
    /** The search page, opened by the DEST page's search bar through the spring board. */
    private static DestSearchAdvanceActivity openFromTheSearchBar() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.destSearchBarTitle).performClick();
        Intent board = TestBackend.nextStarted(home);
        assertEquals(DestSearchAdvanceSpringBoardActivity.class.getName(), board.getComponent().getClassName());
        DestSearchAdvanceSpringBoardActivity boardScreen = TestBackend.open(board);
        return TestBackend.open(TestBackend.nextStarted(boardScreen));
    }

    @Test
    public void suggestionTappedOpensThePoi() throws Exception {
        final DestSearchAdvanceActivity search = openFromTheSearchBar();
        // the city's hot words (search/hotQuery) before anything is typed
        assertTrue(waitFor(() -> TestBackend.withText(search.getWindow().getDecorView(), "故宫博物院") != null));

        ((EditText) search.findViewById(R.id.destSearchSuggestKeyword)).setText("故宫");
        final android.view.View suggestions = search.findViewById(R.id.destSearchSuggestContainer);
        assertTrue(waitFor(() -> suggestions.isShown() && TestBackend.withText(suggestions, "故宫博物院") != null));
        Screens.row(TestBackend.withText(suggestions, "故宫博物院")).performClick();

        Intent poi = TestBackend.nextStarted(search);
        assertEquals(CtBaseActivity.class.getName(), poi.getComponent().getClassName());
        assertEquals(500001, ((PoiValue) poi.getSerializableExtra("EXTRA_VALUE")).id);
        // the place page names the place the server knows by that id
        final View place = TestBackend.open(poi).getWindow().getDecorView();
        assertTrue(waitFor(() -> TestBackend.shows(place, "故宫博物院")));
    }

    /** A hot word tapped opens what it names and closes the page; the page shows it in its history next time. */
    @Test
    public void hotWordTappedOpensItsPlaceAndIsShownInTheHistory() throws Exception {
        CountDownLatch answer = TestBackend.holdNext("search/hotQuery");
        DestSearchAdvanceActivity search = openFromTheSearchBar();
        View page = search.getWindow().getDecorView();
        // the hot words drawn from the answer, which replace any cached ones (the history may show the word too)
        View hot = search.findViewById(R.id.destSearchRecommendHotQueryContainer);
        TextView cached = TestBackend.withText(hot, "故宫博物院");
        answer.countDown();
        assertTrue(waitFor(() -> TestBackend.withText(hot, "故宫博物院") != cached && TestBackend.shows(hot, "故宫博物院")));
        // the keyword box holds the window's focus (Robolectric's getCurrentFocus reports only what it is handed)
        assertEquals(R.id.destSearchSuggestKeyword, page.findFocus().getId());
        shadowOf(search).setCurrentFocus(page.findFocus());
        TestBackend.tapOnScreen(TestBackend.withText(hot, "故宫博物院"));
        assertTrue(search.isFinishing());
        assertEquals(500001, ((PoiValue) TestBackend.nextStarted(search).getSerializableExtra("EXTRA_VALUE")).id);

        DestSearchAdvanceActivity again = openFromTheSearchBar();
        View history = again.findViewById(R.id.destSearchRecommendHistoryContainer);
        assertTrue(waitFor(() -> history.isShown() && TestBackend.withText(history, "故宫博物院") != null));
        TextView entry = TestBackend.withText(history, "故宫博物院");
        assertTrue(entry.getHeight() > 0 && entry.getWidth() > 0);
        // tapping the entry searches its keyword again; its suggestion opens the place
        TestBackend.tap((ViewGroup) again.findViewById(R.id.destRecommendHistoryContentContainer), (View) entry.getParent());
        final View suggestions = again.findViewById(R.id.destSearchSuggestContainer);
        assertTrue(waitFor(() -> suggestions.isShown() && TestBackend.shows(suggestions, "故宫博物院")));
        Screens.row(TestBackend.withText(suggestions, "故宫博物院")).performClick();
        assertEquals(500001, ((PoiValue) TestBackend.nextStarted(again).getSerializableExtra("EXTRA_VALUE")).id);
    }

    /** A city suggestion makes it the DEST page's city and goes back to the home screen on it. */
    @Test
    public void citySuggestionTappedShowsTheCityPage() throws Exception {
        DestSearchAdvanceActivity search = TestBackend.open(new Intent(RuntimeEnvironment.getApplication(), DestSearchAdvanceActivity.class)
                .putExtra("build", new DestSearchAdvanceActivity.Builder()));
        // the user types into the keyword field, so it has the focus (as on a device)
        EditText keyword = (EditText) search.findViewById(R.id.destSearchSuggestKeyword);
        keyword.requestFocus();
        shadowOf(search).setCurrentFocus(keyword);
        keyword.setText("上海");
        final android.view.View suggestions = search.findViewById(R.id.destSearchSuggestContainer);
        assertTrue(waitFor(() -> suggestions.isShown() && TestBackend.withText(suggestions, "上海") != null));
        Screens.row(TestBackend.withText(suggestions, "上海")).performClick();

        assertTrue(search.isFinishing());
        HomeActivity home = TestBackend.open(TestBackend.nextStarted(search));
        final TextView chooser = (TextView) home.findViewById(R.id.destSearchBarCityChooser);
        assertTrue(waitFor(() -> "上海".contentEquals(chooser.getText())));
    }

    /** Cities and places the server holds outside its suggestion table are suggested too: a tap opens the place, then the city. */
    @Test
    public void citiesAndPlacesOutsideTheSuggestionTableAreSuggested() throws Exception {
        DestSearchAdvanceActivity search = openFromTheSearchBar();
        EditText keyword = (EditText) search.findViewById(R.id.destSearchSuggestKeyword);
        shadowOf(search).setCurrentFocus(keyword);
        View suggestions = search.findViewById(R.id.destSearchSuggestContainer);
        keyword.setText("颐和园");
        assertTrue(waitFor(() -> TestBackend.shows(suggestions, "颐和园")));
        TestBackend.tapOnScreen(TestBackend.withText(suggestions, "颐和园"));
        View place = TestBackend.open(TestBackend.nextStarted(search)).getWindow().getDecorView();
        assertTrue(waitFor(() -> TestBackend.shows(place, "颐和园")));
        keyword.setText("杭州");
        assertTrue(waitFor(() -> TestBackend.shows(suggestions, "杭州")));
        TestBackend.tapOnScreen(TestBackend.withText(suggestions, "杭州"));
        HomeActivity home = TestBackend.open(TestBackend.nextStarted(search));
        assertTrue(waitFor(() -> TestBackend.shows(home.findViewById(R.id.destSearchBarCityChooser), "杭州")));
    }

    /** A province the server holds (河北, table "districts") is suggested once; a tap opens its page with its cities, as the keyword push does. */
    @Test
    public void aProvinceIsSuggestedAndOpensItsPage() throws Exception {
        DestSearchAdvanceActivity search = openFromTheSearchBar();
        EditText keyword = (EditText) search.findViewById(R.id.destSearchSuggestKeyword);
        shadowOf(search).setCurrentFocus(keyword);
        RecyclerView suggestions = (RecyclerView) search.findViewById(R.id.destSearchSuggestContainer);
        keyword.setText("河北");
        assertTrue(waitFor(() -> TestBackend.shows(suggestions, "河北")));
        assertEquals(1, suggestions.getChildCount());
        TestBackend.tapOnScreen(TestBackend.withText(suggestions, "河北"));
        DestCountryActivity page = TestBackend.open(TestBackend.nextStarted(search));
        View cities = page.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> TestBackend.shows(cities, "承德") && TestBackend.shows(cities, "保定")));
    }

    /**
     * The older search, opened by a place list's search title (上海's food around 外滩, from the
     * order card): a suggestion of a city's best routes ("北京线路", type 39 of suggest/dest) opens
     * the city's route albums and closes the search.
     */
    @Test
    public void routeSuggestionOfThePlaceListSearchOpensTheCityRoutes() throws Exception {
        TestBackend.loginAs("1001");
        DestCityHelper.saveCity(RuntimeEnvironment.getApplication(), "上海", 299878);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View list = home.findViewById(R.id.recyclerView);
        Screens.closeCoupon(home);
        String food = home.getString(R.string.dest_city_order_around_food);
        assertTrue(waitFor(() -> TestBackend.shows(list, food) && !home.findViewById(R.id.loadingMasker).isShown()));
        Screens.scrollTo(list, food);
        TestBackend.tapOnScreen(TestBackend.withText(list, food));
        Activity places = TestBackend.open(TestBackend.nextStarted(home));
        TestBackend.tapOnScreen(places.findViewById(R.id.dtSearchTitle));
        DestSuggestActivity search = TestBackend.open(TestBackend.nextStarted(places));
        ((EditText) search.findViewById(R.id.plan_search)).setText("北京");
        ListView suggestions = (ListView) search.findViewById(R.id.plan_suggest_list);
        assertTrue(waitFor(() -> suggestions.getAdapter().getCount() == 8));
        suggestions.setSelection(7);
        assertTrue(waitFor(() -> TestBackend.shows(suggestions, "北京线路")));
        TestBackend.tap(suggestions, TestBackend.withText(suggestions, "北京线路"));
        assertTrue(waitFor(search::isFinishing));
        View routes = TestBackend.open(TestBackend.nextStarted(search)).getWindow().getDecorView();
        assertTrue(waitFor(() -> TestBackend.shows(routes, "北京经典两日游")));
    }

    /**
     * A keyword searched from a place list's search (search/dest: 河) finds places only: the one
     * place holding it (a waterfall added to 北京), whose page opens, not the province 河北.
     */
    @Test
    public void aKeywordSearchedFindsPlacesOnly() throws Exception {
        Map<String, Object> falls = new HashMap<String, Object>(TestBackend.store().find("pois", "id", 500002));
        falls.put("id", 500009);
        falls.put("name", "河口瀑布");
        TestBackend.store().insert("pois", falls);
        Activity places = TestBackend.openLink("com.vallalia.gonglue://poilist?cityid=299914&cityname=%E5%8C%97%E4%BA%AC&poitype=4");
        assertTrue(waitFor(() -> TestBackend.shows(places.findViewById(R.id.dtPoiRecyclerView), "故宫博物院"))); // the list has its city
        TestBackend.tapOnScreen(places.findViewById(R.id.dtSearchTitle));
        DestSuggestActivity search = TestBackend.open(TestBackend.nextStarted(places));
        ((EditText) search.findViewById(R.id.plan_search)).setText("河");
        TestBackend.tapOnScreen(search.findViewById(R.id.search_ok));
        assertTrue(waitFor(() -> shadowOf(search).peekNextStartedActivity() != null));
        View place = TestBackend.open(TestBackend.nextStarted(search)).getWindow().getDecorView();
        assertTrue(waitFor(() -> TestBackend.shows(place.findViewById(R.id.titleText), "河口瀑布")));
        TestBackend.store().delete("pois", "id", 500009); // the class's other tests see the places as shipped
    }

    /**
     * With the device far from every city (at 张家口, 161 km from 北京's centre: city/locate names
     * none), 北京's sights opened from the search are the whole city's, not those near the device.
     */
    @Test
    public void aCitysSightsForADeviceFarFromItAreTheWholeCitys() throws Exception {
        DestSearchAdvanceActivity search = openFromTheSearchBar();
        try {
            // the DEST page behind the search, locating, is handed the device's fix and looks its city up
            Screens.locateAt(40.7676, 114.8863);
            assertTrue(waitFor(() -> !LocationStore.getInstance().isLocating()));
            EditText keyword = (EditText) search.findViewById(R.id.destSearchSuggestKeyword);
            shadowOf(search).setCurrentFocus(keyword);
            keyword.setText("北京景点");
            View suggestions = search.findViewById(R.id.destSearchSuggestContainer);
            assertTrue(waitFor(() -> TestBackend.shows(suggestions, "北京景点")));
            TestBackend.tapOnScreen(TestBackend.withText(suggestions, "北京景点"));
            View sights = TestBackend.open(TestBackend.nextStarted(search)).getWindow().getDecorView();
            assertTrue(waitFor(() -> TestBackend.shows(sights, "故宫博物院")));
        } finally {
            Screens.unlocate();
        }
    }

    /**
     * 外滩's suggestions hold a row of each kind (table "suggests"): a label, "more" (more places,
     * listType 31), "around" (food around 外滩), flight, flight sells, call center, discovery.
     * Each row shows its word on a phone tall enough for all; a finger on each opens its page.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void suggestionsOfEachKindShowTheirWordAndOpenTheirPage() throws Exception {
        DestSearchAdvanceActivity search = openFromTheSearchBar();
        EditText keyword = (EditText) search.findViewById(R.id.destSearchSuggestKeyword);
        shadowOf(search).setCurrentFocus(keyword);
        keyword.setText("外滩");
        View suggestions = search.findViewById(R.id.destSearchSuggestContainer);
        String space = search.getString(R.string.atom_gl_suggest_empty_space);
        for (String word : new String[]{"外滩相关", "更多外滩相关地点", "外滩周边美食", "外滩机票", "外滩特价机票",
                "外滩游船客服" + space + "4001234567", "发现外滩" + space + "外滩"}) {
            assertTrue(word, waitFor(() -> TestBackend.shows(suggestions, word)));
        }
        // a label opens nothing; "more" lists the places of 外滩 (suggest/destList), "around" the food around it
        TestBackend.tapOnScreen(TestBackend.withText(suggestions, "外滩相关"));
        assertNull(TestBackend.nextStarted(search));
        TestBackend.tapOnScreen(TestBackend.withText(suggestions, "更多外滩相关地点"));
        View more = TestBackend.open(TestBackend.nextStarted(search)).findViewById(R.id.destSearchListContainer);
        assertTrue(waitFor(() -> TestBackend.shows(more, "外滩") && TestBackend.shows(more, "上海·景点")));
        TestBackend.tapOnScreen(TestBackend.withText(suggestions, "外滩周边美食"));
        Activity wrapper = TestBackend.open(TestBackend.nextStarted(search));
        View food = TestBackend.open(TestBackend.nextStarted(wrapper)).getWindow().getDecorView();
        assertTrue(waitFor(() -> TestBackend.shows(food, "南翔小笼馆")));
        // the flights 北京 → 上海, the low-fare alerts, the dialer with the number, the DISCOVER tab
        TestBackend.tapOnScreen(TestBackend.withText(suggestions, "外滩机票"));
        View flights = TestBackend.open(TestBackend.nextStarted(search)).getWindow().getDecorView();
        assertTrue(waitFor(() -> TestBackend.shows(flights, "￥720")));
        TestBackend.tapOnScreen(TestBackend.withText(suggestions, "外滩特价机票"));
        View sells = TestBackend.open(TestBackend.nextStarted(search)).getWindow().getDecorView();
        assertTrue(waitFor(() -> TestBackend.shows(sells, "北京 → 上海")));
        TestBackend.tapOnScreen(TestBackend.withText(suggestions, "外滩游船客服" + space + "4001234567"));
        Intent dial = TestBackend.nextStarted(search);
        assertEquals(Intent.ACTION_DIAL + " tel:4001234567", dial.getAction() + " " + dial.getDataString());
        TestBackend.tapOnScreen(TestBackend.withText(suggestions, "发现外滩" + space + "外滩"));
        assertTrue(search.isFinishing());
        View home = TravelApplication.getInstance().getHomeActivity().getWindow().getDecorView();
        assertTrue(waitFor(() -> TestBackend.shows(home, "胡同里的早餐")));
    }
}
