package com.vallalia.travelplan.destcity;

import static com.vallalia.travelplan.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.dest.control.bean.SimpleCity;
import com.vallalia.travelplan.dest.control.fragment.DtTargetCityFragment;
import com.vallalia.travelplan.dest.util.DestCityHelper;
import com.vallalia.travelplan.fragment.DestMainFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.travelplan.control.activity.TrEnSelectCityActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Picking or locating the current city: the DEST page's city chooser opens the city panel
 * (DtTargetCityFragment), which lists the cities around the current one from city/around (北京:
 * 天津, 保定, 承德, then 上海 at the row's end, by the index bar); a finger on one makes it the
 * page's city. Unlocated, the panel's located cell offers to locate again.
 */
@RunWith(RobolectricTestRunner.class)
public class PickCityTest extends TestBackend {
    /** A returning user's DEST page, on the city of the last visit (北京). */
    private static HomeActivity homeOnBeijing() throws InterruptedException {
        DestCityHelper.saveCity(RuntimeEnvironment.getApplication(), "北京", 299914);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView chooser = (TextView) home.findViewById(R.id.destSearchBarCityChooser);
        assertTrue(waitFor(() -> "北京".contentEquals(chooser.getText())));
        return home;
    }

    /** The DEST page's city panel. */
    private static View panel(HomeActivity home) {
        DestMainFragment dest = (DestMainFragment) home.getSupportFragmentManager()
                .findFragmentByTag(DestMainFragment.class.getSimpleName());
        return dest.getChildFragmentManager().findFragmentByTag(DtTargetCityFragment.class.getSimpleName()).getView();
    }

    @Test
    public void aroundCityTappedInThePanelBecomesThePageCity() throws Exception {
        HomeActivity home = homeOnBeijing();
        final TextView chooser = (TextView) home.findViewById(R.id.destSearchBarCityChooser);
        final View panel = panel(home);
        assertFalse(panel.isShown());
        Screens.closeCoupon(home);
        TestBackend.tapOnScreen(chooser);
        assertTrue(waitFor(() -> panel.isShown() && TestBackend.shows(panel, "上海")
                && TestBackend.shows(panel, home.getString(R.string.dest_city_relocate))));
        TestBackend.tapOnScreen(TestBackend.withText(panel, "上海"));

        assertTrue(waitFor(() -> "上海".contentEquals(chooser.getText())));
        assertEquals(299878, DestCityHelper.getCityId(RuntimeEnvironment.getApplication()));
    }

    /** The panel's city list swiped down by a finger and the panel closed (the chooser again) opens again at its top. */
    @Test
    public void panelClosedWhileScrolledOpensAgainAtItsTop() throws Exception {
        HomeActivity home = homeOnBeijing();
        final TextView chooser = (TextView) home.findViewById(R.id.destSearchBarCityChooser);
        final View panel = panel(home);
        String relocate = home.getString(R.string.dest_city_relocate);
        Screens.closeCoupon(home);
        TestBackend.tapOnScreen(chooser);
        assertTrue(waitFor(() -> panel.isShown() && TestBackend.shows(panel, relocate) && TestBackend.shows(panel, "上海")));
        View cities = panel.findViewById(R.id.recyclerTargetCity);
        // a swipe up, again while the list, still filling, leaves the relocate row in sight
        assertTrue(waitFor(() -> {
            Screens.pull(cities, -cities.getHeight() / 2);
            return !TestBackend.shows(panel, relocate);
        }));
        TestBackend.tapOnScreen(chooser);
        assertTrue(waitFor(() -> !panel.isShown()));
        TestBackend.tapOnScreen(chooser);
        assertTrue(waitFor(() -> panel.isShown() && TestBackend.shows(panel, relocate)));
    }

    /**
     * Locating: the device's fix (handed to the app's listener as the AMap SDK would) is resolved
     * by city/locate (near 天津); the page offers to switch to it and, confirmed, shows it.
     */
    @Test
    public void locatedCityIsOfferedAndSwitchedTo() throws Exception {
        HomeActivity home = homeOnBeijing();
        final TextView chooser = (TextView) home.findViewById(R.id.destSearchBarCityChooser);

        try {
            Screens.locateAt(39.12, 117.2);
            assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(waitFor(() -> "天津".contentEquals(chooser.getText())));
            assertEquals(299782, DestCityHelper.getCityId(RuntimeEnvironment.getApplication()));
        } finally {
            Screens.unlocate();
        }
    }

    /**
     * The residence place in the panel's located row (app/info), once located (天津): a finger
     * makes the located city the residence (app/updatePlace), then opens the residence as the
     * page's city, then changes it to a city picked in the city list (北京).
     */
    @Test
    public void locatedCityBecomesTheResidenceWhichOpensAndIsChanged() throws Exception {
        TestBackend.loginAs("1001");
        HomeActivity home = homeOnBeijing();
        final TextView chooser = (TextView) home.findViewById(R.id.destSearchBarCityChooser);
        final View panel = panel(home);
        Screens.closeCoupon(home);
        try {
            Screens.locateAt(39.12, 117.2);
            assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            TestBackend.tapOnScreen(chooser);
            String located = home.getString(R.string.dest_city_residence_located);
            assertTrue(waitFor(() -> panel.isShown() && TestBackend.shows(panel, "天津") && TestBackend.shows(panel, located)));
            TestBackend.tapOnScreen(TestBackend.withText(panel, located));
            String residence = home.getString(R.string.dest_city_residence, "天津");
            assertTrue(waitFor(() -> TestBackend.shows(panel, residence)));
            TestBackend.tapOnScreen(TestBackend.withText(panel, residence));
            assertTrue(waitFor(() -> "天津".contentEquals(chooser.getText())));
            String change = home.getString(R.string.dest_city_residence_change);
            assertTrue(waitFor(() -> panel.isShown() && TestBackend.shows(panel, change)));
            TestBackend.tapOnScreen(TestBackend.withText(panel, change));
            Intent pick = TestBackend.nextStarted(home);
            TrEnSelectCityActivity picker = TestBackend.open(pick);
            ListView cities = (ListView) picker.findViewById(R.id.plan_suggest_list);
            int row = 0;
            while (TestBackend.withText(cities.getChildAt(row), "北京") == null) {
                row++;
            }
            TestBackend.tap(cities, cities.getChildAt(row));
            assertTrue(waitFor(picker::isFinishing));
            shadowOf(home).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            assertTrue(waitFor(() -> TestBackend.shows(panel, home.getString(R.string.dest_city_residence, "北京"))));
        } finally {
            Screens.unlocate();
            TravelApplication.residencePlace = null;
        }
    }

    /** The same city (北京) known by two search keys is one city in a set of them. */
    @Test
    public void aCityByTwoSearchKeysIsOneCity() {
        Set<SimpleCity> cities = new HashSet<SimpleCity>();
        cities.add(new SimpleCity("北京", "BJ", "beijing"));
        cities.add(new SimpleCity("北京", "BJ", "北京"));
        assertEquals(1, cities.size());
    }
}
