package com.vallalia.travelplan.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.NtImagePickerActivity;
import com.vallalia.travelplan.activity.CtBaseActivity;
import com.vallalia.travelplan.comment.control.activity.CtIssueActivity;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.notes.NoteFromPhotosTest;
import com.vallalia.travelplan.poi.model.PoiValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Writing a review of a POI: from the POI page's comment tab to the review form, which posts the
 * rating and text (book/addElementComment); the POI page then counts and scores the review.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteReviewTest extends TestBackend {
    /** The POI page of 故宫博物院, once it shows the POI. */
    private static PoiMainFragment openPoiPage() throws Exception {
        PoiMainFragment.from(RuntimeEnvironment.getApplication(), new PoiValue(500001));
        CtBaseActivity poiPage = TestBackend.open(TestBackend.nextStarted(null));
        PoiMainFragment poi = (PoiMainFragment) poiPage.getSupportFragmentManager()
                .findFragmentByTag(PoiMainFragment.class.getName());
        TextView title = (TextView) poi.getView().findViewById(R.id.titleText);
        TestBackend.waitFor(() -> "故宫博物院".contentEquals(title.getText()));
        return poi;
    }

    /** Opens the review form from the POI page's comment tab. */
    private static CtIssueActivity openForm() throws Exception {
        TestBackend.loginAs("1001");
        PoiMainFragment poi = openPoiPage();
        poi.getView().findViewById(R.id.poiTabComment).performClick();
        Intent form = TestBackend.nextStarted(poi.getActivity());
        assertEquals(CtIssueActivity.class.getName(), form.getComponent().getClassName());

        return TestBackend.open(form);
    }

    /** Opens the review form, rates and types, and taps send. */
    private static CtIssueActivity sendReview(int rating, String content) throws Exception {
        CtIssueActivity issue = openForm();
        RecyclerView list = (RecyclerView) issue.findViewById(R.id.issueContentContainer);
        assertTrue(TestBackend.waitFor(() -> list.findViewById(R.id.issueGrader) != null));
        ((RatingBar) list.findViewById(R.id.issueGrader)).setProgress(rating);
        // the user types into the text field, so it has the focus (Robolectric reports what it is given)
        TextView text = (TextView) list.findViewById(R.id.issueContent);
        text.requestFocus();
        shadowOf(issue).setCurrentFocus(text);
        text.setText(content);
        issue.findViewById(R.id.ctSend).performClick();
        return issue;
    }

    @Test
    public void aReviewWrittenOnThePoiPageIsPosted() throws Exception {
        sendReview(4, "Go early, the halls are quiet then.");
        assertTrue(TestBackend.waitFor(() -> TestBackend.store().select("comments", "poiId", 500001).stream()
                .anyMatch(c -> "Go early, the halls are quiet then.".equals(c.get("comment"))
                        && Integer.valueOf(4).equals(c.get("score")))));

        // the POI page opened again counts the review and scores it with the one stored before (5)
        View page = openPoiPage().getView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.withText(page, "4.5") != null && TestBackend.withText(page,
                page.getResources().getString(R.string.tp_comment_navi_count, 2)) != null));
    }

    @Test
    public void aReviewShorterThanTenCharactersIsNotSent() throws Exception {
        int before = TestBackend.store().select("comments", "poiId", 500001).size();
        sendReview(4, "Nice");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.atom_gl_ctLessContent),
                ShadowToast.getTextOfLatestToast());
        assertEquals(before, TestBackend.store().select("comments", "poiId", 500001).size());
    }

    /** The form's add-photo button, choice "album": the picker lists the device's albums and marks the photo picked. */
    @Test
    public void aPhotoIsPickedFromAnAlbumOfTheDevice() throws Exception {
        NoteFromPhotosTest.devicePhotos();
        CtIssueActivity issue = openForm();
        issue.findViewById(R.id.issueAddPhoto).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        NtImagePickerActivity picker = TestBackend.open(TestBackend.nextStarted(issue));
        RecyclerView albums = (RecyclerView) picker.findViewById(R.id.ntImageAlbumContainer);
        RecyclerView photos = (RecyclerView) picker.findViewById(R.id.ntImageAlbumListContainer);
        ShadowLooper.idleMainLooper();
        TestBackend.tap(albums, albums.getChildAt(0));
        ShadowLooper.idleMainLooper();
        assertEquals(3, photos.getChildCount());
        ((ViewGroup) photos.getChildAt(0)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("\u2713", ((TextView) ((ViewGroup) photos.getChildAt(0)).getChildAt(1)).getText().toString());
    }
}
