/*
 * Checks invitation handling on the home screen against the test backend. A pending inviter id is
 * put into the "invitation" preferences, then HomeActivity, given window focus, offers a dialog
 * whose OK sends the acceptance. The outcome is read from the backend's invitations table, the
 * preference, and the latest toast or dialog. Each test logs in before calling the helper, because
 * the invitee the server records is the logged-in user.
 */
package com.vallalia.travelplan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.home.control.activity.HomeActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * An invitation waiting for the logged-in user: the home screen offers it, OK accepts it on the
 * server (user/invite); an invitation the user has already accepted is refused with its dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest extends TestBackend {
    /** Opens the home screen for a user invited by user 1002 and taps OK on the dialog it offers. */
    private static void acceptOfferedInvitation() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the inviter is stored before HomeActivity reads it.
        app.getSharedPreferences("invitation", Context.MODE_PRIVATE).edit().putString("inviter", "1002").commit();
        Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true);
        // waitFor's result is not checked; if no dialog appears, the latest dialog stays null and
        // the lines below fail there.
        TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shown = Shadow.extract(offer);
        assertEquals(app.getString(R.string.atom_gl_miInvMsg), shown.getMessage().toString());
        // Clicking OK only starts the server request; the helper returns without waiting, so each
        // caller waits for its own outcome.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void acceptingTheOfferedInvitationRecordsIt() throws Exception {
        TestBackend.loginAs("1001");
        acceptOfferedInvitation();
        // The toast serves only as a signal that the server has answered; its text is not checked.
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        Map<String, Object> row = TestBackend.store().find("invitations", "invitee", "1001");
        assertNotNull(row);
        assertEquals("1002", row.get("inviter"));
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("invitation", Context.MODE_PRIVATE)
                .getString("inviter", null));
    }

    @Test
    public void anInvitationOfAnInvitedUserIsRefusedAsDuplicate() throws Exception {
        TestBackend.loginAs("1003");
        Map<String, Object> earlier = new HashMap<String, Object>();
        earlier.put("inviter", "1001");
        earlier.put("invitee", "1003");
        // The earlier row is inserted before the home screen opens, so the server already holds
        // 1003 as invited when the acceptance arrives.
        TestBackend.store().insert("invitations", earlier);
        acceptOfferedInvitation();
        // The offer is kept so the wait below ends only when a newer dialog, the refusal, replaces
        // it as the latest.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
        ShadowAlertDialog refusal = Shadow.extract(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.atom_gl_miInvErrorDuplicate),
                refusal.getMessage().toString());
    }
}
