package com.vallalia.travelplan.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.EditText;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.IOctopusActivity;
import com.vallalia.travelplan.activity.NoteMainActivity;
import com.vallalia.travelplan.activity.NtAdvanceActivity;
import com.vallalia.travelplan.activity.NtCreateListActivity;
import com.vallalia.travelplan.activity.NtIssueSuccessActivity;
import com.vallalia.travelplan.activity.NtTitleActivity;
import com.vallalia.travelplan.common.db.impl.ImageLibDao;
import com.vallalia.travelplan.holder.NoteItemHolder;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.view.SwipeContainer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Lina's notes (notes.json: 900101 a draft, status 72) listed on NtCreateListActivity as the MINE
 * page opens it; tapping the draft opens the editor (NoteMainActivity), the title step
 * (NtTitleActivity) renames it, its second day (no text row) gets a text through the day row's add
 * controls (NtIssueCreateContainer → NtPoiExperienceActivity), and issuing it posts book/newSync, after which the server holds the
 * note as issued under the new title, the success page opens and the note's reader shows the text.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishNoteTest extends TestBackend {
    /** The list of the user's notes, opened from the MINE tab's shortcut, once shown. */
    static RecyclerView myNotes() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true).get();
        home.findViewById(R.id.hmTabMine).performClick();
        TestBackend.tapMineShortcut(home, R.string.atom_gl_miHeaderNotes);
        NtCreateListActivity list = TestBackend.open(TestBackend.nextStarted(home));
        RecyclerView rows = ((SwipeContainer) list.findViewById(R.id.bookCreatedContainer)).getRecyclerView();
        assertTrue(TestBackend.waitFor(() -> rows.getChildCount() == 2));
        return rows;
    }

    /** Taps the view of a note row and opens the editor it starts, once the note is loaded. */
    static NoteMainActivity openEditor(RecyclerView rows, View tapped) throws Exception {
        tapped.performClick();
        Intent edit = TestBackend.nextStarted((Activity) rows.getContext());
        assertEquals(NoteMainActivity.class.getName(), edit.getComponent().getClassName());
        NoteMainActivity editor = TestBackend.open(edit);
        RecyclerView elements = (RecyclerView) editor.findViewById(R.id.noteElementContainer);
        assertTrue(TestBackend.waitFor(() -> elements.getAdapter() != null));
        return editor;
    }

    @Test
    public void draftFromMyNotesIsRenamedAndIssued() throws Exception {
        TestBackend.loginAs("1001");
        RecyclerView rows = myNotes();
        NoteMainActivity editor = openEditor(rows, rows.getChildAt(0));

        RecyclerView elements = (RecyclerView) editor.findViewById(R.id.noteElementContainer);
        assertTrue(TestBackend.waitFor(() -> elements.findViewHolderForAdapterPosition(0) != null));
        ((NoteItemHolder) elements.findViewHolderForAdapterPosition(0)).title.performClick();
        Intent step = TestBackend.nextStarted(editor);
        NtTitleActivity titleStep = TestBackend.open(step);
        ((EditText) titleStep.findViewById(R.id.basicTitle)).setText("西湖与灵隐两日");
        titleStep.findViewById(R.id.atom_gl_Done).performClick();
        shadowOf(editor).receiveResult(step, shadowOf(titleStep).getResultCode(), null);

        // the second day (灵隐, no text row) gets a text through its row's add controls
        elements.scrollToPosition(3);
        assertTrue(TestBackend.waitFor(() -> elements.findViewHolderForAdapterPosition(3) != null));
        NoteItemHolder day = (NoteItemHolder) elements.findViewHolderForAdapterPosition(3);
        assertEquals("灵隐", day.title.getText().toString());
        day.create.findViewById(R.id.bodyCreatePlus).performClick();
        View text = TestBackend.withText(day.create, editor.getString(R.string.notes_create_memo));
        assertTrue(TestBackend.waitFor(() -> text.isShown() && text.getHeight() > 0));
        day.create.findViewById(R.id.bodyCreateMemo).performClick();
        step = TestBackend.nextStarted(editor);
        Activity memoStep = TestBackend.open(step);
        ((EditText) memoStep.findViewById(R.id.poiExperience)).setText(ESSAY);
        memoStep.findViewById(R.id.atom_gl_Done).performClick();
        shadowOf(editor).receiveResult(step, shadowOf(memoStep).getResultCode(), null);

        editor.findViewById(R.id.noteIssue).performClick();
        Map<String, Object> book = TestBackend.store().find("books", "id", 900101);
        assertTrue(TestBackend.waitFor(() -> Integer.valueOf(64).equals(book.get("status"))));
        assertEquals("西湖与灵隐两日", book.get("title"));
        Intent[] done = new Intent[1];
        assertTrue(TestBackend.waitFor(() -> done[0] != null || (done[0] = TestBackend.nextStarted(editor)) != null));
        assertEquals(NtIssueSuccessActivity.class.getName(), done[0].getComponent().getClassName());
        assertEquals(900101, done[0].getIntExtra("EXTRA_BOOK_ID", 0));

        // the note's link opens the reader, which shows the text as published
        NtAdvanceActivity reader = TestBackend.openLink("com.vallalia.gonglue://plan?id=900101&bookType=2");
        RecyclerView read = (RecyclerView) reader.findViewById(R.id.noteElementContainer);
        assertTrue(TestBackend.waitFor(() -> read.getAdapter() != null && TestBackend.withText(read, ESSAY) != null));
    }

    private static final String ESSAY = "清晨沿苏堤走到花港观鱼，湖面起了薄雾。";

    /**
     * Photos added to the editor's image library (the library's append button opens the picker)
     * are uploaded (image/upload) and then carry the server's image id.
     */
    @Test
    public void photosAddedToTheLibraryAreUploaded() throws Exception {
        TestBackend.loginAs("1001");
        NoteFromPhotosTest.devicePhotos();
        RecyclerView rows = myNotes();
        NoteMainActivity editor = openEditor(rows, ((ViewGroup) rows.getChildAt(1)).getChildAt(1));
        editor.findViewById(R.id.ntImageLibAppend).performClick();
        Intent pick = TestBackend.nextStarted(editor);
        IOctopusActivity picker = TestBackend.open(pick);
        GridView grid = TestBackend.find(picker.getWindow().getDecorView(), GridView.class);
        grid.performItemClick(null, 1, 1);
        ((ViewGroup) grid.getParent()).getChildAt(1).performClick();
        shadowOf(editor).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ImageLibDao library = new ImageLibDao(editor);
        assertTrue(TestBackend.waitFor(() -> library.getByBookId(900102).size() == 1
                && library.getByBookId(900102).get(0).poiImage.id > 0));
        assertEquals(1, TestBackend.store().select("images", "userId", "1001").size());
    }
}
