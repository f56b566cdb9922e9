package com.vallalia.travelplan.destcity;

import static com.vallalia.travelplan.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.dest.control.fragment.DtTargetCityFragment;
import com.vallalia.travelplan.dest.util.DestCityHelper;
import com.vallalia.travelplan.fragment.DestMainFragment;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.home.control.activity.SchemaActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Picking the current city: the DEST page's city chooser opens the city panel
 * (DtTargetCityFragment), which lists the cities around the current one from city/around (北京:
 * 天津 is the nearest of table "cities"); tapping one makes it the page's city.
 */
@RunWith(RobolectricTestRunner.class)
public class PickCityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestBackend.start();
    }

    @AfterClass
    public static void stopServer() {
        TestBackend.stop();
    }

    @Test
    public void aroundCityTappedInThePanelBecomesThePageCity() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.vallalia.gonglue://city?id=299914&name=北京"));
        SchemaActivity schema = Robolectric.buildActivity(SchemaActivity.class, link).setup().get();
        HomeActivity home = TestBackend.open(TestBackend.nextStarted(schema));
        final TextView chooser = (TextView) home.findViewById(R.id.destSearchBarCityChooser);
        assertTrue(waitFor(() -> "北京".contentEquals(chooser.getText())));

        chooser.performClick();
        DestMainFragment dest = (DestMainFragment) home.getSupportFragmentManager()
                .findFragmentByTag(DestMainFragment.class.getSimpleName());
        final View panel = dest.getChildFragmentManager()
                .findFragmentByTag(DtTargetCityFragment.class.getSimpleName()).getView();
        assertTrue(waitFor(() -> panel.isShown() && Screens.findText(panel, "天津") != null));
        Screens.findText(panel, "天津").performClick();

        assertTrue(waitFor(() -> "天津".contentEquals(chooser.getText())));
        assertEquals(299782, DestCityHelper.getCityId(RuntimeEnvironment.getApplication()));
    }
}
