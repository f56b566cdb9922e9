package com.vallalia.travelplan.notes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.CtBaseActivity;
import com.vallalia.travelplan.activity.GlCreateActivity;
import com.vallalia.travelplan.activity.IOctopusActivity;
import com.vallalia.travelplan.activity.NoteMainActivity;
import com.vallalia.travelplan.activity.NtAdvanceActivity;
import com.vallalia.travelplan.activity.NtPoiListActivity;
import com.vallalia.travelplan.common.db.impl.BkOverviewDao;
import com.vallalia.travelplan.common.db.impl.NoteElementDao;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.delegate.NtImageProcess;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.holder.NoteItemHolder;
import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.travelplan.control.activity.BkImagePickerGridListActivity;
import com.vallalia.travelplan.travelplan.control.activity.BkTravelDaysActivity;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.view.SwipeContainer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The createNote link (signed in) opens the photo picker on the device's photos; the photos of two
 * days at 故宫博物院 and 八达岭长城 (dest-booking.json) go to the travel days screen, which has the
 * server cluster them (image/cluster) and create the note (book/create), keeps it locally with the
 * photos under their POIs and opens the editor on it, which uploads the photos (image/upload);
 * Issue (book/newSync) sends each place with its photos, which the note's reader shows under it.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteFromPhotosTest extends TestBackend {
    /** The device's photo store: three photos over two days, with where they were taken. */
    public static class Photos extends ContentProvider {
        static File dir;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            addPhoto(cursor, "a.jpg", at(2, 11), 40.3569, 116.02);
            addPhoto(cursor, "b.jpg", at(1, 15), 39.9163, 116.3972);
            addPhoto(cursor, "c.jpg", at(1, 10), 39.9165, 116.3970);
            return cursor;
        }

        private static void addPhoto(MatrixCursor cursor, String name, long taken, double lat, double lng) {
            File photo = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            cursor.newRow().add(MediaStore.Images.Media.DATA, photo.getPath()).add(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "DCIM")
                    .add(MediaStore.Images.Media.WIDTH, 800).add(MediaStore.Images.Media.HEIGHT, 600)
                    .add(MediaStore.Images.Media.DATE_TAKEN, taken)
                    .add(MediaStore.Images.Media.LATITUDE, lat).add(MediaStore.Images.Media.LONGITUDE, lng);
        }

        private static long at(int day, int hour) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(2025, Calendar.OCTOBER, day, hour, 0);
            return c.getTimeInMillis();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Gives the device the three photos of Photos, as files in a new folder. The app keeps one
     * photo uploader (NtImageProcess) with the first context it was given; each test has its own
     * application, so the uploader is made anew.
     */
    public static void devicePhotos() throws Exception {
        Photos.dir = Files.createTempDirectory("photos").toFile();
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        Field uploader = NtImageProcess.class.getDeclaredField("_instance");
        uploader.setAccessible(true);
        uploader.set(null, null);
    }

    @Test
    public void photosOfTwoDaysBecomeANewNote() throws Exception {
        Map<String, Object> created = issuedFromPhotos();
        NtAdvanceActivity reader = TestBackend.openLink("com.vallalia.gonglue://plan?id=" + created.get("id") + "&bookType=2");
        String shown = shown((RecyclerView) reader.findViewById(R.id.noteElementContainer));
        assertTrue(shown, shown.contains("故宫博物院:picture picture 八达岭长城:picture "));
    }

    /**
     * The note made from photos and issued, written on from My guides (a text under 故宫博物院)
     * and issued again: the reader shows each place with its pictures and the text once, and a
     * finger on the place's name opens its place page.
     */
    @Test
    public void issuedNoteWrittenOnAndIssuedAgainKeepsItsPlaces() throws Exception {
        Map<String, Object> created = issuedFromPhotos();
        NoteMainActivity editor = writeOn();
        assertEquals("故宫博物院", PublishNoteTest.row(editor, 2).title.getText().toString());
        PublishNoteTest.addText(editor, 2, MEMO);
        issueAgain(editor, created);

        NtAdvanceActivity reader = TestBackend.openLink("com.vallalia.gonglue://plan?id=" + created.get("id") + "&bookType=2");
        RecyclerView read = (RecyclerView) reader.findViewById(R.id.noteElementContainer);
        String shown = shown(read);
        assertTrue(shown, shown.contains("故宫博物院:" + MEMO + " picture picture 八达岭长城:picture "));
        assertEquals(shown, shown.indexOf(MEMO), shown.lastIndexOf(MEMO));
        NoteItemHolder place = ReadNoteTest.row(read, 2);
        assertEquals("故宫博物院", place.title.getText().toString());
        TestBackend.tapOnScreen(place.title);
        Intent opened = TestBackend.nextStarted(reader);
        assertEquals(CtBaseActivity.class.getName(), opened.getComponent().getClassName());
        CtBaseActivity page = TestBackend.open(opened);
        TextView title = (TextView) page.getSupportFragmentManager().findFragmentByTag(PoiMainFragment.class.getName())
                .getView().findViewById(R.id.titleText);
        assertTrue(TestBackend.waitFor(() -> "故宫博物院".contentEquals(title.getText())));
    }

    private static final String MEMO = "午门进，神武门出，角楼下人最少。";

    /** The issued note's "Places in this note" lists its two places, each once; a finger on 八达岭长城 opens its page. */
    @Test
    public void issuedNoteListsItsPlaces() throws Exception {
        Map<String, Object> created = issuedFromPhotos();
        NtAdvanceActivity reader = TestBackend.openLink("com.vallalia.gonglue://plan?id=" + created.get("id") + "&bookType=2");
        TestBackend.tapOnScreen(ReadNoteTest.row((RecyclerView) reader.findViewById(R.id.noteElementContainer), 0).action);
        NtPoiListActivity list = TestBackend.open(TestBackend.nextStarted(reader));
        RecyclerView places = (RecyclerView) list.findViewById(R.id.poiListContainer);
        assertTrue(TestBackend.waitFor(() -> places.getChildCount() == 2 && TestBackend.shows(places.getChildAt(0), "故宫博物院 (北京)")
                && TestBackend.shows(places.getChildAt(1), "八达岭长城 (北京)")));
        TestBackend.tapOnScreen(places.getChildAt(1));
        CtBaseActivity page = TestBackend.open(TestBackend.nextStarted(list));
        TextView title = (TextView) page.getSupportFragmentManager().findFragmentByTag(PoiMainFragment.class.getName())
                .getView().findViewById(R.id.titleText);
        assertTrue(TestBackend.waitFor(() -> "八达岭长城".contentEquals(title.getText())));
    }

    /**
     * A picture under 故宫博物院 of the issued note, opened in the editor's gallery and deleted
     * there (the prompt's No), leaves the note: issued again, the reader shows the other pictures
     * and places.
     */
    @Test
    public void pictureDeletedFromIssuedNoteLeavesIt() throws Exception {
        Map<String, Object> created = issuedFromPhotos();
        NoteMainActivity editor = writeOn();
        TestBackend.tapOnScreen(PublishNoteTest.row(editor, 3).image);
        Intent step = TestBackend.nextStarted(editor);
        Activity gallery = TestBackend.open(step);
        TestBackend.tapOnScreen(gallery.findViewById(R.id.galleryHandler));
        TestBackend.tapOnScreen(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL));
        shadowOf(editor).receiveResult(step, shadowOf(gallery).getResultCode(), null);
        issueAgain(editor, created);

        String shown = shown((RecyclerView) TestBackend.openLink("com.vallalia.gonglue://plan?id=" + created.get("id") + "&bookType=2")
                .findViewById(R.id.noteElementContainer));
        assertTrue(shown, shown.contains("故宫博物院:picture 八达岭长城:picture "));
    }

    /** My guides' Write on the issued note: the editor on it. */
    static NoteMainActivity writeOn() throws Exception {
        RecyclerView rows = ((SwipeContainer) PublishNoteTest.notesScreen().findViewById(R.id.bookCreatedContainer)).getRecyclerView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(rows, "北京2日游记")));
        return PublishNoteTest.openEditor(rows, ((ViewGroup) PublishNoteTest.noteRow(rows, "北京2日游记")).getChildAt(1));
    }

    /** The editor's Issue, once it takes a finger, till the server's copy is issued with what it sent. */
    static void issueAgain(NoteMainActivity editor, Map<String, Object> created) throws InterruptedException {
        Object sent = created.get("elements");
        View issue = editor.findViewById(R.id.noteIssue);
        assertTrue(TestBackend.waitFor(issue::hasOnClickListeners));
        TestBackend.tapOnScreen(issue);
        assertTrue(TestBackend.waitFor(() -> created.get("elements") != sent));
        PublishNoteTest.issued(editor, created);
    }

    /**
     * Lina (signed in, with the device's photos) makes a note of the photos from the createNote
     * link and issues it once its photos are uploaded: the server's copy, issued.
     */
    static Map<String, Object> issuedFromPhotos() throws Exception {
        TestBackend.loginAs("1001");
        devicePhotos();
        int images = TestBackend.store().select("images", "userId", "1001").size();
        Activity home = TestBackend.openLink("com.vallalia.gonglue://createNote");
        Intent pick = TestBackend.nextStarted(home);
        assertEquals(IOctopusActivity.class.getName(), pick.getComponent().getClassName());
        IOctopusActivity picker = TestBackend.open(pick);
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        assertEquals(5, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 2);
        ((ViewGroup) grid.getParent()).getChildAt(1).performClick();

        Intent days = TestBackend.nextStarted(picker);
        assertEquals(BkTravelDaysActivity.class.getName(), days.getComponent().getClassName());
        BkTravelDaysActivity travelDays = TestBackend.open(days);
        find(travelDays.getWindow().getDecorView(), TitleBarItem.class).performClick();

        Intent[] edit = new Intent[1];
        assertTrue(TestBackend.waitFor(() -> edit[0] != null || (edit[0] = TestBackend.nextStarted(travelDays)) != null));
        assertEquals(NoteMainActivity.class.getName(), edit[0].getComponent().getClassName());
        int book = ((PlanItemBean) edit[0].getSerializableExtra("planitem")).getId();
        Map<String, Object> created = TestBackend.store().find("books", "id", book);
        assertNotNull(created);
        assertEquals("1001", created.get("ownerId"));
        assertEquals("北京2日游记", created.get("title"));
        assertEquals(Photos.at(1, 0), ((Number) created.get("sTime")).longValue());
        BkOverview local = new BkOverviewDao(RuntimeEnvironment.getApplication())
                .getById(edit[0].getIntExtra("EXTRA_ID", 0));
        assertEquals(book, local.getBkId());
        assertEquals(2, local.routeDays);
        int[] photosAt = new int[2];
        StringBuilder places = new StringBuilder();
        for (NoteElement e : new NoteElementDao(RuntimeEnvironment.getApplication()).queryAllByBook(book)) {
            if (e.poiImage != null && (e.poiId == 500001 || e.poiId == 500002)) {
                photosAt[e.poiId - 500001]++;
            }
            places.append(e.poi != null ? e.poi.title + "|" : "");
        }
        assertArrayEquals(new int[] {2, 1}, photosAt);
        // the note keeps its places' names
        assertEquals("故宫博物院|八达岭长城|", places.toString());

        // the editor, once open, shows each place's row by its name and uploads the new photos
        // (image/upload, one a second); each photo then carries the id the server gave it
        NoteMainActivity editing = TestBackend.open(edit[0]);
        RecyclerView editor = (RecyclerView) editing.findViewById(R.id.noteElementContainer);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(editor, "故宫博物院")));
        while (!TestBackend.shows(editor, "八达岭长城") && editor.canScrollVertically(1)) {
            editor.scrollBy(0, editor.getHeight() / 2);
        }
        assertTrue(TestBackend.shows(editor, "八达岭长城"));
        assertTrue(TestBackend.waitFor(() -> uploaded(book) > 0));
        assertTrue(TestBackend.waitFor(() -> uploaded(book) == 3));
        assertEquals(images + 3, TestBackend.store().select("images", "userId", "1001").size());

        // Issue sends each place with its pictures
        TestBackend.tapOnScreen(editing.findViewById(R.id.noteIssue));
        PublishNoteTest.issued(editing, created);
        return created;
    }

    /** What the reader's rows show, scrolled through: each shown title, text and "picture" for each shown picture. */
    static String shown(RecyclerView read) throws InterruptedException {
        ReadNoteTest.row(read, 0);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < read.getAdapter().getItemCount(); i++) {
            NoteItemHolder row = ReadNoteTest.row(read, i);
            shown.append(row.title.isShown() ? row.title.getText() + ":" : "");
            shown.append(row.text.isShown() ? row.text.getText() + " " : "");
            shown.append(row.image.isShown() && row.image.getHeight() > 0 ? "picture " : "");
        }
        return shown.toString();
    }

    /**
     * The older create page's note entry (GlCreateActivity, which nothing in this version opens)
     * starts the photo picker screen's start, the note picker, which stays open. The photo picker
     * screen itself (BkImagePickerGridListActivity, started by nothing else): its two day headers
     * choose the photos and Next has the server cluster them (image/cluster, photos alone) and
     * create the note (book/create), opening the editor on it.
     */
    @Test
    public void photoPickerScreenMakesANoteOfTheChosenDays() throws Exception {
        TestBackend.loginAs("1001");
        devicePhotos();
        GlCreateActivity create = Robolectric.buildActivity(GlCreateActivity.class).setup().windowFocusChanged(true).get();
        String entry = create.getString(R.string.atom_gl_createNote);
        assertTrue(TestBackend.waitFor(() -> TestBackend.withText(create.getWindow().getDecorView(), entry) != null));
        TestBackend.withText(create.getWindow().getDecorView(), entry).performClick();
        Activity octopus = TestBackend.open(TestBackend.nextStarted(create));
        assertFalse(octopus.isFinishing());
        assertNotNull(find(octopus.getWindow().getDecorView(), GridView.class));

        BkImagePickerGridListActivity picker = Robolectric.buildActivity(BkImagePickerGridListActivity.class)
                .setup().windowFocusChanged(true).get();
        View list = picker.findViewById(R.id.recycler_view);
        assertTrue(TestBackend.waitFor(() -> TestBackend.withText(list, "2025年10月02日") != null));
        TestBackend.withText(list, "2025年10月01日").performClick();
        TestBackend.withText(list, "2025年10月02日").performClick();
        picker.findViewById(R.id.tv_next).performClick();

        Intent[] edit = new Intent[1];
        assertTrue(TestBackend.waitFor(() -> edit[0] != null || (edit[0] = TestBackend.nextStarted(picker)) != null));
        assertEquals(NoteMainActivity.class.getName(), edit[0].getComponent().getClassName());
        BkOverview local = new BkOverviewDao(RuntimeEnvironment.getApplication()).getById(edit[0].getIntExtra("EXTRA_ID", 0));
        Map<String, Object> created = TestBackend.store().find("books", "id", local.getBkId());
        assertEquals("北京2日游记", created.get("title"));
        assertEquals(Photos.at(1, 0), ((Number) created.get("sTime")).longValue());
    }

    private static int uploaded(int book) {
        int count = 0;
        for (NoteElement e : new NoteElementDao(RuntimeEnvironment.getApplication()).queryAllByBook(book)) {
            count += e.poiImage != null && e.poiImage.id > 0 ? 1 : 0;
        }
        return count;
    }
}
