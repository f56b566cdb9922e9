/*
 * Checks private letters and the Messages entry on MINE, opening screens both by app links and by
 * taps. The first test reads a letter in the message centre, replies in the conversation, then
 * confirms the reply reached the server and shows through the conversation link too. The second
 * starts logged out, logs in on the screen the Messages tap opened, and hands the login result
 * back to home by hand, because Robolectric does not deliver activity results between activities
 * itself. Rows are found by their text, and the helper texts joins the TextViews' texts with "|",
 * so a text followed by "|" is one whole TextView's text.
 */
package com.vallalia.travelplan.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.CtNewsActivity;
import com.vallalia.travelplan.activity.CtSpaceDetailActivity;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.login.activity.LoginActivity;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The message centre link (userMessage?tab=2) opens CtNewsActivity on the private letters
 * (message/spaceList: one row per conversation, Zhou's letter to Lina in comment.json); the row
 * opens the conversation (CtSpaceDetailActivity), which shows the letter and sends a reply to Zhou
 * (message/addSpaceMessage), as the conversation link (privateLetterDetail?id=1002) shows too.
 * Logged out, MINE's Messages opens the login screen (LoginChecker); logged in there, MINE shows
 * the user and its Messages opens the message centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MessagesTest extends TestBackend {
    /**
     * The generic return lets each caller's assignment choose the activity type; the cast is
     * unchecked.
     */
    private static <T extends android.app.Activity> T link(String uri) throws Exception {
        return TestBackend.openLink(uri);
    }

    @Test
    public void aReceivedLetterOpensItsConversationAndTheReplyGoesToTheSender() throws Exception {
        Myinfo.login("lina", "travel123");
        // tab=2 selects the private letters tab.
        CtNewsActivity news = link("com.vallalia.gonglue://userMessage?tab=2");
        View newsRoot = news.getWindow().getDecorView();
        String letter = "Which hotel did you stay at?";
        assertTrue(TestBackend.waitFor(() -> TestBackend.withText(newsRoot, letter) != null));
        View row = TestBackend.withText(newsRoot, letter);
        // Climbs from the letter's TextView to the row that is the RecyclerView's direct child.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // The row's first text is the sender's name.
        assertTrue(Myinfo.texts(row).startsWith("Zhou|"));
        TestBackend.tap((ViewGroup) row.getParent(), row);

        CtSpaceDetailActivity letters = TestBackend.open(TestBackend.nextStarted(news));
        View root = letters.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> Myinfo.texts(root).contains(letter)));
        ((TextView) root.findViewById(R.id.ctInputEditor)).setText("The one by the lake");
        root.findViewById(R.id.ctSend).performClick();
        View conversation = root.findViewById(R.id.ctSwipeContainer);
        // The trailing "|" requires the reply as a whole TextView text in the conversation.
        assertTrue(TestBackend.waitFor(() -> Myinfo.texts(conversation).contains("The one by the lake|")));
        // Asks the server directly, blocking on the first answer, and checks that the newest
        // letter went to user 1002, the id of Zhou's conversation.
        assertEquals("1002", HttpMethods.MESSAGE().postSpaceList(0, 10, "1002@example", null, "user").toBlocking().first()
                .list.get(0).receiverUserId);

        CtSpaceDetailActivity byLink = link("com.vallalia.gonglue://privateLetterDetail?id=1002&name=Zhou");
        View linkRoot = byLink.getWindow().getDecorView();
        // The conversation opened by link must show both the received letter and the reply just
        // sent.
        assertTrue(TestBackend.waitFor(() -> Myinfo.texts(linkRoot).contains(letter + "|")
                && Myinfo.texts(linkRoot).contains("The one by the lake|")));
    }

    @Test
    public void loggedOutMessagesGoesToLoginAndMineResumesLoggedIn() throws Exception {
        // Saving null clears the stored user, so the app starts logged out.
        UserInfoManager.saveUserInfo(RuntimeEnvironment.getApplication(), null);
        ActivityController<HomeActivity> shown = Myinfo.home();
        HomeActivity home = shown.get();
        home.findViewById(R.id.hmTabMine).performClick();
        TestBackend.tapMineShortcut(home, R.string.atom_gl_miHeaderMessages);
        Intent toLogin = TestBackend.nextStarted(home);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // Home is paused because the login screen covers it.
        shown.pause();
        LoginActivity login = TestBackend.open(toLogin);
        Myinfo.logInOn(login, "lina", "travel123");
        assertTrue(TestBackend.waitFor(login::isFinishing));
        // Passes the login screen's result code back to home as onActivityResult.
        shadowOf(home).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
        // On resume, MINE reads the newly stored user.
        shown.resume();

        assertTrue(Myinfo.texts(Myinfo.mineList(home)).contains("Lina|"));
        TestBackend.tapMineShortcut(home, R.string.atom_gl_miHeaderMessages);
        // Logged in, the same shortcut opens the message centre instead of the login screen.
        assertEquals(CtNewsActivity.class.getName(), TestBackend.nextStarted(home).getComponent().getClassName());
    }
}
