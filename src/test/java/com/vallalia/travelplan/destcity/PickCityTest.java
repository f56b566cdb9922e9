package com.vallalia.travelplan.destcity;

import static com.vallalia.travelplan.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.dest.control.fragment.DtTargetCityFragment;
import com.vallalia.travelplan.dest.util.DestCityHelper;
import com.vallalia.travelplan.fragment.DestMainFragment;
import com.vallalia.travelplan.home.control.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Picking or locating the current city: the DEST page's city chooser opens the city panel
 * (DtTargetCityFragment), which lists the cities around the current one from city/around (北京:
 * 天津 is the nearest of table "cities"); tapping one makes it the page's city.
 */
@RunWith(RobolectricTestRunner.class)
public class PickCityTest extends TestBackend {
    @Test
    public void aroundCityTappedInThePanelBecomesThePageCity() throws Exception {
        // a returning user: the city of the last visit is kept
        DestCityHelper.saveCity(RuntimeEnvironment.getApplication(), "北京", 299914);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final TextView chooser = (TextView) home.findViewById(R.id.destSearchBarCityChooser);
        assertTrue(waitFor(() -> "北京".contentEquals(chooser.getText())));

        DestMainFragment dest = (DestMainFragment) home.getSupportFragmentManager()
                .findFragmentByTag(DestMainFragment.class.getSimpleName());
        final View panel = dest.getChildFragmentManager()
                .findFragmentByTag(DtTargetCityFragment.class.getSimpleName()).getView();
        assertFalse(panel.isShown());
        chooser.performClick();
        assertTrue(waitFor(() -> panel.isShown() && TestBackend.withText(panel, "天津") != null));
        TestBackend.withText(panel, "天津").performClick();

        assertTrue(waitFor(() -> "天津".contentEquals(chooser.getText())));
        assertEquals(299782, DestCityHelper.getCityId(RuntimeEnvironment.getApplication()));
    }

    /**
     * Locating: the device's fix (handed to the app's listener as the AMap SDK would) is resolved
     * by city/locate (near 天津); the page offers to switch to it and, confirmed, shows it.
     */
    @Test
    public void locatedCityIsOfferedAndSwitchedTo() throws Exception {
        DestCityHelper.saveCity(RuntimeEnvironment.getApplication(), "北京", 299914);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final TextView chooser = (TextView) home.findViewById(R.id.destSearchBarCityChooser);
        assertTrue(waitFor(() -> "北京".contentEquals(chooser.getText())));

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
}
