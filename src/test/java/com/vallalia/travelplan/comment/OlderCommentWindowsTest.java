package com.vallalia.travelplan.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.CommentClickSpan;
import com.vallalia.travelplan.activity.MtDetailsGalleryActivity;
import com.vallalia.travelplan.comment.activity.CtBatchActivity;
import com.vallalia.travelplan.comment.control.activity.CtIssueActivity;
import com.vallalia.travelplan.comment.control.activity.CtReplyActivity;
import com.vallalia.travelplan.comment.control.activity.TPCommentActivity;
import com.vallalia.travelplan.comment.control.activity.TPCommentCityActivity;
import com.vallalia.travelplan.comment.model.bean.TPCommentExtra;
import com.vallalia.travelplan.poi.control.activity.PeMainActivity;
import com.vallalia.travelplan.travelplan.control.activity.TrEnSelectCityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The older comment windows on comment.control.activity.CtBaseActivity: the comment link under a
 * gallery photo opens CtReplyActivity on the comment with its replies (comment/replyList); a reply
 * to it is posted (comment/addReply), an empty one is not; a place comment's place name opens the
 * place's page; its pictures show there and in the place's list, and open the gallery; the city comment window lists a city's
 * comments (city/comments), posts one (city/addComment) and narrows them to a category; the older
 * batch review window (comment.activity.CtBatchActivity) shows its places list and, above it, its home city
 * prompt, whose choice is kept on the server (user/updatePlace).
 */
@RunWith(RobolectricTestRunner.class)
public class OlderCommentWindowsTest extends TestBackend {
    /** Opens the reply window as the gallery's comment link does and taps reply on the comment. */
    private static CtReplyActivity openReplies() throws Exception {
        MtDetailsGalleryActivity gallery = Robolectric.buildActivity(MtDetailsGalleryActivity.class).get();
        new CommentClickSpan(gallery, 1).onClick(null);
        CtReplyActivity replies = TestBackend.open(TestBackend.nextStarted(gallery));
        View root = replies.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> MyCommentsTest.findHolding(MyCommentsTest.layout(root), "Thanks, we went in autumn.") != null));
        ((View) MyCommentsTest.findHolding(root, "Great route, the second day by the lake was the best part.").getParent())
                .findViewById(R.id.ctReply).performClick();
        return replies;
    }

    /** The reply window as the gallery's comment link opens it on a place comment, once the place's name shows. */
    private static CtReplyActivity repliesOf(int commentId, String place) throws Exception {
        MtDetailsGalleryActivity gallery = Robolectric.buildActivity(MtDetailsGalleryActivity.class).get();
        new CommentClickSpan(gallery, commentId).onClick(null);
        CtReplyActivity replies = TestBackend.open(TestBackend.nextStarted(gallery));
        assertTrue(TestBackend.waitFor(() -> MyCommentsTest.shown(replies.findViewById(R.id.ctReplyListView), place)));
        return replies;
    }

    /**
     * The place's page (PeMainActivity) as a finger on the place name of a place comment's replies
     * opens it, once the page's comments are in (the list's last line).
     */
    public static PeMainActivity openPlaceOfReplies(int commentId, String place) throws Exception {
        CtReplyActivity replies = repliesOf(commentId, place);
        TestBackend.tapOnScreen(MyCommentsTest.findHolding(replies.findViewById(R.id.ctReplyListView), place));
        PeMainActivity page = TestBackend.open(TestBackend.nextStarted(replies));
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(page.findViewById(R.id.ctListContainer), page.getString(R.string.no_more_comment))));
        return page;
    }

    /** The replies' list has the room under the window's bar (ct_main's city filter rows start hidden): their place name shows in it, and opens the place's page. */
    @Test
    public void aPlaceCommentsRepliesOpenThePlaceByItsName() throws Exception {
        PeMainActivity page = openPlaceOfReplies(5001, "故宫博物院");
        assertTrue(TestBackend.shows(page.findViewById(R.id.ctListView), "故宫博物院"));
    }

    /** A comment's pictures (5001's two) show over its replies and in its place's list; a finger on the second opens the gallery at it. */
    @Test
    public void aCommentsPicturesShowInBothWindowsAndOpenTheGallery() throws Exception {
        CtReplyActivity replies = repliesOf(5001, "故宫博物院");
        PeMainActivity page = openPlaceOfReplies(5001, "故宫博物院");
        // a finger on the place's comment count scrolls its list to the comments
        TestBackend.tapOnScreen(page.findViewById(R.id.headerComment));
        for (Activity window : new Activity[] {replies, page}) {
            View root = window.getWindow().getDecorView();
            assertTrue(TestBackend.waitFor(() -> MyCommentsTest.shown(root, "角楼的黄昏最好看")));
            View second = ((View) MyCommentsTest.findHolding(root, "角楼的黄昏最好看").getParent()).findViewById(R.id.previewTwo);
            assertTrue(second.isShown() && second.getHeight() > 0);
            TestBackend.tapOnScreen(second);
            View gallery = TestBackend.open(TestBackend.nextStarted(window)).getWindow().getDecorView();
            assertTrue(TestBackend.waitFor(() -> TestBackend.shows(gallery, "2/2")));
        }
    }

    @Test
    public void aPhotosCommentLinkShowsItsRepliesAndTakesAReply() throws Exception {
        TestBackend.loginAs("1003");
        CtReplyActivity replies = openReplies();
        ((TextView) replies.findViewById(R.id.ctInputText)).setText("Which month did you go?");
        replies.findViewById(R.id.ctSend).performClick();
        assertTrue(TestBackend.waitFor(() -> TestBackend.store().select("comments", "parentId", 1).stream()
                .anyMatch(c -> "Which month did you go?".equals(c.get("comment")) && "1003".equals(c.get("userId")))));
    }

    @Test
    public void anEmptyReplyIsNotSent() throws Exception {
        TestBackend.loginAs("1003");
        CtReplyActivity replies = openReplies();
        int before = TestBackend.store().select("comments", "parentId", 1).size();
        replies.findViewById(R.id.ctSend).performClick();
        assertEquals(replies.getString(R.string.atom_gl_ctEmptyContent), ShadowToast.getTextOfLatestToast());
        assertEquals(before, TestBackend.store().select("comments", "parentId", 1).size());
    }

    /** The older batch window as its own from() starts it, once its places (of 北京, no city located) show. */
    private static CtBatchActivity openOlderBatch() throws Exception {
        CtBatchActivity.from(Robolectric.buildActivity(Activity.class).setup().get());
        CtBatchActivity batch = TestBackend.open(TestBackend.nextStarted(null));
        View places = batch.findViewById(R.id.glRootView).findViewById(R.id.ctBatchRecmdContainer);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(places, "八达岭长城")));
        return batch;
    }

    @Test
    public void theOlderBatchWindowShowsItsPlacesList() throws Exception {
        TestBackend.loginAs("1001");
        // its list of places to review is put into its root view
        CtBatchActivity batch = openOlderBatch();
        // the user has no home city yet: the window asks once for it, above the list, whose first
        // place opens its review form; cancel closes the prompt
        View prompt = batch.findViewById(R.id.ctBatchDwellingContainer);
        assertTrue(TestBackend.shows(prompt, batch.getString(R.string.atom_gl_ctBatchDwellingAsk)));
        assertTrue(TestBackend.shows(prompt, batch.getString(R.string.atom_gl_ctBatchChoose)));
        TestBackend.tapOnScreen(TestBackend.withText(batch.findViewById(R.id.glRootView), "八达岭长城"));
        assertTrue(TestBackend.waitFor(() -> shadowOf(batch).peekNextStartedActivity() != null));
        assertEquals(CtIssueActivity.class.getName(), TestBackend.nextStarted(batch).getComponent().getClassName());
        TestBackend.tapOnScreen(TestBackend.withText(prompt, batch.getString(R.string.atom_gl_ctBatchCancel)));
        assertEquals(View.GONE, prompt.getVisibility());
    }

    /** The prompt's choose: the city picked becomes the user's home city on the server (user/updatePlace). */
    @Test
    public void theOlderBatchWindowKeepsTheHomeCityChosen() throws Exception {
        TestBackend.loginAs("1001");
        CtBatchActivity batch = openOlderBatch();
        View prompt = batch.findViewById(R.id.ctBatchDwellingContainer);
        TestBackend.tapOnScreen(TestBackend.withText(prompt, batch.getString(R.string.atom_gl_ctBatchChoose)));
        Intent pick = TestBackend.nextStarted(batch);
        TrEnSelectCityActivity picker = TestBackend.open(pick);
        ListView cities = (ListView) picker.findViewById(R.id.plan_suggest_list);
        assertTrue(TestBackend.shows(cities.getChildAt(1), "北京"));
        TestBackend.tap(cities, cities.getChildAt(1));
        assertTrue(TestBackend.waitFor(picker::isFinishing));
        shadowOf(batch).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(TestBackend.waitFor(() -> batch.getString(R.string.atom_gl_ctBatchDwellingSuccess).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(prompt.isShown());
        assertEquals("北京", TestBackend.store().find("users", "userId", "1001").get("place"));
    }

    @Test
    public void theCityCommentWindowListsAndTakesCityComments() throws Exception {
        TestBackend.loginAs("1001");
        // as the scenic area map list's comment row opens it for its city
        TPCommentActivity.startCommentActivity(RuntimeEnvironment.getApplication(), new TPCommentExtra(TPCommentCityActivity.class, 299914));
        TPCommentCityActivity city = TestBackend.open(TestBackend.nextStarted(null));
        View root = city.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> MyCommentsTest.findHolding(MyCommentsTest.layout(root), "Winter is dry and sunny here, bring lip balm.") != null));

        ((TextView) city.findViewById(R.id.yCommentInputText)).setText("The hutong tours start early.");
        city.findViewById(R.id.yCommentPost).performClick();
        assertTrue(TestBackend.waitFor(() -> TestBackend.store().select("comments", "cityId", 299914).stream()
                .anyMatch(c -> "The hutong tours start early.".equals(c.get("comment")) && "1001".equals(c.get("userId")))));

        // the filter button opens the category panel; hotels (none among the city's comments) empty the list
        city.findViewById(R.id.yCommentFilterExecute).performClick();
        View filters = city.findViewById(R.id.yCommentFilterContainer);
        assertTrue(filters.isShown());
        View hotels = filters.findViewById(R.id.yCommentFilterHotel);
        hotels.performClick();
        View none = city.findViewById(R.id.yNoneDataHintTextView);
        assertTrue(TestBackend.waitFor(() -> none.isShown()
                && MyCommentsTest.findHolding(MyCommentsTest.layout(root), "Winter is dry and sunny here, bring lip balm.") == null));
        assertTrue(hotels.isSelected() && !filters.isShown());
    }
}
