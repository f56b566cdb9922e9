package com.vallalia.travelplan.destcity;

import static com.vallalia.travelplan.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lantalio.core.basectx.launcherfragment.app.InnerFlipActivity;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.dest.util.DestCityHelper;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.view.DtFilterBar;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The DEST tab's city page: a city link (com.vallalia.gonglue://city?id=&name=) opens the home
 * screen on the city, whose chooser shows the city from city/get and whose list shows the plans
 * of book/search in that city (table "books": 900001 北京三日游记, 900002 北京必去景点榜).
 */
@RunWith(RobolectricTestRunner.class)
public class DestCityPageTest extends TestBackend {
    @Test
    public void cityLinkShowsTheCityAndItsPlans() throws Exception {
        HomeActivity home = TestBackend.openLink("com.vallalia.gonglue://city?id=299878&name=上海");
        final TextView chooser = (TextView) home.findViewById(R.id.destSearchBarCityChooser);
        assertTrue(waitFor(() -> "上海".contentEquals(chooser.getText())));
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerView);
        // the header fills the screen: the plans come after it and the filter bar
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 4));
        list.scrollToPosition(2);
        assertTrue(waitFor(() -> TestBackend.withText(list, "上海外滩漫步") != null));
        assertEquals(null, TestBackend.withText(list, "北京三日游记"));
    }

    /**
     * The header's recommend cards load once the device is located: the city's sights
     * (recommend/sight) and articles (recommend/article). A finger on a sight, a shortcut of the
     * page, narrows the city's plans to those of its name (a plan added since, not the city's others);
     * on the traffic card's bus entry,
     * it opens the entry's page (recommend/traffic).
     */
    @Test
    public void locatedPageShowsTheCityCardsWhoseEntriesAreShortcuts() throws Exception {
        DestCityHelper.saveCity(RuntimeEnvironment.getApplication(), "北京", 299914);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final TextView chooser = (TextView) home.findViewById(R.id.destSearchBarCityChooser);
        assertTrue(waitFor(() -> "北京".contentEquals(chooser.getText())));
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerView);
        Screens.closeCoupon(home);
        try {
            Screens.locateAt(39.9, 116.4);
            // the cards and the city's two plans (header, bar, plans) are in before a plan is added and a sight tapped
            assertTrue(waitFor(() -> TestBackend.withText(list, "颐和园") != null
                    && TestBackend.withText(list, "北京胡同漫游指南") != null && TestBackend.shows(list, "公交")
                    && list.getAdapter().getItemCount() == 4 && !home.findViewById(R.id.loadingMasker).isShown()));
        } finally {
            Screens.unlocate();
        }
        Map<String, Object> plan = new HashMap<String, Object>(TestBackend.store().find("books", "id", 900301));
        plan.put("id", 900303);
        plan.put("title", "颐和园半日");
        plan.put("distIds", "299914");
        TestBackend.store().insert("books", plan);
        Screens.scrollTo(list, "颐和园");
        TestBackend.tapOnScreen(TestBackend.withText(list, "颐和园"));
        assertTrue(waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == 3 && TestBackend.shows(list, "颐和园半日"); // header, bar, the one plan
        }));
        TestBackend.store().delete("books", "id", 900303); // the class's other tests see 北京's plans as shipped

        list.scrollToPosition(0);
        assertTrue(waitFor(() -> !list.canScrollVertically(-1) && TestBackend.withText(list, "公交") != null));
        Screens.scrollTo(list, "公交");
        TestBackend.tapOnScreen(TestBackend.withText(list, "公交"));
        SaWebActivity page = TestBackend.open(TestBackend.nextStarted(home));
        assertTrue(shadowOf((WebView) page.webView).getLastLoadedUrl().startsWith("http://127.0.0.1/hy/traffic/bus/299914.html"));
    }

    /**
     * A finger on a city of the located page's nearby card (recommend/locateDest: 北京's four
     * nearest, 上海 1067km among them) makes it the page's city: the page shows 上海, its plan and
     * its own nearby cities, 北京 among them.
     */
    @Test
    public void nearbyCityTappedBecomesThePageCity() throws Exception {
        DestCityHelper.saveCity(RuntimeEnvironment.getApplication(), "北京", 299914);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerView);
        Screens.closeCoupon(home);
        try {
            Screens.locateAt(39.9, 116.4);
            assertTrue(waitFor(() -> TestBackend.withText(list, "上海 1067km") != null && !home.findViewById(R.id.loadingMasker).isShown()));
        } finally {
            Screens.unlocate();
        }
        Screens.scrollTo(list, "上海 1067km");
        TestBackend.tapOnScreen(TestBackend.withText(list, "上海 1067km"));
        final TextView chooser = (TextView) home.findViewById(R.id.destSearchBarCityChooser);
        assertTrue(waitFor(() -> "上海".contentEquals(chooser.getText()) && TestBackend.withText(list, "北京 1067km") != null));
        assertTrue(waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return TestBackend.shows(list, "上海外滩漫步");
        }));
    }

    /**
     * A logged-in user's order in the city shows as a card (Lina's ticket to 外滩 in 上海); a finger
     * on its food or hotels around opens the list of those places around 外滩 (南翔小笼馆,
     * 上海和平饭店; poi/search centred on the place the list is sent).
     */
    @Test
    public void ordersInTheCityShowAsCardsThatOpenWhatIsAround() throws Exception {
        TestBackend.loginAs("1001");
        DestCityHelper.saveCity(RuntimeEnvironment.getApplication(), "上海", 299878);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerView);
        Screens.closeCoupon(home);
        String food = home.getString(R.string.dest_city_order_around_food);
        assertTrue(waitFor(() -> TestBackend.shows(list, "外滩游船夜游") && TestBackend.shows(list, "游玩 2026-12-22")
                && TestBackend.shows(list, home.getString(R.string.dest_order_card_action_scenic_detail))
                && TestBackend.shows(list, food) && !home.findViewById(R.id.loadingMasker).isShown()));
        String[][] around = {{food, "南翔小笼馆"}, {home.getString(R.string.dest_city_order_around_hotel), "上海和平饭店"}};
        for (String[] button : around) {
            Screens.scrollTo(list, button[0]);
            TestBackend.tapOnScreen(TestBackend.withText(list, button[0]));
            Intent next = TestBackend.nextStarted(home);
            assertEquals(InnerFlipActivity.class.getName(), next.getComponent().getClassName());
            final View places = TestBackend.open(next).findViewById(R.id.dtPoiRecyclerView);
            assertTrue(waitFor(() -> TestBackend.shows(places, button[1])));
        }
    }

    /** The DEST tab on the city, its coupon closed, its rows in (header, bar, plans), scrolled till the filter bar docks. */
    private static HomeActivity docked(String city, int cityId, int rows) throws InterruptedException {
        DestCityHelper.saveCity(RuntimeEnvironment.getApplication(), city, cityId);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerView);
        Screens.closeCoupon(home);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == rows && !home.findViewById(R.id.loadingMasker).isShown()));
        final View dock = home.findViewById(R.id.dockFilterBar);
        // scrolled again, as a finger would, while the header's cards still come in and lengthen the list
        assertTrue(waitFor(() -> {
            list.scrollBy(0, 2000);
            return dock.isShown() && dock.getHeight() > 0;
        }));
        return home;
    }

    /**
     * The filter bar docked under the title once the list is scrolled past it (杭州's four plans):
     * a finger opens its trip sub-menu (book/facet), picks 古迹 and confirms; the list keeps the
     * plan so labelled. In the list's own bar, now that the list is short, 亲子 added: no plan
     * carries both, and the list says so under the bar, which keeps both marked.
     */
    @Test
    public void dockedFilterBarFiltersThePlans() throws Exception {
        HomeActivity home = docked("杭州", 300058, 6);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerView);
        TestBackend.confirmTripTag(home.findViewById(R.id.dockFilterBar), "古迹");
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3 && TestBackend.withText(list, "灵隐寺半日") != null));
        for (int i = 0; i < list.getChildCount(); i++) { // the plan rows; the bar's own row lists the city's plans unfiltered
            assertTrue(list.getChildAt(i) instanceof DtFilterBar || TestBackend.withText(list.getChildAt(i), "西湖亲子骑行") == null);
        }
        DtFilterBar bar = TestBackend.find(list, DtFilterBar.class);
        list.scrollBy(0, bar.getTop() - (list.getHeight() - 100)); // its tabs low in the list, its sub-menu below them
        TestBackend.confirmTripTag(bar, "亲子");
        String none = home.getString(R.string.masker_state_no_data);
        assertTrue(waitFor(() -> TestBackend.shows(list, none) && "亲子,古迹...".equals(TestBackend.tripTab(TestBackend.find(list, DtFilterBar.class)))));
    }

    /** The texts the bar's row of places shows, in its order. */
    private static String places(DtFilterBar bar) {
        StringBuilder shown = new StringBuilder();
        RecyclerView places = bar.getSmartBkRecyclerView();
        for (int i = 0; i < places.getChildCount(); i++) {
            TextView place = (TextView) places.getChildAt(i);
            shown.append(TestBackend.shows(place, place.getText().toString()) ? place.getText() + "," : "");
        }
        return shown.toString();
    }

    /**
     * The docked bar shows what a finger chose in it: 北京's two plans both carry 古迹, so the list
     * stays as long and the bar docked, its trip tab reading 古迹, and its row of places lists the
     * city's two plans once each (loaded again by each search); 亲子 added there filters by both
     * (900002 carries no 亲子).
     */
    @Test
    public void dockedFilterBarShowsTheChoiceAndFiltersByEachTag() throws Exception {
        HomeActivity home = docked("北京", 299914, 4);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerView);
        DtFilterBar dock = (DtFilterBar) home.findViewById(R.id.dockFilterBar);
        assertTrue(dock.getBackground() != null && dock.getBackground().getOpacity() == PixelFormat.OPAQUE); // solid over the rows
        TestBackend.confirmTripTag(dock, "古迹");
        // scrolled again, as a finger would: the list, shortened while its answers come in one by one, may undock the bar
        assertTrue(waitFor(() -> {
            list.scrollBy(0, 2000);
            return "古迹 ".equals(TestBackend.tripTab(dock)) && "北京三日游记,北京必去景点榜,".equals(places(dock));
        }));
        int[] ticks = {0};
        waitFor(() -> ++ticks[0] > 10); // the row's answer in too
        assertEquals("北京三日游记,北京必去景点榜,", places(dock));
        TestBackend.confirmTripTag(dock, "亲子");
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3 && TestBackend.shows(list, "旅行者"))); // 900001's row
    }

    /**
     * Another city picked in the city panel while the bar is docked (北京 to 上海, given four plans
     * like 杭州's): the new city's page starts at its top, the header's history showing, and no bar
     * docked over it.
     */
    @Test
    public void cityPickedWhileDockedShowsTheNewCityFromItsTop() throws Exception {
        for (int id = 900311; id <= 900312; id++) {
            Map<String, Object> plan = new HashMap<String, Object>(TestBackend.store().find("books", "id", 900301));
            plan.put("id", id);
            TestBackend.store().insert("books", plan);
        }
        HomeActivity home = docked("北京", 299914, 4);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerView);
        TextView chooser = (TextView) home.findViewById(R.id.destSearchBarCityChooser);
        View panel = home.findViewById(R.id.fragContainer);
        TestBackend.tapOnScreen(chooser);
        assertTrue(waitFor(() -> TestBackend.shows(panel, "上海")));
        TestBackend.tapOnScreen(TestBackend.withText(panel, "上海"));
        assertTrue(waitFor(() -> "上海".contentEquals(chooser.getText()) && list.getAdapter().getItemCount() == 6));
        assertTrue(waitFor(() -> TestBackend.shows(list, home.getString(R.string.dest_city_history_title))));
        assertFalse(home.findViewById(R.id.dockFilterBar).isShown());
        // docked again, its row of places holds 上海's plans, none of 北京's
        DtFilterBar dock = (DtFilterBar) home.findViewById(R.id.dockFilterBar);
        assertTrue(waitFor(() -> {
            list.scrollBy(0, 2000);
            return dock.isShown() && places(dock).startsWith("上海外滩漫步,");
        }));
        assertFalse(places(dock).contains("北京"));
        TestBackend.store().delete("books", "id", 900311);
        TestBackend.store().delete("books", "id", 900312);
    }
}
