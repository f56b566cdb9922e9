package com.vallalia.travelplan.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.LrSignInActivity;
import com.vallalia.travelplan.activity.MiFansFollowListActivity;
import com.vallalia.travelplan.activity.MiUserInfoActivity;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A user link (com.vallalia.gonglue://user?userId=1003) opens the traveller's page
 * (MiUserInfoActivity, user/info); following her (user/follow) turns the button into "followed",
 * and her fans list (MiFansFollowListActivity, user/fanList) then shows the follower, who is offered
 * neither follow nor message of herself (follow code 0). The next traveller's page (Zhou, who follows Lina) shows his own counts (user/getCount), and following
 * him turns the button into "following each other"; his comment on a guide shows the guide's title,
 * on a city the city's name, Lina's on an album the album's name.
 * A visitor logged out is offered "follow" too (user/info), which leads to the sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class TravellerTest extends TestBackend {
    private static MiUserInfoActivity userLink(String userId) throws Exception {
        return TestBackend.openLink("com.vallalia.gonglue://user?userId=" + userId);
    }

    @Test
    public void userLinkShowsTheTravellerWhoIsFollowedAndListsTheFan() throws Exception {
        Myinfo.login("lina", "travel123");
        MiUserInfoActivity page = userLink("1003");
        View root = page.getWindow().getDecorView();
        String follow = page.getString(R.string.miUserAddFollow);
        // her header, and her recent activities in the first tab
        assertTrue(TestBackend.waitFor(() -> Myinfo.texts(root).contains("Mei|") && TestBackend.withText(root, follow) != null
                && Myinfo.texts(root).contains("A weekend in Suzhou|")));

        TestBackend.tapOnScreen(TestBackend.withText(root, follow));
        String followed = page.getString(R.string.miUserFollowed);
        assertTrue(TestBackend.waitFor(() -> TestBackend.withText(root, followed) != null));

        View fansText = root.findViewById(R.id.headerFansFollowText);
        long now = SystemClock.uptimeMillis();
        fansText.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 1, 0));
        Intent toFans = TestBackend.nextStarted(page);
        assertEquals("fans", toFans.getStringExtra("select"));
        MiFansFollowListActivity fans = TestBackend.open(toFans);
        View fansRoot = fans.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(fansRoot, "Lina")));
        // her own row offers her neither follow nor message
        assertTrue(!TestBackend.shows(fansRoot, fans.getString(R.string.atom_gl_miPrivateLetter)) && !TestBackend.shows(fansRoot, fans.getString(R.string.atom_gl_miFollow)));
        // her following tab, tapped on its label, says she follows nobody
        TestBackend.tapOnScreen(fansRoot.findViewById(R.id.tv_mi_follow));
        String none = fans.getString(R.string.atom_gl_error_msg_no_follow, fans.getString(R.string.atom_gl_miTA));
        assertTrue(TestBackend.waitFor(() -> fansRoot.findViewById(R.id.view_mi_follow_selected).isShown() && TestBackend.shows(fansRoot, none)));

        // Zhou's page (he follows Lina) counts his own, once his activities show; following him is mutual
        MiUserInfoActivity zhou = userLink("1002");
        View zhouRoot = zhou.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> Myinfo.texts(zhouRoot).contains("Two days on the Great Wall|")
                && TestBackend.withText(zhouRoot, follow) != null));
        assertTrue(TestBackend.waitFor(() -> Myinfo.texts(zhouRoot).contains("0 fans | 1 following | 0 visitors|")));
        TestBackend.tapOnScreen(TestBackend.withText(zhouRoot, follow));
        String mutual = page.getString(R.string.miUserMutualFollow);
        assertTrue(TestBackend.waitFor(() -> TestBackend.withText(zhouRoot, mutual) != null));
        // the header's comments tab, shown under his name, lists his comment
        View comments = zhouRoot.findViewById(R.id.miSegmentComment);
        assertTrue(TestBackend.shows(comments, page.getString(R.string.mi_user_tab_comments)));
        comments.performClick();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(zhouRoot, "Great route, the second day by the lake was the best part.")
                && TestBackend.shows(zhouRoot, "Three days around the lake")));
        // his comment on a city stands under the city's name
        assertTrue(Myinfo.texts(zhouRoot).contains("北京|2025-12-08 13:30|"));
        // Lina's own page lists her comment on a food album under the album's name, once the page
        // has settled on her notes (she has no recent activities, whose empty answer switches to them)
        View linaRoot = userLink("1001").getWindow().getDecorView();
        String tab = page.getString(R.string.mi_user_tab_comments);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(linaRoot.findViewById(R.id.miSegmentComment), tab)
                && TestBackend.shows(linaRoot, "西湖两日游记")));
        TestBackend.tapOnScreen(linaRoot.findViewById(R.id.miSegmentComment));
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(linaRoot, "北京老字号美食")));
    }

    /** A finger on the album's name over Lina's comment on it opens the album's page. */
    @Test
    public void anAlbumCommentsNameOpensTheAlbum() throws Exception {
        MiUserInfoActivity page = userLink("1001");
        View root = page.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(root, "西湖两日游记")));
        TestBackend.tapOnScreen(root.findViewById(R.id.miSegmentComment));
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(root, "北京老字号美食")));
        TestBackend.tapOnScreen(TestBackend.withText(root, "北京老字号美食"));
        Activity album = TestBackend.open(TestBackend.nextStarted(page));
        assertTrue(TestBackend.waitFor(() -> album.findViewById(R.id.headerTitle) != null
                && "北京老字号美食".contentEquals(((TextView) album.findViewById(R.id.headerTitle)).getText())));
    }

    /**
     * MINE's fans and follows lists Lina's fan Zhou as not followed (user/fanList); a finger on his
     * "Follow" follows him (user/follow), on "Following" unfollows him again, and on "Message"
     * opens their letters: none of these taps opens his page.
     */
    @Test
    public void aFanIsFollowedAndWrittenToByATapOnHisRow() throws Exception {
        Myinfo.login("lina", "travel123");
        TestBackend.store().delete("follows", "userId", "1001"); // as shipped, whichever test ran before
        HomeActivity home = Myinfo.home().get();
        TestBackend.tapOnScreen(home.findViewById(R.id.hmTabMine));
        TestBackend.tapMineShortcut(home, R.string.atom_gl_miHeaderFansFollow);
        MiFansFollowListActivity fans = TestBackend.open(TestBackend.nextStarted(home));
        View root = fans.getWindow().getDecorView();
        String follow = fans.getString(R.string.atom_gl_miFollow);
        String following = fans.getString(R.string.atom_gl_miUnfollow);
        assertTrue(TestBackend.waitFor(() -> Myinfo.texts(root).contains("Zhou|" + follow + "|") && TestBackend.shows(root, follow)));
        TestBackend.tapOnScreen(TestBackend.withText(root, follow));
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(root, following)));
        assertEquals("1002", TestBackend.store().select("follows", "userId", "1001").get(0).get("followId"));
        TestBackend.tapOnScreen(TestBackend.withText(root, following));
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(root, follow)));
        assertTrue(TestBackend.store().select("follows", "userId", "1001").isEmpty());

        TestBackend.tapOnScreen(TestBackend.withText(root, fans.getString(R.string.atom_gl_miPrivateLetter)));
        View letters = TestBackend.open(TestBackend.nextStarted(fans)).getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(letters, "Which hotel did you stay at?")));
    }

    /**
     * Zhou's follows list (MINE) once the server has ended his session: a finger on Lina's
     * "Following" is refused (user/unfollow answers 102), and her row still reads "Following".
     */
    @Test
    public void aRefusedUnfollowKeepsTheRowFollowing() throws Exception {
        TestBackend.loginAs("1002");
        HomeActivity home = Myinfo.home().get();
        TestBackend.tapOnScreen(home.findViewById(R.id.hmTabMine));
        TestBackend.tapMineShortcut(home, R.string.atom_gl_miHeaderFansFollow);
        MiFansFollowListActivity fans = TestBackend.open(TestBackend.nextStarted(home));
        View root = fans.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> Myinfo.answered(fans)));
        TestBackend.tapOnScreen(root.findViewById(R.id.tv_mi_follow));
        String following = fans.getString(R.string.atom_gl_miUnfollow);
        assertTrue(TestBackend.waitFor(() -> Myinfo.answered(fans) && Myinfo.texts(root).contains("Lina|" + following + "|")
                && TestBackend.shows(root, following)));
        TestBackend.store().endSession(UserInfoManager.getSessionKey(fans));
        TestBackend.tapOnScreen(TestBackend.withText(root, following));
        assertTrue(TestBackend.waitFor(() -> Myinfo.answered(fans) && !root.isLayoutRequested()));
        assertTrue(TestBackend.shows(root, following));
    }

    /**
     * Lina's page (no recent activity: her guides) counts a guide's comments; a finger on the count
     * opens them (book/comments). A traveller the server doesn't know shows no data.
     */
    @Test
    public void guideCommentCountOpensItsCommentsAndAnUnknownTravellerHasNoData() throws Exception {
        MiUserInfoActivity page = userLink("1001");
        View root = page.getWindow().getDecorView();
        String count = page.getString(R.string.mi_user_note_comments, 1);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(root, "西湖两日游记") && TestBackend.shows(root, count)));
        TestBackend.tapOnScreen(TestBackend.withText(root, count));
        View comments = TestBackend.open(TestBackend.nextStarted(page)).getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(comments, "灵隐那天人多吗？")));

        View unknown = userLink("9999").getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(unknown, page.getString(R.string.masker_state_no_data))));
    }

    @Test
    public void loggedOutVisitorsFollowLeadsToSignIn() throws Exception {
        UserInfoManager.saveUserInfo(RuntimeEnvironment.getApplication(), null);
        MiUserInfoActivity page = userLink("1003");
        View root = page.getWindow().getDecorView();
        String follow = page.getString(R.string.miUserAddFollow);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(root, "Mei") && TestBackend.shows(root, follow)));
        TestBackend.tapOnScreen(TestBackend.withText(root, follow));
        LrSignInActivity login = TestBackend.open(TestBackend.nextStarted(page));
        assertTrue(TestBackend.shows(login.getWindow().getDecorView(), login.getString(R.string.lrLogin)));
    }
}
