package com.vallalia.travelplan.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.MiFansFollowListActivity;
import com.vallalia.travelplan.activity.MiUserInfoActivity;
import com.vallalia.travelplan.home.control.activity.SchemaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A user link (com.vallalia.gonglue://user?userId=1003) opens the traveller's page
 * (MiUserInfoActivity, user/info); following her (user/follow) turns the button into "followed",
 * and her fans list (MiFansFollowListActivity, user/fanList) then shows the follower.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class TravellerTest extends TestBackend {
    @Test
    public void userLinkShowsTheTravellerWhoIsFollowedAndListsTheFan() throws Exception {
        Myinfo.login("lina", "travel123");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.vallalia.gonglue://user?userId=1003"));
        SchemaActivity schema = Robolectric.buildActivity(SchemaActivity.class, link).setup().get();
        MiUserInfoActivity page = TestBackend.open(TestBackend.nextStarted(schema));
        View root = page.getWindow().getDecorView();
        String follow = page.getString(R.string.miUserAddFollow);
        // her header, and her recent activities in the first tab
        assertTrue(TestBackend.waitFor(() -> Myinfo.texts(root).contains("Mei|") && TestBackend.withText(root, follow) != null
                && Myinfo.texts(root).contains("A weekend in Suzhou|")));

        TestBackend.withText(root, follow).performClick();
        String followed = page.getString(R.string.miUserFollowed);
        assertTrue(TestBackend.waitFor(() -> TestBackend.withText(root, followed) != null));

        View fansText = root.findViewById(R.id.headerFansFollowText);
        long now = SystemClock.uptimeMillis();
        fansText.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 1, 0));
        Intent toFans = TestBackend.nextStarted(page);
        assertEquals("fans", toFans.getStringExtra("select"));
        MiFansFollowListActivity fans = TestBackend.open(toFans);
        assertTrue(TestBackend.waitFor(() -> Myinfo.texts(fans.getWindow().getDecorView()).contains("Lina|")));
    }
}
