package com.vallalia.travelplan.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import com.vallalia.travelplan.destcity.Screens;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.notes.NoteFromPhotosTest;
import com.vallalia.travelplan.poi.control.activity.PeMainActivity;
import com.vallalia.travelplan.poi.model.PoiValue;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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
        return TestBackend.open(formIntent());
    }

    /** The review form that the POI page's comment tab starts (as a logged-in user). */
    static Intent formIntent() throws Exception {
        TestBackend.loginAs("1001");
        PoiMainFragment poi = openPoiPage();
        poi.getView().findViewById(R.id.poiTabComment).performClick();
        Intent form = TestBackend.nextStarted(poi.getActivity());
        assertEquals(CtIssueActivity.class.getName(), form.getComponent().getClassName());
        return form;
    }

    /** On the review form, a finger on the bar's star of the rating, the text typed, and send tapped. */
    static CtIssueActivity sendReview(CtIssueActivity issue, int rating, String content) throws Exception {
        RecyclerView list = (RecyclerView) issue.findViewById(R.id.issueContentContainer);
        assertTrue(TestBackend.waitFor(() -> list.findViewById(R.id.issueGrader) != null));
        RatingBar bar = (RatingBar) list.findViewById(R.id.issueGrader);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float x = at[0] + bar.getWidth() * (rating - 0.3f) / bar.getNumStars(), y = at[1] + bar.getHeight() / 2f;
        Screens.lift(bar, Screens.hold(bar, x, y, 0, 0));
        // the user types into the text field, so it has the focus (Robolectric reports what it is given)
        TextView text = (TextView) list.findViewById(R.id.issueContent);
        text.requestFocus();
        shadowOf(issue).setCurrentFocus(text);
        text.setText(content);
        issue.findViewById(R.id.ctSend).performClick();
        return issue;
    }

    /**
     * A review with four stars and a photo (shown in the form without a stroke) is posted with score
     * 4; the form's end panel shows once it is kept, and the button under the ring closes the form;
     * the POI page shows it with its photo, which a finger opens in the gallery; the older place page
     * draws its four stars, which a finger leaves as they are.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp") // a phone's screen (the default 470dp one leaves the form's list shorter than its header)
    public void aReviewWrittenOnThePoiPageIsPosted() throws Exception {
        CtIssueActivity issue = openForm();
        NtImagePickerActivity picker = pickPhoto(issue);
        TestBackend.tapOnScreen(picker.findViewById(R.id.atom_gl_Done));
        shadowOf(issue).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        RecyclerView form = (RecyclerView) issue.findViewById(R.id.issueContentContainer);
        assertTrue(TestBackend.waitFor(() -> form.findViewById(R.id.bodyImage) != null && form.findViewById(R.id.bodyImage).isShown()
                && form.findViewById(R.id.bodyImage).getHeight() >= 48 * form.getResources().getDisplayMetrics().density));
        // without a stroke: the photo's cell under the text and stars, inside the list, a column of four, picture and icon tall
        View photo = form.findViewById(R.id.bodyImage), cell = (View) photo.getParent();
        assertTrue(cell.getTop() >= ((View) form.findViewById(R.id.issueGrader).getParent()).getBottom() && cell.getBottom() <= form.getHeight()
                && cell.getWidth() * 4 <= form.getWidth() + 4 && cell.getHeight() == photo.getHeight() + cell.findViewById(R.id.bodyDelete).getHeight());
        CountDownLatch upload = TestBackend.holdNext("image/commentUpload");
        sendReview(issue, 4, "Go early, the halls are quiet then.");
        // while the photo uploads: the greyed button under the ring, no end panel
        View end = issue.getWindow().getDecorView(), done = issue.findViewById(R.id.issueSend);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(end, end.getResources().getString(R.string.atom_gl_ctIssueCancel))));
        assertTrue(!done.isEnabled() && !issue.findViewById(R.id.issueContinue).isShown());
        upload.countDown();
        assertTrue(TestBackend.waitFor(() -> TestBackend.store().select("comments", "poiId", 500001).stream()
                .anyMatch(c -> "Go early, the halls are quiet then.".equals(c.get("comment"))
                        && Integer.valueOf(4).equals(c.get("score")))));
        // kept: the success text with its panel, and a finger on the button under the ring closes the form
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(end, end.getResources().getString(R.string.atom_gl_ctIssueSuccess))
                && issue.findViewById(R.id.issueContinue).isShown() && done.isEnabled()));
        TestBackend.tapOnScreen(done);
        assertTrue(issue.isFinishing());

        // the POI page opened again counts the review and scores it with the one stored before (5)
        PoiMainFragment poi = openPoiPage();
        View page = poi.getView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.withText(page, "4.5") != null && TestBackend.withText(page,
                page.getResources().getString(R.string.tp_comment_navi_count, 2)) != null));
        // scrolled to the newest review: its photo, shown, opens the gallery, and its score 4
        ((RecyclerView) page.findViewById(R.id.swipeRecyclerView)).scrollToPosition(1);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(page, "Go early, the halls are quiet then.")));
        ViewGroup row = (ViewGroup) TestBackend.withText(page, "Go early, the halls are quiet then.").getParent();
        View shown = ((ViewGroup) row.findViewById(R.id.bodyImages)).getChildAt(0);
        assertTrue(TestBackend.shows(row, "4") && shown != null && shown.isShown() && shown.getHeight() > 0);
        ShadowToast.reset();
        TestBackend.tapOnScreen(shown);
        View gallery = TestBackend.open(TestBackend.nextStarted(poi.getActivity())).getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(gallery, "1/1")));
        assertNull(ShadowToast.getTextOfLatestToast()); // no error from the picture's lookup
        // the older place page (as the wish list opens it) draws its four stars
        PeMainActivity.from(poi.getActivity(), new PoiValue(500001), 0);
        View older = TestBackend.open(TestBackend.nextStarted(poi.getActivity())).getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(older, older.getResources().getString(R.string.no_more_comment))));
        TestBackend.tapOnScreen(older.findViewById(R.id.headerComment));
        assertTrue(TestBackend.waitFor(() -> MyCommentsTest.shown(older, "Go early, the halls are quiet then.")));
        RatingBar stars = ((View) MyCommentsTest.findHolding(older, "Go early, the halls are quiet then.").getParent()).findViewById(R.id.ctGrader);
        assertTrue(stars.isShown() && stars.getWidth() > 0 && stars.getRating() == 4);
        TestBackend.tapOnScreen(stars); // a finger on the row's stars leaves its score
        assertEquals(4, stars.getRating(), 0);
    }

    @Test
    public void aReviewShorterThanTenCharactersIsNotSent() throws Exception {
        int before = TestBackend.store().select("comments", "poiId", 500001).size();
        sendReview(openForm(), 4, "Nice");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.atom_gl_ctLessContent),
                ShadowToast.getTextOfLatestToast());
        assertEquals(before, TestBackend.store().select("comments", "poiId", 500001).size());
    }

    /** The form without a draft keeps its text to 1000 characters and counts down what is left. */
    @Test
    public void theReviewTextIsLimitedAndCounted() throws Exception {
        RecyclerView list = (RecyclerView) openForm().findViewById(R.id.issueContentContainer);
        assertTrue(TestBackend.waitFor(() -> list.findViewById(R.id.issueContent) != null));
        TextView text = (TextView) list.findViewById(R.id.issueContent);
        text.setText(new String(new char[1200]).replace('\0', 'a'));
        assertEquals(1000, text.length());
        assertEquals("0", ((TextView) list.findViewById(R.id.issueContentCounter)).getText().toString());
    }

    /** The form's add-photo button, choice "album": the picker lists the device's albums and marks the photo picked. */
    @Test
    public void aPhotoIsPickedFromAnAlbumOfTheDevice() throws Exception {
        RecyclerView photos = (RecyclerView) pickPhoto(openForm()).findViewById(R.id.ntImageAlbumListContainer);
        assertEquals("\u2713", ((TextView) ((ViewGroup) photos.getChildAt(0)).getChildAt(1)).getText().toString());
    }

    /** With a photo picked in an album, the picker's title bar shows the heading and how many of the nine are picked. */
    @Test
    public void thePickerTitleCountsThePickedPhotos() throws Exception {
        NtImagePickerActivity picker = pickPhoto(openForm());
        View bar = picker.getWindow().getDecorView();
        String shown = picker.getString(R.string.atom_gl_ntImagePickerSelectImage) + "\n"
                + picker.getString(R.string.atom_gl_ntImagePickerSelectCount, 1, 9);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(bar, shown)));
    }

    /** The album tapped again drops the pick, as back does: its photo shows unmarked and Done returns no photo. */
    @Test
    public void anAlbumTappedAgainShowsItsPhotosUnpicked() throws Exception {
        NtImagePickerActivity picker = pickPhoto(openForm());
        RecyclerView albums = (RecyclerView) picker.findViewById(R.id.ntImageAlbumContainer);
        RecyclerView photos = (RecyclerView) picker.findViewById(R.id.ntImageAlbumListContainer);
        TestBackend.tap(albums, albums.getChildAt(0));
        ShadowLooper.idleMainLooper();
        assertEquals("\u25CB", ((TextView) ((ViewGroup) photos.getChildAt(0)).getChildAt(1)).getText().toString());
        TestBackend.tapOnScreen(picker.findViewById(R.id.atom_gl_Done));
        assertEquals("[]", shadowOf(picker).getResultIntent().getStringExtra("images"));
    }

    /** The form's add-photo button, choice "album", its first album and a touch on its first photo. */
    private static NtImagePickerActivity pickPhoto(CtIssueActivity issue) throws Exception {
        NoteFromPhotosTest.devicePhotos();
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
        return picker;
    }
}
