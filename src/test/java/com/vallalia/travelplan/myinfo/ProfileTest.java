package com.vallalia.travelplan.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.myinfo.activity.MiInfoActivity;
import com.vallalia.travelplan.myinfo.activity.MiUserEditActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The MINE header's name opens the profile (MiInfoActivity, user/info); its nickname row opens
 * MiUserEditActivity, whose commit saves the nickname (user/update) and the profile shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ProfileTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestBackend.start();
    }

    @AfterClass
    public static void stopServer() {
        TestBackend.stop();
    }

    @Test
    public void profileShowsTheUserAndSavesANewNickname() throws Exception {
        Myinfo.login("lina", "travel123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Myinfo.find(Myinfo.mineList(home), "Lina").performClick();
        MiInfoActivity info = TestBackend.open(TestBackend.nextStarted(home));
        assertTrue(TestBackend.waitFor(() -> Myinfo.texts(info.getWindow().getDecorView()).contains("Mountains first")));

        info.findViewById(R.id.miUserNickContainer).performClick();
        Intent toEdit = TestBackend.nextStarted(info);
        MiUserEditActivity edit = TestBackend.open(toEdit);
        ((TextView) edit.findViewById(R.id.miInfoEditNick)).setText("LinaW");
        edit.findViewById(R.id.miInfoEditCommit).performClick();
        assertTrue(TestBackend.waitFor(edit::isFinishing));
        assertEquals(225, shadowOf(edit).getResultCode());

        shadowOf(info).receiveResult(toEdit, 225, null);
        assertTrue(TestBackend.waitFor(() -> Myinfo.find(info.findViewById(R.id.miUserNickContainer), "LinaW") != null));
    }
}
