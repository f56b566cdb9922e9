package com.vallalia.travelplan.destcity;

import static com.vallalia.travelplan.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.home.control.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The branches the DEST page rests on: a city the server doesn't know, check-in without login and
 * twice a day.
 */
@RunWith(RobolectricTestRunner.class)
public class DestCityRulesTest extends TestBackend {
    /** city/get fails: the page keeps the saved name as its city (the default city). */
    @Test
    public void cityTheServerDoesNotKnowStaysByItsName() throws Exception {
        HomeActivity home = TestBackend.openLink("com.vallalia.gonglue://city?id=999999&name=火星");
        final TextView chooser = (TextView) home.findViewById(R.id.destSearchBarCityChooser);
        assertTrue(waitFor(() -> "火星".contentEquals(chooser.getText())));
    }

    /** A logged-out user's check-in asks to log in first. */
    @Test
    public void checkinWithoutLoginAsksToLogIn() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.destSearchBarCheckin).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.checkin_without_login),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /** A second check-in the same day fails on the server: no page opens, the button works again. */
    @Test
    public void secondCheckinOfTheDayOpensNothing() throws Exception {
        TestBackend.loginAs("1001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final Button checkin = (Button) home.findViewById(R.id.destSearchBarCheckin);
        assertTrue(waitFor(() -> checkin.isEnabled()));
        checkin.performClick();
        assertTrue(waitFor(() -> shadowOf(home).peekNextStartedActivity() != null));
        TestBackend.nextStarted(home);

        checkin.performClick();
        assertFalse(checkin.isEnabled());
        assertTrue(waitFor(() -> checkin.isEnabled()));
        assertNull(shadowOf(home).peekNextStartedActivity());
    }
}
