package com.vallalia.travelplan.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.IOctopusActivity;
import com.vallalia.travelplan.activity.NoteMainActivity;
import com.vallalia.travelplan.activity.NtAdvanceActivity;
import com.vallalia.travelplan.common.db.impl.ImageLibDao;
import com.vallalia.travelplan.fragment.GlCreateFragment;
import com.vallalia.travelplan.holder.NoteItemHolder;
import com.vallalia.travelplan.home.control.activity.HomeActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Json;

/**
 * A note opened in the editor before (its local copy stored by this version of the app) and
 * opened again keeps all its rows: from My guides, where the draft is then issued with them, and
 * from the write tab. A note opened from the server issues its places' pictures with them, and
 * its places stand once each. A note issued and opened again asks about the server only once its
 * server copy changed.
 */
@RunWith(RobolectricTestRunner.class)
public class ReopenNoteTest extends TestBackend {
    /** Lina's draft 900101 as the server holds it before each test, which may issue or change it. */
    private final Map<String, Object> draft = new HashMap<String, Object>(TestBackend.store().find("books", "id", 900101));

    @After
    public void putTheDraftBack() {
        Map<String, Object> book = TestBackend.store().find("books", "id", 900101);
        book.clear();
        book.putAll(draft);
    }

    /**
     * Lina's draft 900101 (notes.json: days 西湖 and 灵隐, a text 待写) gets a photo in its image
     * library and is left; opened again from My guides it shows its rows, asks nothing about the
     * server (only the photo changed the note there), and Issue sends its days and text.
     */
    @Test
    public void draftReopenedFromMyGuidesKeepsItsRowsAndIssuesThem() throws Exception {
        TestBackend.loginAs("1001");
        NoteFromPhotosTest.devicePhotos();
        RecyclerView rows = PublishNoteTest.myNotes();
        NoteMainActivity editor = PublishNoteTest.openEditor(rows, PublishNoteTest.noteRow(rows, "西湖两日游记"));
        // the library's handle, at the list's foot, opens it over the list; its append button the picker
        TestBackend.tapOnScreen(editor.findViewById(R.id.ntImageLibCollapse));
        assertTrue(TestBackend.waitFor(() -> editor.findViewById(R.id.ntImageLibAppend).getGlobalVisibleRect(new Rect())));
        TestBackend.tapOnScreen(editor.findViewById(R.id.ntImageLibAppend));
        Intent pick = TestBackend.nextStarted(editor);
        IOctopusActivity photos = TestBackend.open(pick);
        GridView grid = TestBackend.find(photos.getWindow().getDecorView(), GridView.class);
        TestBackend.tap(grid, grid.getChildAt(1));
        View done = ((ViewGroup) grid.getParent()).getChildAt(1);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(done, "OK (1/300)")));
        TestBackend.tapOnScreen(done);
        shadowOf(editor).receiveResult(pick, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        ImageLibDao library = new ImageLibDao(editor);
        assertTrue(TestBackend.waitFor(() -> library.getByBookId(900101).size() == 1 && library.getByBookId(900101).get(0).poiImage.id > 0));
        editor.onBackPressed();

        NoteMainActivity again = PublishNoteTest.openEditor(rows, PublishNoteTest.noteRow(rows, "西湖两日游记"));
        View issue = again.findViewById(R.id.noteIssue);
        assertTrue(TestBackend.waitFor(issue::hasOnClickListeners));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("西湖", PublishNoteTest.row(again, 1).title.getText().toString());
        assertTrue(TestBackend.shows(again.findViewById(R.id.noteElementContainer), "待写"));
        assertEquals("灵隐", PublishNoteTest.row(again, 3).title.getText().toString());

        TestBackend.tapOnScreen(issue);
        Map<String, Object> book = TestBackend.store().find("books", "id", 900101);
        PublishNoteTest.issued(again, book);
        assertEquals(2, ((List<?>) book.get("days")).size());
        assertEquals("待写", ((Map<?, ?>) ((List<?>) book.get("elements")).get(0)).get("memo"));
    }

    /**
     * Lina's draft 900101 issued from My guides and opened there again asks nothing about the server
     * and has nothing to issue; once its server copy changes (as from another device) it asks.
     */
    @Test
    public void noteIssuedAndReopenedAsksOnlyAfterAChangeOnTheServer() throws Exception {
        TestBackend.loginAs("1001");
        RecyclerView rows = PublishNoteTest.myNotes();
        NoteMainActivity editor = PublishNoteTest.openEditor(rows, PublishNoteTest.noteRow(rows, "西湖两日游记"));
        TestBackend.tapOnScreen(editor.findViewById(R.id.noteIssue));
        Intent[] done = new Intent[1];
        assertTrue(TestBackend.waitFor(() -> done[0] != null || (done[0] = TestBackend.nextStarted(editor)) != null));
        PublishNoteTest.issued(editor, TestBackend.store().find("books", "id", 900101));
        editor.onBackPressed();

        NoteMainActivity again = PublishNoteTest.openEditor(rows, PublishNoteTest.noteRow(rows, "西湖两日游记"));
        View issue = again.findViewById(R.id.noteIssue);
        assertTrue(TestBackend.waitFor(() -> issue.hasOnClickListeners() || ShadowAlertDialog.getLatestAlertDialog() != null));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        TestBackend.tapOnScreen(issue);
        assertEquals(again.getString(R.string.atom_gl_ntIssueNoChange), ShadowToast.getTextOfLatestToast());
        again.onBackPressed();

        TestBackend.store().find("books", "id", 900101).put("uTime", System.currentTimeMillis() + 1000);
        NoteMainActivity changed = PublishNoteTest.openEditor(rows, PublishNoteTest.noteRow(rows, "西湖两日游记"));
        assertTrue(TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && TestBackend.shows(
                ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), changed.getString(R.string.atom_gl_ntIssueSync))));
    }

    /**
     * Lina's issued note 900102 (灵隐寺 with its memo), opened once from My guides, is listed on
     * the write tab (GlCreateFragment, which nothing in this version shows: the CREATE tab shows its
     * web page; here in the home screen's tab place), and opened from there shows its place and memo
     * (a long press there only asks to delete it).
     */
    @Test
    public void noteReopenedFromTheWriteTabKeepsItsRows() throws Exception {
        TestBackend.loginAs("1001");
        RecyclerView rows = PublishNoteTest.myNotes();
        PublishNoteTest.openEditor(rows, ((ViewGroup) PublishNoteTest.noteRow(rows, "灵隐寺半日")).getChildAt(1)).onBackPressed();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true).get();
        GlCreateFragment write = new GlCreateFragment();
        home.getSupportFragmentManager().beginTransaction().hide(home.getSupportFragmentManager().findFragmentById(R.id.tabContent))
                .add(R.id.tabContent, write).commitNow();
        View coupon = home.findViewById(R.id.dtMainHotelCouponDialog);
        if (coupon.isShown()) {
            TestBackend.tapOnScreen(coupon.findViewById(R.id.closeButton));
        }
        View loading = write.getView().findViewById(R.id.alphaLoading);
        assertTrue(TestBackend.waitFor(() -> !loading.isShown() && TestBackend.shows(write.getView(), "灵隐寺半日")));
        // a long press asks to delete the note and, lifted, opens nothing behind the prompt
        TestBackend.longPressOnScreen(TestBackend.withText(write.getView(), "灵隐寺半日"));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(prompt.getWindow().getDecorView(), home.getString(R.string.atom_gl_ntTipDeleteNote))));
        assertNull(TestBackend.nextStarted(home));
        TestBackend.tapOnScreen(prompt.getButton(DialogInterface.BUTTON_NEGATIVE));
        TestBackend.tapOnScreen(TestBackend.withText(write.getView(), "灵隐寺半日"));

        NoteMainActivity editor = TestBackend.open(TestBackend.nextStarted(home));
        View place = PublishNoteTest.row(editor, 2).itemView;
        assertTrue(TestBackend.shows(place, "灵隐寺") && TestBackend.shows(place, "飞来峰的石刻比想象中多。"));
    }

    /**
     * Lina's draft 900101 whose server copy holds a place with its picture (九溪烟树, dest_images 81
     * described 溪水绕着茶田), opened from My guides, shows the picture under the place and issues
     * it with the place: the note's reader then shows it.
     */
    @Test
    public void placesPictureOfANoteOpenedFromTheServerIsIssuedWithIt() throws Exception {
        TestBackend.loginAs("1001");
        Map<String, Object> book = TestBackend.store().find("books", "id", 900101);
        book.put("elements", Arrays.asList(Json.map("id", 9001012, "dayOrder", 1, "elementOrder", 0, "sourceType", 4,
                "title", "九溪烟树", "memoList", Arrays.asList(Json.map("type", 2, "id", 81, "intro", "溪水绕着茶田")))));
        RecyclerView rows = PublishNoteTest.myNotes();
        NoteMainActivity editor = PublishNoteTest.openEditor(rows, PublishNoteTest.noteRow(rows, "西湖两日游记"));
        assertEquals("九溪烟树", PublishNoteTest.row(editor, 2).title.getText().toString());
        NoteItemHolder picture = PublishNoteTest.row(editor, 3);
        assertTrue(TestBackend.waitFor(() -> picture.image.isShown() && TestBackend.shows(picture.itemView, "溪水绕着茶田")));

        TestBackend.tapOnScreen(editor.findViewById(R.id.noteIssue));
        PublishNoteTest.issued(editor, book);
        NtAdvanceActivity reader = TestBackend.openLink("com.vallalia.gonglue://plan?id=900101&bookType=2");
        RecyclerView read = (RecyclerView) reader.findViewById(R.id.noteElementContainer);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(read, "溪水绕着茶田")
                && ((NoteItemHolder) read.findContainingViewHolder(TestBackend.withText(read, "溪水绕着茶田"))).image.isShown()));
    }

    /**
     * Lina's draft 900101 whose server copy names its place (故宫博物院) in poiIds too shows the
     * place once on its first day, the next day's row under it, and issues it once.
     */
    @Test
    public void placesOfANoteNamedInItsPoiIdsStandOnce() throws Exception {
        TestBackend.loginAs("1001");
        Map<String, Object> book = TestBackend.store().find("books", "id", 900101);
        book.put("poiIds", "500001");
        book.put("elements", Arrays.asList(Json.map("id", 9001012, "dayOrder", 1, "elementOrder", 0, "title", "故宫博物院", "sourceId", 500001)));
        RecyclerView rows = PublishNoteTest.myNotes();
        NoteMainActivity editor = PublishNoteTest.openEditor(rows, PublishNoteTest.noteRow(rows, "西湖两日游记"));
        assertEquals("故宫博物院", PublishNoteTest.row(editor, 2).title.getText().toString());
        assertEquals("灵隐", PublishNoteTest.row(editor, 3).title.getText().toString());

        TestBackend.tapOnScreen(editor.findViewById(R.id.noteIssue));
        PublishNoteTest.issued(editor, book);
        assertEquals(1, ((List<?>) book.get("elements")).size());
    }
}
