/*
 * Logs lina in, opens her profile from the MINE tab's header name, and drives two of its flows.
 * The first edits the nickname and hands the editor's result 225 back to the profile. The second
 * picks an album photo, answers the crop intent and uploads the avatar. Robolectric does not
 * return a started activity's result by itself, so each result is handed back with
 * shadowOf(...).receiveResult, using the intent that started that activity. The h1000dp qualifier
 * runs the tests on a screen 1000dp tall.
 */
package com.vallalia.travelplan.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.myinfo.activity.MiInfoActivity;
import com.vallalia.travelplan.myinfo.activity.MiUserEditActivity;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The MINE header's name opens the profile (MiInfoActivity, user/info); its nickname row opens
 * MiUserEditActivity, whose commit saves the nickname (user/update) and the profile shows it. A
 * photo chosen for the avatar is cropped and uploaded (user/updateHeadImage).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ProfileTest extends TestBackend {
    /** The profile, opened from the MINE header's name. */
    private static MiInfoActivity openProfile() throws Exception {
        // Logging in first makes the MINE header show the name "Lina" that the tap looks for.
        Myinfo.login("lina", "travel123");
        HomeActivity home = Myinfo.home().get();
        // withText finds the view whose text is "Lina" in the MINE list, and tapOnScreen taps it
        // there.
        TestBackend.tapOnScreen(TestBackend.withText(Myinfo.mineList(home), "Lina"));
        return TestBackend.open(TestBackend.nextStarted(home));
    }

    @Test
    public void profileShowsTheUserAndSavesANewNickname() throws Exception {
        MiInfoActivity info = openProfile();
        View root = info.getWindow().getDecorView();
        // The profile fills in from user/info asynchronously. Waiting for a value from lina's
        // backend data makes sure the answer has been shown before the rows are checked.
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(root, "Mountains first")));
        // each row shows its name
        for (int name : new int[] {R.string.mi_info_avatar, R.string.mi_info_nick, R.string.mi_info_gender,
                R.string.mi_info_birthday, R.string.mi_info_signature}) {
            // Each row's label comes from the app's own strings, so a renamed row still matches.
            assertTrue(TestBackend.shows(root, info.getString(name)));
        }

        TestBackend.tapOnScreen(info.findViewById(R.id.miUserNickContainer));
        Intent toEdit = TestBackend.nextStarted(info);
        MiUserEditActivity edit = TestBackend.open(toEdit);
        // The editor is opened for the nickname alone: its nick field shows and the gender choice
        // stays hidden.
        assertTrue(edit.findViewById(R.id.miInfoEditNick).isShown());
        assertFalse(edit.findViewById(R.id.miInfoEditGenderMale).isShown());
        ((TextView) edit.findViewById(R.id.miInfoEditNick)).setText("LinaW");
        edit.findViewById(R.id.miInfoEditCommit).performClick();
        assertTrue(TestBackend.waitFor(edit::isFinishing));
        // 225 is the result the editor sets once the update is answered.
        assertEquals(225, shadowOf(edit).getResultCode());

        // Handing the result back lets the profile refresh. The nickname row then shows LinaW,
        // which the next line waits for.
        shadowOf(info).receiveResult(toEdit, 225, null);
        assertTrue(TestBackend.waitFor(() -> TestBackend.withText(info.findViewById(R.id.miUserNickContainer), "LinaW") != null));
    }

    @Test
    public void chosenPhotoIsCroppedAndUploadedAsTheAvatar() throws Exception {
        MiInfoActivity info = openProfile();
        // the avatar row offers camera or album in a menu
        TestBackend.tapOnScreen(info.findViewById(R.id.miUserAvatarContainer));
        // The camera/album menu is the latest dialog, and its entries live in the ListView inside
        // that dialog's window.
        ListView menu = TestBackend.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        String album = info.getString(R.string.atom_gl_ctIssueAlbum);
        assertTrue(TestBackend.shows(menu, album) && TestBackend.shows(menu, info.getString(R.string.atom_gl_ctIssuePhoto)));
        View row = TestBackend.withText(menu, album);
        // withText returns the text view, but a tap on the list needs the list's own child. The
        // loop climbs parents until the row directly under the menu is reached.
        while (row.getParent() != menu) {
            row = (View) row.getParent();
        }
        TestBackend.tap(menu, row);
        // Choosing the album starts the picker asynchronously, so the test waits before taking the
        // intent.
        assertTrue(TestBackend.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null));
        Intent toPicker = TestBackend.nextStarted(info);
        // the picker answers with the photo chosen
        File photo = File.createTempFile("photo", ".jpg");
        // The temporary file is removed when the JVM exits.
        photo.deleteOnExit();
        // A few bytes are written so the picked path exists and has content to crop and upload.
        Files.write(photo.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
        // 224 is the picker's result. Its "images" extra is a JSON array of objects, each with a
        // "path".
        shadowOf(info).receiveResult(toPicker, 224,
                new Intent().putExtra("images", "[{\"path\":\"" + photo.getAbsolutePath() + "\"}]"));
        assertTrue(TestBackend.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null));
        Intent toCropper = TestBackend.nextStarted(info);
        // The photo goes on to the standard crop action, not straight to the upload.
        assertEquals("com.android.camera.action.CROP", toCropper.getAction());
        // the cropper writes the square avatar where it was asked to
        Uri output = toCropper.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the cropper here: it writes the file at the EXTRA_OUTPUT path the profile
        // asked for, then answers RESULT_OK.
        Files.copy(photo.toPath(), new File(output.getPath()).toPath());
        shadowOf(info).receiveResult(toCropper, Activity.RESULT_OK, null);
        // The profile sets its own result to 225 once the upload is answered.
        assertTrue(TestBackend.waitFor(() -> shadowOf(info).getResultCode() == 225));
        UserInfo user = UserInfoManager.getUserInfo(info);
        // Reads the user back from the backend, blocking on the first emission. An imageUrl under
        // "images/" shows the upload was stored.
        assertTrue(HttpMethods.USER().postUserInfo(user.userName, null, null, user.sessionKey).toBlocking().first()
                .imageUrl.startsWith("images/"));
    }
}
