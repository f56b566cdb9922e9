package com.vallalia.travelplan.destcity;

import static com.vallalia.travelplan.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.widget.Button;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.home.control.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Daily check-in from the DEST page's check-in button: a logged-in user (lina) checks in through
 * user/checkIn and is shown (in the hybrid browser) the check-in page the server names for the
 * stored check-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckinTest extends TestBackend {
    @Test
    public void loggedInUserChecksInAndSeesTheCheckinPage() throws Exception {
        TestBackend.loginAs("1001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final Button checkin = (Button) home.findViewById(R.id.destSearchBarCheckin);
        assertTrue(waitFor(() -> checkin.isEnabled() && home.getString(R.string.dest_checkin).contentEquals(checkin.getText())));
        checkin.performClick();

        assertTrue(waitFor(() -> shadowOf(home).peekNextStartedActivity() != null));
        Uri params = Uri.parse(TestBackend.nextStarted(home).getStringExtra("params"));
        assertEquals("hy/checkin.html?id=1&days=1", params.getQueryParameter("url"));
    }
}
