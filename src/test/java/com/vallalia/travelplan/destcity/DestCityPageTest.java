package com.vallalia.travelplan.destcity;

import static com.vallalia.travelplan.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lantalio.core.basectx.launcherfragment.app.InnerFlipActivity;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.dest.util.DestCityHelper;
import com.vallalia.travelplan.home.control.activity.HomeActivity;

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
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3));
        list.scrollToPosition(2);
        assertTrue(waitFor(() -> TestBackend.withText(list, "上海外滩漫步") != null));
        assertEquals(null, TestBackend.withText(list, "北京三日游记"));
    }

    /**
     * The header's recommend cards load once the device is located: the city's sights
     * (recommend/sight) and articles (recommend/article).
     */
    @Test
    public void locatedPageShowsTheCityCards() throws Exception {
        DestCityHelper.saveCity(RuntimeEnvironment.getApplication(), "北京", 299914);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final TextView chooser = (TextView) home.findViewById(R.id.destSearchBarCityChooser);
        assertTrue(waitFor(() -> "北京".contentEquals(chooser.getText())));
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerView);
        try {
            Screens.locateAt(39.9, 116.4);
            assertTrue(waitFor(() -> TestBackend.withText(list, "颐和园") != null
                    && TestBackend.withText(list, "北京胡同漫游指南") != null));
        } finally {
            Screens.unlocate();
        }
    }

    /** A logged-in user's order in the city shows as a card whose food-around button opens the place list. */
    @Test
    public void ordersInTheCityShowAsCardsThatOpenWhatIsAround() throws Exception {
        TestBackend.loginAs("1001");
        DestCityHelper.saveCity(RuntimeEnvironment.getApplication(), "北京", 299914);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerView);
        String food = home.getString(R.string.dest_city_order_around_food);
        assertTrue(waitFor(() -> TestBackend.shows(list, "北京王府井酒店") && TestBackend.shows(list, "入住 2026-12-20")
                && TestBackend.shows(list, food)));
        TestBackend.withText(list, food).performClick();
        assertEquals(InnerFlipActivity.class.getName(), TestBackend.nextStarted(home).getComponent().getClassName());
    }
}
