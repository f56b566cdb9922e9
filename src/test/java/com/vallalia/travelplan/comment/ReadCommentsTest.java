/*
 * Robolectric tests of the comments screen for a travel book: CtBaseActivity is started with a
 * CtValue naming CtBookFragment and book 501, and each test waits until the server's comment shows
 * before acting on it. Posting, liking and replying need a logged-in user, so those tests call
 * loginAs before opening the screen, then check the backend store for the new row. The shown
 * helper lays the window out at a fixed 480×800 size and returns a matching visible TextView or
 * null, which lets it serve as a waitFor condition. The traveller-page test follows a posted
 * comment from the comment screen to a deep-linked user page and on to its note.
 */
package com.vallalia.travelplan.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.CtBaseActivity;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.fragment.CtBookFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The comments of plan 501, opened as the note screen does (CtBaseFragment.basicFrom with
 * new CtValue(CtBookFragment.class, book, -1)): they list the comment the server holds for that
 * book (comment.json: id 1 by Zhou); a comment typed below is posted and listed; a like is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadCommentsTest extends TestBackend {
    /**
     * Text of comment id 1 of book 501; tests use it to find the comment's row on screen.
     */
    private static final String COMMENT = "Great route, the second day by the lake was the best part.";

    /** The book's comment screen, once the server's comment is shown. */
    private static CtBaseActivity openBookComments() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CtBaseActivity.class);
        // The activity reads its CtValue from the "EXTRA_VALUE" extra; -1 is passed as the third
        // argument as the note screen passes it.
        intent.putExtra("EXTRA_VALUE", new CtValue(CtBookFragment.class, 501, -1));
        CtBaseActivity screen = Robolectric.buildActivity(CtBaseActivity.class, intent)
                .setup().windowFocusChanged(true).get();
        // The fragment is looked up by its class name as tag, which confirms the CtValue chose
        // CtBookFragment.
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag(CtBookFragment.class.getName()));
        View root = screen.getWindow().getDecorView();
        // The wait's result is not asserted here; each caller then checks or uses shown itself.
        TestBackend.waitFor(() -> shown(root, COMMENT) != null);
        return screen;
    }

    @Test
    public void bookCommentsListShowsTheServersComments() throws Exception {
        TextView shown = shown(openBookComments().getWindow().getDecorView(), COMMENT);
        assertNotNull("comment of book 501 shown", shown);
    }

    @Test
    public void aCommentTypedBelowIsPostedAndListed() throws Exception {
        TestBackend.loginAs("1001");
        CtBaseActivity screen = openBookComments();
        TextView editor = (TextView) screen.findViewById(R.id.ctInputEditor);
        editor.requestFocus();
        // Robolectric reports only the focus it is given, so the shadow's current focus is set to
        // the editor along with requestFocus.
        shadowOf(screen).setCurrentFocus(editor);
        editor.setText("Which month is best for the lake?");
        screen.findViewById(R.id.ctSend).performClick();
        View root = screen.getWindow().getDecorView();
        // Both conditions are awaited together: the editor cleared after sending and the new text
        // listed. The store check then ties the stored comment to user 1001, who logged in above.
        assertTrue(TestBackend.waitFor(() -> editor.length() == 0 && shown(root, "Which month is best for the lake?") != null));
        assertTrue(TestBackend.store().select("comments", "bookId", 501).stream()
                .anyMatch(c -> "Which month is best for the lake?".equals(c.get("comment")) && "1001".equals(c.get("userId"))));
    }

    /** A comment posted on a note stands under the note's title in the traveller's comments (comment/list); a finger on the title opens the note. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void aPostedCommentShowsUnderItsNotesTitleOnTheTravellersPage() throws Exception {
        // User 1002 posts on book 900101, and the same user's page is opened below, so the comment
        // should show there.
        TestBackend.loginAs("1002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CtBaseActivity.class);
        intent.putExtra("EXTRA_VALUE", new CtValue(CtBookFragment.class, 900101, -1));
        CtBaseActivity screen = Robolectric.buildActivity(CtBaseActivity.class, intent).setup().windowFocusChanged(true).get();
        TextView editor = (TextView) screen.findViewById(R.id.ctInputEditor);
        editor.requestFocus();
        shadowOf(screen).setCurrentFocus(editor);
        editor.setText("Is the boat ride worth it?");
        screen.findViewById(R.id.ctSend).performClick();
        assertTrue(TestBackend.waitFor(() -> shown(screen.getWindow().getDecorView(), "Is the boat ride worth it?") != null));

        // The traveller page is opened by its app link with userId 1002, not by starting an
        // activity class.
        Activity traveller = TestBackend.openLink("com.vallalia.gonglue://user?userId=1002");
        View page = traveller.getWindow().getDecorView();
        // the comments tab once the page has built it
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(page, "Two days on the Great Wall")
                && page.findViewById(R.id.miSegmentComment) != null && page.findViewById(R.id.miSegmentComment).isShown()));
        TestBackend.tapOnScreen(page.findViewById(R.id.miSegmentComment));
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(page, "Is the boat ride worth it?")));
        View row = TestBackend.withText(page, "Is the boat ride worth it?");
        // Climbs from the matching text view to the first ancestor holding a bodyTitle view, which
        // is taken as the comment's row, so the title is only looked for inside that row.
        while (row.findViewById(R.id.bodyTitle) == null) {
            row = (View) row.getParent();
        }
        assertTrue(TestBackend.shows(row, "西湖两日游记"));
        TestBackend.tapOnScreen(TestBackend.withText(row, "西湖两日游记"));
        View note = TestBackend.open(TestBackend.nextStarted(traveller)).getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(note.findViewById(R.id.titleText), "西湖两日游记")));
    }

    @Test
    public void aLikeOnACommentIsKept() throws Exception {
        TestBackend.loginAs("1001");
        CtBaseActivity screen = openBookComments();
        View row = shown(screen.getWindow().getDecorView(), COMMENT);
        // Same climb, up to the row that holds the vote button.
        while (row.findViewById(R.id.bodyVote) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.bodyVote).performClick();
        // userId is read through String.valueOf, so a stored number or text 1001 both match.
        assertTrue(TestBackend.waitFor(() -> TestBackend.store().select("comment_likes", "commentId", 1).stream()
                .anyMatch(like -> "1001".equals(String.valueOf(like.get("userId"))))));
    }

    @Test
    public void aReplyToACommentIsPostedUnderIt() throws Exception {
        TestBackend.loginAs("1001");
        CtBaseActivity screen = openBookComments();
        View row = shown(screen.getWindow().getDecorView(), COMMENT);
        while (row.findViewById(R.id.bodyReply) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.bodyReply).performClick();
        // The reply button starts a second CtBaseActivity holding the comment's thread.
        CtBaseActivity thread = TestBackend.open(TestBackend.nextStarted(screen));
        // the thread lists the comment; its reply button opens the editor for it
        View root = thread.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> shown(root, COMMENT) != null));
        row = shown(root, COMMENT);
        while (row.findViewById(R.id.bodyReply) == null) {
            row = (View) row.getParent();
        }
        // In the thread, the reply button is tapped again; this one opens the editor for a reply
        // to the comment.
        row.findViewById(R.id.bodyReply).performClick();
        TextView editor = (TextView) thread.findViewById(R.id.ctInputEditor);
        editor.requestFocus();
        shadowOf(thread).setCurrentFocus(editor);
        editor.setText("We went in May, the lotus was out.");
        thread.findViewById(R.id.ctSend).performClick();
        // The reply is found by parentId 1, the id of the comment replied to.
        assertTrue(TestBackend.waitFor(() -> TestBackend.store().select("comments", "parentId", 1).stream()
                .anyMatch(c -> "We went in May, the lotus was out.".equals(c.get("comment")))));
    }

    /** The shown text view holding the text, measured and laid out as the window would. */
    private static TextView shown(View root, String text) {
        // An exact 480×800 measure and layout makes list views build their rows, so the search
        // below can reach text in them.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        TextView found = MyCommentsTest.findHolding(root, text);
        // Returns null when the text is missing or hidden, so callers can test it against null
        // inside waitFor.
        return found != null && found.isShown() ? found : null;
    }
}
