package com.vallalia.travelplan.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.CtBatchActivity;
import com.vallalia.travelplan.comment.control.activity.CtIssueActivity;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.model.CtIssueValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Reviewing visited places in one go: the comment link opens the batch screen through the home
 * screen; it lists the places of the city to review (poi/commentRecommendList), and a tapped place
 * opens the review form for it.
 */
@RunWith(RobolectricTestRunner.class)
public class BatchReviewTest extends TestBackend {
    @Test
    public void theCommentLinkListsPlacesToReview() throws Exception {
        TestBackend.loginAs("1001");
        HomeActivity home = TestBackend.openLink("com.vallalia.gonglue://comment");
        Intent batchIntent = TestBackend.nextStarted(home);
        assertEquals(CtBatchActivity.class.getName(), batchIntent.getComponent().getClassName());

        CtBatchActivity batch = TestBackend.open(batchIntent);
        RecyclerView list = (RecyclerView) batch.findViewById(R.id.ctBatchRecmdContainer);
        assertTrue(TestBackend.waitFor(() -> list.getChildCount() == 2));
        assertEquals("八达岭长城", ((TextView) list.getChildAt(0).findViewById(R.id.bodyTitle)).getText().toString());

        TestBackend.tap(list, list.getChildAt(0));
        Intent form = shadowOf(batch).getNextStartedActivity();
        assertEquals(CtIssueActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(500002, ((CtIssueValue) form.getSerializableExtra("EXTRA_VALUE")).poiId);
    }
}
