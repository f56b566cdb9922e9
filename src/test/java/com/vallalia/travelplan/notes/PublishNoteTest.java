package com.vallalia.travelplan.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.EditText;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.IOctopusActivity;
import com.vallalia.travelplan.activity.NoteMainActivity;
import com.vallalia.travelplan.activity.NtAdvanceActivity;
import com.vallalia.travelplan.activity.NtCategoryActivity;
import com.vallalia.travelplan.activity.NtCreateListActivity;
import com.vallalia.travelplan.activity.NtImagePickerActivity;
import com.vallalia.travelplan.activity.NtIssueSuccessActivity;
import com.vallalia.travelplan.activity.NtPoiIssueActivity;
import com.vallalia.travelplan.activity.NtTitleActivity;
import com.vallalia.travelplan.common.db.impl.BkOverviewDao;
import com.vallalia.travelplan.common.db.impl.ImageLibDao;
import com.vallalia.travelplan.holder.NoteItemHolder;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.view.SwipeContainer;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Lina's notes (notes.json: 900101 a draft, status 72) listed on NtCreateListActivity as the MINE
 * page opens it; tapping the draft opens the editor (NoteMainActivity), the title step
 * (NtTitleActivity) renames it, its second day (no text row) gets a text through the day row's add
 * controls (NtIssueCreateContainer → NtPoiExperienceActivity) and, in the place picker
 * (NtPoiIssueActivity), a food place found by a word of its name (poi/search with no type: 小笼
 * finds 南翔小笼馆, listed before the text as typed) and one typed as it stands (豫园); after each
 * change no add strip stays open. Issuing it posts book/newSync, after which the server holds the
 * note as issued under the new title, the success page opens and its button named for the rewards
 * mall opens the mall, and the note's reader shows the text and both places by name.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishNoteTest extends TestBackend {
    /** The screen of the user's notes, opened from the MINE tab's shortcut. */
    static NtCreateListActivity notesScreen() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true).get();
        // the welcome page lies over the screen until it goes; the launch ad (once downloaded) is skipped
        View ad = home.findViewById(R.id.ad_click_masker);
        View skip = home.findViewById(R.id.skip_txt);
        assertTrue(TestBackend.waitFor(() -> !ad.isShown() || skip.getWidth() > 0));
        if (ad.isShown()) {
            TestBackend.tapOnScreen(skip);
        }
        home.findViewById(R.id.hmTabMine).performClick();
        TestBackend.tapMineShortcut(home, R.string.atom_gl_miHeaderNotes);
        return TestBackend.open(TestBackend.nextStarted(home));
    }

    /** The list of the user's notes, once shown. */
    static RecyclerView myNotes() throws Exception {
        NtCreateListActivity list = notesScreen();
        RecyclerView rows = ((SwipeContainer) list.findViewById(R.id.bookCreatedContainer)).getRecyclerView();
        assertTrue(TestBackend.waitFor(() -> rows.getChildCount() == 2));
        return rows;
    }

    /** The row of the list that shows the note's title. */
    static View noteRow(RecyclerView rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (TestBackend.shows(rows.getChildAt(i), title)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + title);
    }

    /** Taps the view of a note row and opens the editor it starts, once the note is loaded. */
    static NoteMainActivity openEditor(RecyclerView rows, View tapped) throws Exception {
        TestBackend.tapOnScreen(tapped);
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
        NoteMainActivity editor = openEditor(rows, noteRow(rows, "西湖两日游记"));

        RecyclerView elements = (RecyclerView) editor.findViewById(R.id.noteElementContainer);
        assertTrue(TestBackend.waitFor(() -> elements.findViewHolderForAdapterPosition(0) != null));
        TestBackend.tapOnScreen(((NoteItemHolder) elements.findViewHolderForAdapterPosition(0)).title);
        Intent step = TestBackend.nextStarted(editor);
        NtTitleActivity titleStep = TestBackend.open(step);
        ((EditText) titleStep.findViewById(R.id.basicTitle)).setText("西湖与灵隐两日");
        TestBackend.tapOnScreen(titleStep.findViewById(R.id.atom_gl_Done));
        shadowOf(editor).receiveResult(step, shadowOf(titleStep).getResultCode(), null);

        // the second day (灵隐, no text row) gets a text through its row's add controls
        assertEquals("灵隐", row(editor, 3).title.getText().toString());
        addText(editor, 3, ESSAY);
        addPlace(editor, 4, "小笼", "南翔小笼馆");
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(elements, "南翔小笼馆")));
        for (int i = 0; i < elements.getChildCount(); i++) {
            assertFalse(TestBackend.shows(elements.getChildAt(i), editor.getString(R.string.notes_create_poi)));
        }
        addPlace(editor, 5, "豫园", "豫园");
        assertEquals("豫园", row(editor, 6).title.getText().toString());

        TestBackend.tapOnScreen(editor.findViewById(R.id.noteIssue));
        Map<String, Object> book = TestBackend.store().find("books", "id", 900101);
        issued(editor, book);
        assertEquals("西湖与灵隐两日", book.get("title"));
        Intent[] done = new Intent[1];
        assertTrue(TestBackend.waitFor(() -> done[0] != null || (done[0] = TestBackend.nextStarted(editor)) != null));
        assertEquals(NtIssueSuccessActivity.class.getName(), done[0].getComponent().getClassName());
        assertEquals(900101, done[0].getIntExtra("EXTRA_BOOK_ID", 0));
        NtIssueSuccessActivity success = TestBackend.open(done[0]);
        TestBackend.tapOnScreen(TestBackend.withText(success.getWindow().getDecorView(), "Rewards mall"));
        assertTrue(TestBackend.nextStarted(success).getStringExtra(SaWebActivity.INTENT_KEY_URL).contains("/mall/"));

        // the note's link opens the reader, which shows the text and the places as published
        NtAdvanceActivity reader = TestBackend.openLink("com.vallalia.gonglue://plan?id=900101&bookType=2");
        RecyclerView read = (RecyclerView) reader.findViewById(R.id.noteElementContainer);
        assertTrue(TestBackend.waitFor(() -> read.getAdapter() != null && TestBackend.withText(read, ESSAY) != null));
        read.scrollToPosition(read.getChildAdapterPosition((View) TestBackend.withText(read, ESSAY).getParent()) + 1);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(read, "南翔小笼馆")));
        read.scrollToPosition(read.getAdapter().getItemCount() - 1);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(read, "豫园")));
    }

    private static final String ESSAY = "清晨沿苏堤走到花港观鱼，湖面起了薄雾。";

    /**
     * Waits for the note's Issue: the server's copy issued, and loaded again into the editor's local
     * copy (its update time), so no answer of it is left to come.
     */
    static void issued(NoteMainActivity editor, Map<String, Object> book) throws InterruptedException {
        assertTrue(TestBackend.waitFor(() -> Integer.valueOf(64).equals(book.get("status"))));
        long issued = ((Number) book.get("uTime")).longValue();
        assertTrue(TestBackend.waitFor(() -> new BkOverviewDao(editor).getById(editor.dbId).uTime == issued));
    }

    /**
     * The editor's row at the list position, once scrolled into the list with the screen laid out:
     * whole, or from its top when it is higher than the list (a picture row over the cover). The
     * scroll may show the pinned place under the list, which takes the list's foot after the rows
     * were placed: then it is scrolled to again, as a finger would.
     */
    static NoteItemHolder row(NoteMainActivity editor, int position) throws InterruptedException {
        RecyclerView elements = (RecyclerView) editor.findViewById(R.id.noteElementContainer);
        LinearLayoutManager rows = (LinearLayoutManager) elements.getLayoutManager();
        rows.scrollToPositionWithOffset(position, 0);
        assertTrue(TestBackend.waitFor(() -> {
            if (elements.getRootView().isLayoutRequested()) {
                return false;
            }
            RecyclerView.ViewHolder row = elements.findViewHolderForAdapterPosition(position);
            if (row != null && row.itemView.getTop() >= 0
                    && (row.itemView.getBottom() <= elements.getHeight() || row.itemView.getTop() == 0)) {
                return true;
            }
            rows.scrollToPositionWithOffset(position, 0);
            return false;
        }));
        return (NoteItemHolder) elements.findViewHolderForAdapterPosition(position);
    }

    /** Opens the add strip under the row at the position and taps its button with the word; the step it starts. */
    static Intent addUnder(NoteMainActivity editor, int position, int word) throws InterruptedException {
        NoteItemHolder row = row(editor, position);
        TestBackend.tapOnScreen(row.create.findViewById(R.id.bodyCreatePlus));
        TestBackend.tapOnScreen(TestBackend.withText(row.create, editor.getString(word)));
        return TestBackend.nextStarted(editor);
    }

    /** In the text step opened under the row, writes the text and taps Done. */
    static void addText(NoteMainActivity editor, int position, String text) throws Exception {
        Intent step = addUnder(editor, position, R.string.notes_create_memo);
        Activity memoStep = TestBackend.open(step);
        ((EditText) memoStep.findViewById(R.id.poiExperience)).setText(text);
        TestBackend.tapOnScreen(memoStep.findViewById(R.id.atom_gl_Done));
        shadowOf(editor).receiveResult(step, shadowOf(memoStep).getResultCode(), null);
    }

    /** In the place picker opened under the row, types the text and taps the first place it lists, which shows the name. */
    static void addPlace(NoteMainActivity editor, int position, String typed, String name) throws Exception {
        Intent step = addUnder(editor, position, R.string.notes_create_poi);
        NtPoiIssueActivity picker = TestBackend.open(step);
        ((EditText) picker.findViewById(R.id.ntPoiSearch)).setText(typed);
        RecyclerView found = (RecyclerView) picker.findViewById(R.id.ntPoiSuggestContainer);
        assertTrue(TestBackend.waitFor(() -> found.getChildCount() > 0 && TestBackend.shows(found.getChildAt(0), name)));
        TestBackend.tap(found, found.getChildAt(0));
        shadowOf(editor).receiveResult(step, shadowOf(picker).getResultCode(), null);
    }

    /**
     * Lina's issued note 900102 holds 灵隐寺 with its own memo and has no route days (notes.json):
     * Delete in the memo's editor clears the memo and keeps the place; "Issue" then asks for the
     * route days, "Write" opens the page that takes them (NtCategoryActivity), which names its
     * fields, and its Done issues the note with them.
     */
    @Test
    public void placeMemoDeletedAndRouteDaysWrittenWhenAsked() throws Exception {
        TestBackend.loginAs("1001");
        RecyclerView rows = myNotes();
        NoteMainActivity editor = openEditor(rows, ((ViewGroup) noteRow(rows, "灵隐寺半日")).getChildAt(1));
        RecyclerView elements = (RecyclerView) editor.findViewById(R.id.noteElementContainer);
        assertEquals(MEMO, row(editor, 2).text.getText().toString());
        TestBackend.tapOnScreen(row(editor, 2).text);
        Intent step = TestBackend.nextStarted(editor);
        Activity memoStep = TestBackend.open(step);
        TestBackend.tapOnScreen(memoStep.findViewById(R.id.atom_gl_Delete));
        TestBackend.tapOnScreen(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(editor).receiveResult(step, shadowOf(memoStep).getResultCode(), null);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(elements, "灵隐寺") && TestBackend.withText(elements, MEMO) == null));

        TestBackend.tapOnScreen(editor.findViewById(R.id.noteIssue));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(TestBackend.shows(ask.getWindow().getDecorView(), editor.getString(R.string.atom_gl_ntIssueNoRouteDays)));
        TestBackend.tapOnScreen(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        step = TestBackend.nextStarted(editor);
        NtCategoryActivity routeDays = TestBackend.open(step);
        View roles = routeDays.findViewById(R.id.categoryContainer);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(roles, "亲子")));
        View page = routeDays.getWindow().getDecorView();
        assertTrue(TestBackend.shows(page, "Days of the trip") && TestBackend.shows(page, "Spent per person"));
        // a date picked by finger shows under its label
        TestBackend.tapOnScreen(routeDays.findViewById(R.id.baseStartTime));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2025, Calendar.NOVEMBER, 8);
        TestBackend.tapOnScreen(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(page, "Start date") && TestBackend.shows(page, "2025.11.08")));
        ((EditText) routeDays.findViewById(R.id.basicRouteDays)).setText("1");
        TestBackend.tapOnScreen(routeDays.findViewById(R.id.atom_gl_Done));
        shadowOf(editor).receiveResult(step, shadowOf(routeDays).getResultCode(), null);

        Map<String, Object> book = TestBackend.store().find("books", "id", 900102);
        issued(editor, book);
        assertEquals(1, book.get("routeDays"));
        Map<?, ?> place = (Map<?, ?>) ((List<?>) book.get("elements")).get(0);
        assertEquals("灵隐寺", place.get("title"));
        assertNull(place.get("memo"));
    }

    private static final String MEMO = "飞来峰的石刻比想象中多。";

    /** Zhou has no notes: on a 480x800 screen the empty list says so above "Write a note", which opens the photo picker. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void emptyNotesListSaysSoAboveWriteANote() throws Exception {
        TestBackend.loginAs("1002");
        NtCreateListActivity list = notesScreen();
        View page = list.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(page, list.getString(R.string.dest_my_book_note_nodata))));
        TestBackend.tapOnScreen(TestBackend.withText(page, list.getString(R.string.nt_create_new_note)));
        assertEquals(IOctopusActivity.class.getName(), TestBackend.nextStarted(list).getComponent().getClassName());
    }

    /**
     * Photos added to the editor's image library (the library's append button opens the picker)
     * are uploaded (image/upload) and then carry the server's image id; one deleted from the
     * library leaves it.
     */
    @Test
    public void photosAddedToTheLibraryAreUploaded() throws Exception {
        TestBackend.loginAs("1001");
        NoteFromPhotosTest.devicePhotos();
        RecyclerView rows = myNotes();
        NoteMainActivity editor = openEditor(rows, ((ViewGroup) noteRow(rows, "灵隐寺半日")).getChildAt(1));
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
        assertEquals("1001", TestBackend.store().find("images", "id", library.getByBookId(900102).get(0).poiImage.id).get("userId"));

        // a finger opens the library, picks the photo and deletes it: the note is stamped as changed
        long before = new BkOverviewDao(editor).getById(editor.dbId).localUTime;
        TestBackend.tapOnScreen(editor.findViewById(R.id.ntImageLibCollapse));
        RecyclerView panel = (RecyclerView) editor.findViewById(R.id.ntImageLibContainer);
        assertTrue(TestBackend.waitFor(() -> editor.findViewById(R.id.ntImageLibAppend).getGlobalVisibleRect(new Rect())
                && panel.getChildCount() == 1));
        TestBackend.tapOnScreen(panel.getChildAt(0));
        TestBackend.tapOnScreen(editor.findViewById(R.id.ntImageLibDelete));
        TestBackend.tapOnScreen(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(TestBackend.waitFor(() -> panel.getChildCount() == 0 && library.getByBookId(900102).isEmpty()));
        assertTrue(new BkOverviewDao(editor).getById(editor.dbId).localUTime > before);
    }

    /**
     * The editor's header offers the cover, picked from the phone's photos: their albums, a tap on
     * one shows its photos; the one picked shows in the editor.
     */
    @Test
    public void coverPickedFromThePhonesPhotos() throws Exception {
        TestBackend.loginAs("1001");
        NoteFromPhotosTest.devicePhotos();
        RecyclerView rows = myNotes();
        NoteMainActivity editor = openEditor(rows, ((ViewGroup) noteRow(rows, "灵隐寺半日")).getChildAt(1));
        NoteItemHolder header = row(editor, 0);
        assertEquals(editor.getString(R.string.nt_cover), header.action.getText().toString());
        TestBackend.tapOnScreen(header.action);
        Intent pick = TestBackend.nextStarted(editor);
        NtImagePickerActivity picker = TestBackend.open(pick);
        RecyclerView albums = (RecyclerView) picker.findViewById(R.id.ntImageAlbumContainer);
        RecyclerView photos = (RecyclerView) picker.findViewById(R.id.ntImageAlbumListContainer);
        assertTrue(TestBackend.waitFor(() -> albums.getChildCount() == 1));
        TestBackend.tapOnScreen(albums.getChildAt(0));
        assertTrue(TestBackend.waitFor(() -> photos.getChildCount() == 3 && photos.getChildAt(0).isShown() && photos.getChildAt(0).getHeight() > 0));
        // the photo picked as the cover shows at the cover's height under the editor's list, and is uploaded
        Map<String, Object> book = TestBackend.store().find("books", "id", 900102);
        Object before = book.get("imageUrl");
        TestBackend.tapOnScreen(((ViewGroup) photos.getChildAt(0)).getChildAt(1));
        TestBackend.tapOnScreen(picker.findViewById(R.id.atom_gl_Done));
        shadowOf(editor).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        SimpleDraweeView cover = (SimpleDraweeView) editor.findViewById(R.id.ntCover);
        assertTrue(TestBackend.waitFor(() -> cover.hasController() && cover.isShown()
                && cover.getHeight() == editor.getResources().getDimensionPixelOffset(R.dimen.atom_gl_ntCoverHeight)));
        assertTrue(TestBackend.waitFor(() -> !before.equals(book.get("imageUrl"))));
    }
}
