package com.vallalia.travelplan.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.IParrotDispatcherActivity;
import com.vallalia.travelplan.activity.MiUserInfoActivity;
import com.vallalia.travelplan.activity.NtAdvanceActivity;
import com.vallalia.travelplan.activity.ParrotMeActivity;
import com.vallalia.travelplan.comment.control.activity.CtBaseActivity;
import com.vallalia.travelplan.comment.control.activity.CtSelfActivity;
import com.vallalia.travelplan.comment.control.activity.CtSelfOutActivity;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.home.control.activity.HomeActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My comments: the comments shortcut of the mine tab opens ParrotMeActivity, whose places segment
 * lists the user's comments on places and whose notes segment those on notes (comment/list), a
 * tapped one opening with its replies, a tapped place or note name (there or in the detail) opening it; my
 * reviews (CtSelfOutActivity) open one and remove it (comment/delete); my messages (CtSelfActivity)
 * list my comments and mark them read (message/clear); the dispatcher shows a
 * comment with its replies (type 6) and the comments on a place of a note (type 8).
 */
@RunWith(RobolectricTestRunner.class)
public class MyCommentsTest extends TestBackend {
    /** The user's comments, opened by the mine tab's comments shortcut. */
    private static ParrotMeActivity openMyComments(String userId) throws Exception {
        TestBackend.loginAs(userId);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true).get();
        home.findViewById(R.id.hmTabMine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.tapMineShortcut(home, R.string.atom_gl_miHeaderComments);
        Intent intent = TestBackend.nextStarted(home);
        assertEquals(ParrotMeActivity.class.getName(), intent.getComponent().getClassName());
        return TestBackend.open(intent);
    }

    @Test
    public void theMineTabsCommentsShortcutListsMyComments() throws Exception {
        ParrotMeActivity me = openMyComments("1001");
        View root = me.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> shown(layout(root), "Quiet in the early morning, busy after nine.")));
        me.findViewById(R.id.parrotMeNoteSegment).performClick();
        assertTrue(TestBackend.waitFor(() -> shown(layout(root), "Thanks, we went in autumn.")));
        // a finger on the comment opens it with its replies
        TestBackend.tapOnScreen(findHolding(layout(root), "Thanks, we went in autumn."));
        View detail = TestBackend.open(TestBackend.nextStarted(me)).getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> shown(layout(detail), "Thanks, we went in autumn.")));
    }

    /** A finger on the place's or note's name in my comments, and in a comment's detail, opens that place or note. */
    @Test
    public void namesInMyCommentsOpenTheirPlaceOrNote() throws Exception {
        ParrotMeActivity me = openMyComments("1003");
        View root = me.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(root, "佛香阁")));
        TestBackend.tapOnScreen(TestBackend.withText(root, "佛香阁"));
        View place = TestBackend.open(TestBackend.nextStarted(me)).getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(place, "佛香阁")));

        TestBackend.tapOnScreen(me.findViewById(R.id.parrotMeNoteSegment));
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(root, "西湖两日游记")));
        TestBackend.tapOnScreen(TestBackend.withText(root, "西湖两日游记"));
        View note = TestBackend.open(TestBackend.nextStarted(me)).getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(note.findViewById(R.id.titleText), "西湖两日游记")));

        TestBackend.tapOnScreen(TestBackend.withText(root, "灵隐那天人多吗？"));
        IParrotDispatcherActivity detail = TestBackend.open(TestBackend.nextStarted(me));
        View detailRoot = detail.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(detailRoot, "西湖两日游记")));
        TestBackend.tapOnScreen(TestBackend.withText(detailRoot, "西湖两日游记"));
        View detailNote = TestBackend.open(TestBackend.nextStarted(detail)).getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(detailNote.findViewById(R.id.titleText), "西湖两日游记")));
    }

    /** Opens my reviews as the mine screen's reviews entry starts them, then the review's detail view. */
    private static CtSelfOutActivity openMyReview(String review) throws Exception {
        CtBaseActivity.startCommentActivity(RuntimeEnvironment.getApplication(), new CtValue(CtSelfOutActivity.class, 0, 0));
        CtSelfOutActivity reviews = TestBackend.open(TestBackend.nextStarted(null));
        View root = reviews.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> findHolding(layout(root), review) != null));
        ((View) findHolding(root, review).getParent()).findViewById(R.id.ctReply).performClick();
        return reviews;
    }

    @Test
    public void aReviewRemovedFromMyReviewsIsDeletedOnTheServer() throws Exception {
        TestBackend.loginAs("1001");
        CtSelfOutActivity reviews = openMyReview("The boats stop at five in winter.");
        reviews.findViewById(R.id.yCmNaviRightBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestBackend.waitFor(() -> TestBackend.store().find("comments", "id", 4) == null));
        assertTrue(TestBackend.waitFor(() -> reviews.getString(R.string.atom_gl_ctRemoveSuccess).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aReviewTheServerNoLongerHasIsReportedAsNotRemoved() throws Exception {
        TestBackend.loginAs("1002");
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("id", 90);
        row.put("poiId", 3001);
        row.put("parentId", 0);
        row.put("userId", "1002");
        row.put("comment", "Rent a bike at the north gate.");
        TestBackend.store().insert("comments", row);
        CtSelfOutActivity reviews = openMyReview("Rent a bike at the north gate.");
        TestBackend.store().delete("comments", "id", 90);
        reviews.findViewById(R.id.yCmNaviRightBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestBackend.waitFor(() -> reviews.getString(R.string.atom_gl_ctRemoveError).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void myMessagesListMyCommentsAndAreMarkedRead() throws Exception {
        TestBackend.loginAs("1002");
        // as the mine screen's messages entry starts them
        CtBaseActivity.startCommentActivity(RuntimeEnvironment.getApplication(), new CtValue(CtSelfActivity.class, 0, 0));
        CtSelfActivity messages = TestBackend.open(TestBackend.nextStarted(null));
        View root = messages.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> findHolding(layout(root), "Great route, the second day by the lake was the best part.") != null));
        assertTrue(TestBackend.waitFor(() -> TestBackend.store().select("comment_messages", "userId", "1002").stream()
                .allMatch(m -> Integer.valueOf(1).equals(m.get("status")))));
    }

    @Test
    public void theDispatcherShowsACommentsRepliesAndThePlacesComments() throws Exception {
        TestBackend.loginAs("1001");
        CtData comment = new CtData();
        comment.id = 1;
        comment.userId = "1002";
        MiUserInfoActivity userPage = Robolectric.buildActivity(MiUserInfoActivity.class).get();
        userPage.onCommentNoteRely(comment);
        IParrotDispatcherActivity detail = TestBackend.open(TestBackend.nextStarted(userPage));
        View root = detail.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> shown(layout(root), "Thanks, we went in autumn.")));

        NtAdvanceActivity note = Robolectric.buildActivity(NtAdvanceActivity.class).get();
        new IParrotDispatcherActivity.Builder(8).setPoiId(3001).setPoiType(4).setBook(501).setName("Lakes").build(note);
        IParrotDispatcherActivity place = TestBackend.open(TestBackend.nextStarted(note));
        View placeRoot = place.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> shown(layout(placeRoot), "Quiet in the early morning, busy after nine.")));
    }

    static View layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2400);
        return root;
    }

    static boolean shown(View root, String text) {
        TextView view = findHolding(root, text);
        return view != null && view.isShown();
    }

    /** The first text view in the view's tree whose text holds the text, or null. */
    static TextView findHolding(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findHolding(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
