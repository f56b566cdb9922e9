package com.vallalia.travelplan.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
 * opens the review form for it; a name the search doesn't find is reviewed as a new place
 * (typeId 3, feedback/addEnhance).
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

        // a place the server doesn't know: its name searched, the row that reviews it as new, the form with its city
        TestBackend.tapOnScreen(batch.findViewById(R.id.ctBatchToSuggest));
        View panel = batch.findViewById(R.id.ctBatchSuggestContainer);
        assertTrue(TestBackend.waitFor(panel::isShown));
        ((TextView) batch.findViewById(R.id.ctBatchSuggestSearch)).setText("审廿一巷尾糖水铺");
        String create = batch.getString(R.string.atom_gl_ctBatchSuggestCreate);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(panel, create) && TestBackend.shows(panel, "审廿一巷尾糖水铺")));
        TestBackend.tapOnScreen(TestBackend.withText(panel, create));
        CtIssueActivity issue = TestBackend.open(TestBackend.nextStarted(batch));
        RecyclerView fields = (RecyclerView) issue.findViewById(R.id.issueContentContainer);
        assertTrue(TestBackend.waitFor(() -> fields.findViewById(R.id.poiCity) != null && fields.findViewById(R.id.poiCity).isShown()));
        assertEquals("审廿一巷尾糖水铺", ((TextView) fields.findViewById(R.id.poiTitle)).getText().toString());
        ((TextView) fields.findViewById(R.id.poiCity)).setText("嘉兴");
        WriteReviewTest.sendReview(issue, 4, "The ginger milk is the best in town.");
        View screen = issue.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(screen, issue.getString(R.string.atom_gl_ctIssueSuccess))));
        assertTrue(TestBackend.store().select("poi_feedback", "poiName", "审廿一巷尾糖水铺").stream()
                .anyMatch(r -> "嘉兴".equals(r.get("cityName")) && "4".equals(String.valueOf(r.get("score")))
                        && "The ginger milk is the best in town.".equals(r.get("comment"))));
    }
}
