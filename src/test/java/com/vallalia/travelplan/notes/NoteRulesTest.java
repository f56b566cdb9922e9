package com.vallalia.travelplan.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.IOctopusActivity;
import com.vallalia.travelplan.activity.NoteMainActivity;
import com.vallalia.travelplan.activity.NtAdvanceActivity;
import com.vallalia.travelplan.activity.NtBasicActivity;
import com.vallalia.travelplan.activity.NtGalleryActivity;
import com.vallalia.travelplan.activity.NtImageDescActivity;
import com.vallalia.travelplan.activity.NtPoiIssueActivity;
import com.vallalia.travelplan.common.db.impl.NoteElementDao;
import com.vallalia.travelplan.holder.NoteItemHolder;
import com.vallalia.travelplan.login.activity.LoginActivity;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the writing of notes rests on: a new note needs a signed-in user, an issued note with
 * no local change is not sent again, a sync the server refuses shows its reason and opens no
 * success page, and "Photos" under a place opens the photo picker alone (not the place's ticket
 * page), the photo then opening in the note's gallery at a finger's tap and its Memo on the page
 * that writes it (the closed image library panel shows only its handle at the list's foot, which
 * opens it); the memo shows beside the photo in the editor and in its preview, the note's reader.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteRulesTest extends TestBackend {
    @Test
    public void createNoteLinkAsksForLoginFirst() throws Exception {
        UserInfoManager.saveUserInfo(RuntimeEnvironment.getApplication(), null);
        Activity home = TestBackend.openLink("com.vallalia.gonglue://createNote");
        assertEquals(LoginActivity.class.getName(), TestBackend.nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void issuedNoteWithoutChangeIsNotSentAgain() throws Exception {
        TestBackend.loginAs("1001");
        RecyclerView rows = PublishNoteTest.myNotes();
        // the second note (900102) is issued; its row's edit button opens the editor
        NoteMainActivity editor = PublishNoteTest.openEditor(rows, ((ViewGroup) PublishNoteTest.noteRow(rows, "灵隐寺半日")).getChildAt(1));
        TestBackend.tapOnScreen(editor.findViewById(R.id.noteIssue));
        assertEquals(editor.getString(R.string.atom_gl_ntIssueNoChange), ShadowToast.getTextOfLatestToast());
        assertEquals(0, TestBackend.store().find("books", "id", 900102).get("status"));
    }

    @Test
    public void refusedSyncShowsTheReason() throws Exception {
        TestBackend.loginAs("1001");
        RecyclerView rows = PublishNoteTest.myNotes();
        NoteMainActivity editor = PublishNoteTest.openEditor(rows, PublishNoteTest.noteRow(rows, "西湖两日游记"));
        // meanwhile the note has passed to another user
        Map<String, Object> book = TestBackend.store().find("books", "id", 900101);
        book.put("ownerId", "1002");
        TestBackend.tapOnScreen(editor.findViewById(R.id.noteIssue));
        assertTrue(TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        book.put("ownerId", "1001");
        assertEquals("not the owner of book 900101", ShadowToast.getTextOfLatestToast());
        assertEquals(72, book.get("status"));
        assertNull(TestBackend.nextStarted(editor));
    }

    /**
     * A place picked from the picker's recommendations (poi/recommend: 故宫博物院, which has a
     * ticket page) gets a photo through its "Photos" button; a tap on the photo opens the gallery.
     */
    @Test
    public void photoUnderAPlaceOpensInTheGallery() throws Exception {
        TestBackend.loginAs("1001");
        NoteFromPhotosTest.devicePhotos();
        RecyclerView rows = PublishNoteTest.myNotes();
        NoteMainActivity editor = PublishNoteTest.openEditor(rows, PublishNoteTest.noteRow(rows, "西湖两日游记"));
        Intent step = PublishNoteTest.addUnder(editor, 3, R.string.notes_create_poi);
        NtPoiIssueActivity picker = TestBackend.open(step);
        RecyclerView recommended = (RecyclerView) picker.findViewById(R.id.ntPoiRecmdContainer);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(recommended, "故宫博物院")));
        TestBackend.tap(recommended, TestBackend.withText(recommended, "故宫博物院"));
        shadowOf(editor).receiveResult(step, shadowOf(picker).getResultCode(), null);
        assertEquals("故宫博物院", PublishNoteTest.row(editor, 4).title.getText().toString());

        Intent pick = PublishNoteTest.addUnder(editor, 4, R.string.notes_create_image);
        assertEquals(IOctopusActivity.class.getName(), pick.getComponent().getClassName());
        assertNull(TestBackend.nextStarted(editor));
        IOctopusActivity photos = TestBackend.open(pick);
        GridView grid = TestBackend.find(photos.getWindow().getDecorView(), GridView.class);
        TestBackend.tap(grid, grid.getChildAt(1));
        TextView done = (TextView) ((ViewGroup) grid.getParent()).getChildAt(1);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(done, "OK (1/300)")));
        TestBackend.tapOnScreen(done);
        shadowOf(editor).receiveResult(pick, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());

        NoteItemHolder photo = PublishNoteTest.row(editor, 5);
        assertTrue(TestBackend.waitFor(() -> photo.image.isShown() && photo.image.getHeight() > 0));
        assertFalse(editor.findViewById(R.id.ntImageLibAppend).getGlobalVisibleRect(new Rect()));
        TestBackend.tapOnScreen(photo.image);
        Intent gallery = TestBackend.nextStarted(editor);
        assertEquals(NtGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        NtGalleryActivity photoShown = TestBackend.open(gallery);
        View galleryPage = photoShown.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(galleryPage, "1/1")
                && photoShown.findViewById(R.id.galleryContainer).getHeight() > 0));
        // the photo's Memo (at its row's foot: a finger scrolls the list on to it) opens the page
        // that writes it, whose Done keeps it on the photo
        RecyclerView elements = (RecyclerView) editor.findViewById(R.id.noteElementContainer);
        NoteItemHolder photoRow = PublishNoteTest.row(editor, 5);
        assertTrue(TestBackend.waitFor(() -> {
            elements.scrollBy(0, photoRow.itemView.getBottom() - elements.getHeight());
            return !elements.getRootView().isLayoutRequested() && photoRow.itemView.getBottom() <= elements.getHeight();
        }));
        TestBackend.tapOnScreen(photoRow.action);
        Intent memo = TestBackend.nextStarted(editor);
        NtImageDescActivity memoPage = TestBackend.open(memo);
        assertTrue(TestBackend.shows(memoPage.getWindow().getDecorView(), editor.getString(R.string.atom_gl_noteAddImageDesc)));
        ((EditText) memoPage.findViewById(R.id.noteImageDesc)).setText("午门前");
        TestBackend.tapOnScreen(memoPage.findViewById(R.id.atom_gl_Done));
        assertEquals("午门前", new NoteElementDao(editor).findById(memo.getIntExtra("id", 0)).poiImage.desc);
        shadowOf(editor).receiveResult(memo, shadowOf(memoPage).getResultCode(), null);
        elements.scrollToPosition(5);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(elements, "午门前")
                && ((NoteItemHolder) elements.findContainingViewHolder(TestBackend.withText(elements, "午门前"))).image.isShown()));
        // the closed panel's handle, at the list's foot, opens the library over the list
        TestBackend.tapOnScreen(editor.findViewById(R.id.ntImageLibCollapse));
        assertTrue(TestBackend.waitFor(() -> editor.findViewById(R.id.ntImageLibAppend).getGlobalVisibleRect(new Rect())));
        // the editor's preview opens the note's reader, which shows the memo with its picture (the last element)
        TestBackend.tapOnScreen(editor.findViewById(R.id.notePreview));
        NtAdvanceActivity reader = TestBackend.open(TestBackend.nextStarted(editor));
        RecyclerView read = (RecyclerView) reader.findViewById(R.id.noteElementContainer);
        assertTrue(TestBackend.waitFor(() -> read.getAdapter() != null && read.getAdapter().getItemCount() > 2));
        read.scrollToPosition(read.getAdapter().getItemCount() - 2);
        assertTrue(TestBackend.waitFor(() -> {
            NoteItemHolder last = (NoteItemHolder) read.findViewHolderForAdapterPosition(read.getAdapter().getItemCount() - 2);
            return last != null && TestBackend.shows(last.itemView, "午门前") && last.image.isShown();
        }));
    }

    /**
     * The basic page (NtBasicActivity, which nothing in this version opens: started as its from()
     * does) opens with the title focused; a tap on the date shows the year, month and day wheels
     * side by side under OK and Cancel, and OK closes them.
     */
    @Test
    public void basicPageDateShowsItsWheelsSideBySide() throws Exception {
        TestBackend.loginAs("1001");
        RecyclerView rows = PublishNoteTest.myNotes();
        NoteMainActivity editor = PublishNoteTest.openEditor(rows, PublishNoteTest.noteRow(rows, "西湖两日游记"));
        NtBasicActivity.from(editor, editor.dbId, editor.book);
        NtBasicActivity basic = TestBackend.open(TestBackend.nextStarted(editor));
        // the window's focus, which Robolectric's activity does not report as getCurrentFocus() by itself
        assertEquals(basic.findViewById(R.id.basicTitle), basic.getWindow().getCurrentFocus());
        shadowOf(basic).setCurrentFocus(basic.getWindow().getCurrentFocus());
        TestBackend.tapOnScreen(basic.findViewById(R.id.basicDate));
        View page = basic.getWindow().getDecorView();
        assertTrue(TestBackend.shows(page, basic.getString(R.string.atom_gl_OK)) && TestBackend.shows(page, basic.getString(R.string.atom_gl_Cancel)));
        View year = basic.findViewById(R.id.wheel_hotcity), month = basic.findViewById(R.id.wheel_month), day = basic.findViewById(R.id.wheel_days);
        assertTrue(month.getHeight() > 100 && year.getTop() == month.getTop() && month.getTop() == day.getTop()
                && year.getRight() <= month.getLeft() && month.getRight() <= day.getLeft());
        TestBackend.tapOnScreen(TestBackend.withText(page, basic.getString(R.string.atom_gl_OK)));
        assertFalse(basic.findViewById(R.id.basicCalendarContainer).isShown());
    }
}
