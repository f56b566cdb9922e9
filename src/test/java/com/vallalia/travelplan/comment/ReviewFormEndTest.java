package com.vallalia.travelplan.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.comment.control.activity.CtIssueActivity;
import com.vallalia.travelplan.comment.model.CtDraft;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The review form's end, once 故宫博物院's review is posted: the places nearby after a kept review,
 * the form again after a refused one, and the place's draft (none once a review is kept).
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewFormEndTest extends TestBackend {
    /** The review form the POI page's comment tab starts, with its life cycle (as TestBackend.open starts it). */
    private static ActivityController<CtIssueActivity> formOpened() throws Exception {
        return Robolectric.buildActivity(CtIssueActivity.class, WriteReviewTest.formIntent()).setup().windowFocusChanged(true);
    }

    /** The text and stars of a review form, once shown: "" and 0 for a form that opens empty. */
    private static String formHolds(CtIssueActivity issue) throws Exception {
        RecyclerView list = (RecyclerView) issue.findViewById(R.id.issueContentContainer);
        assertTrue(TestBackend.waitFor(() -> list.findViewById(R.id.issueContent) != null && list.findViewById(R.id.issueContent).isShown()));
        return ((TextView) list.findViewById(R.id.issueContent)).getText() + " " + ((RatingBar) list.findViewById(R.id.issueGrader)).getRating();
    }

    /**
     * A kept review in 北京 offers the places nearby under its hint; a finger on one opens one review
     * form, of that place, and closes this one, whose draft is gone: the place's next form is empty.
     */
    @Test
    public void aKeptReviewOffersThePlacesNearbyAndLeavesNoDraft() throws Exception {
        ActivityController<CtIssueActivity> form = formOpened();
        CtIssueActivity issue = WriteReviewTest.sendReview(form.get(), 5, "The palace takes a whole day.");
        View end = issue.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(end, "八达岭长城")
                && TestBackend.shows(end, end.getResources().getString(R.string.comment_issue_around_hint))));
        TestBackend.tapOnScreen(TestBackend.withText(end, "八达岭长城"));
        assertTrue(issue.isFinishing());
        Intent next = shadowOf(issue).getNextStartedActivity();
        assertNull(shadowOf(issue).getNextStartedActivity()); // one form, not two
        form.pause().stop().destroy();
        assertEquals(" 0.0", formHolds(TestBackend.open(WriteReviewTest.formIntent())));
        View other = TestBackend.open(next).getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(other, "八达岭长城")));
    }

    /**
     * A refused post goes back to the form under the button under the ring; Send at once posts it
     * (the hidden form left no focus), and the form left while it posts keeps no draft.
     */
    @Test
    public void aRefusedReviewIsSentAgainFromTheForm() throws Exception {
        ActivityController<CtIssueActivity> form = formOpened();
        TestBackend.failNext("book/addElementComment", 3);
        CtIssueActivity issue = WriteReviewTest.sendReview(form.get(), 3, "Queues at the gate by nine.");
        View end = issue.getWindow().getDecorView(), back = issue.findViewById(R.id.issueSend);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(end, "failed once") && back.isEnabled()));
        TestBackend.tapOnScreen(back);
        assertEquals("Queues at the gate by nine. 3.0", formHolds(issue));
        shadowOf(issue).setCurrentFocus(null); // the hidden form's text lost the focus (Robolectric reports what it is given)
        CountDownLatch post = TestBackend.holdNext("book/addElementComment");
        TestBackend.tapOnScreen(issue.findViewById(R.id.ctSend));
        issue.onBackPressed();
        form.pause().stop().destroy();
        post.countDown();
        assertTrue(TestBackend.waitFor(() -> TestBackend.store().select("comments", "poiId", 500001).stream()
                .anyMatch(c -> "Queues at the gate by nine.".equals(c.get("comment")))));
        assertTrue(TestBackend.waitFor(() -> CtDraft.getInstance(issue, 500001) == null));
        assertEquals(" 0.0", formHolds(TestBackend.open(WriteReviewTest.formIntent())));
    }
}
