package com.vallalia.travelplan.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.NtAdvanceActivity;
import com.vallalia.travelplan.holder.NoteItemHolder;
import com.vallalia.travelplan.activity.NtPoiListActivity;
import com.vallalia.travelplan.activity.XxGalleryActivity;
import com.vallalia.travelplan.home.AppLaunchHelper;
import com.vallalia.travelplan.home.control.activity.SchemaActivity;
import com.vallalia.travelplan.network.BackendConfig;
import com.vallalia.travelplan.rely.me.relex.photodraweeview.PhotoDraweeView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A plan link (com.vallalia.gonglue://plan?id=&bookType=2) opened in SchemaActivity hands over to
 * the note reader (NtAdvanceActivity), which shows the note's title from the server
 * (table "books": 900001 北京三日游记).
 */
@RunWith(RobolectricTestRunner.class)
public class ReadNoteTest extends TestBackend {

    @Test
    public void planLinkOpensTheNoteReaderWithItsTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("com.vallalia.gonglue://plan?id=900001&bookType=2"));
        Robolectric.buildActivity(SchemaActivity.class, link).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(NtAdvanceActivity.class.getName(), next.getComponent().getClassName());

        NtAdvanceActivity reader = Robolectric.buildActivity(NtAdvanceActivity.class, next)
                .setup().windowFocusChanged(true).get();
        TextView title = (TextView) reader.findViewById(R.id.titleText);
        for (int s = 0; s < 50 && !"北京三日游记".contentEquals(title.getText()); s++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("北京三日游记", title.getText().toString());
    }

    /** Opens the plan link of note 900001 and the reader it hands over to. */
    private static NtAdvanceActivity openReader() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("com.vallalia.gonglue://plan?id=900001&bookType=2"));
        Robolectric.buildActivity(SchemaActivity.class, link).setup();
        return TestBackend.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * The reader's last row shows the note's destinations (book/dest: 北京) and the notes that
     * share its core city (book/recommend: 900002 北京必去景点榜).
     */
    @Test
    public void readerEndsWithDestinationsAndRelatedNotes() throws Exception {
        NtAdvanceActivity reader = openReader();
        RecyclerView rows = (RecyclerView) reader.findViewById(R.id.noteElementContainer);
        NoteItemHolder[] footer = new NoteItemHolder[1];
        assertTrue(TestBackend.waitFor(() -> {
            if (rows.getAdapter() == null) {
                return false;
            }
            int last = rows.getAdapter().getItemCount() - 1;
            rows.scrollToPosition(last);
            footer[0] = (NoteItemHolder) rows.findViewHolderForAdapterPosition(last);
            return footer[0] != null && "北京".contentEquals(footer[0].title.getText())
                    && "北京必去景点榜".contentEquals(footer[0].text.getText());
        }));
    }

    /** A place's memo shows under the place in the reader (plans.json: 900201's 外滩). */
    @Test
    public void readerShowsAPlacesMemo() throws Exception {
        NtAdvanceActivity reader = TestBackend.openLink("com.vallalia.gonglue://plan?id=900201&bookType=1");
        RecyclerView rows = (RecyclerView) reader.findViewById(R.id.noteElementContainer);
        TextView[] memo = new TextView[1];
        assertTrue(TestBackend.waitFor(() -> rows.getAdapter() != null && TestBackend.withText(rows, "外滩") != null
                && (memo[0] = TestBackend.withText(rows, "傍晚看万国建筑的灯光")) != null
                && memo[0].isShown() && memo[0].getHeight() > 0));
    }

    /**
     * The reader's tabs show under its rows; the catalog tab and share button show their panels,
     * hidden until tapped. The catalog of Lina's note (notes.json: 900101, days 1 西湖 and 2 灵隐)
     * names each day by its order, and a tap on the reader beside it closes it.
     */
    @Test
    public void catalogTabAndShareShowTheirPanels() throws Exception {
        NtAdvanceActivity reader = TestBackend.openLink("com.vallalia.gonglue://plan?id=900101&bookType=2");
        TextView title = (TextView) reader.findViewById(R.id.titleText);
        assertTrue(TestBackend.waitFor(() -> "西湖两日游记".contentEquals(title.getText())));
        View tabs = reader.findViewById(R.id.ntAdvanceTabContainer);
        assertTrue(TestBackend.shows(tabs, reader.getString(R.string.atom_gl_ntAdvanceTabCatalog)));
        assertTrue(reader.findViewById(R.id.noteElementContainer).getHeight() > 0);
        Fragment catalog = reader.getSupportFragmentManager().findFragmentById(R.id.ntContentFragment);
        Fragment share = reader.getSupportFragmentManager().findFragmentById(R.id.ntShareFragment);
        assertTrue(catalog.isHidden() && share.isHidden());

        TestBackend.tapOnScreen(reader.findViewById(R.id.ntAdvanceTabCatalog));
        assertTrue(TestBackend.waitFor(() -> catalog.isVisible() && TestBackend.shows(catalog.getView(), "Day 1  西湖")
                && TestBackend.shows(catalog.getView(), "Day 2  灵隐")));
        TestBackend.tapOnScreen(catalog.getView().findViewById(R.id.glRootView));
        assertTrue(TestBackend.waitFor(catalog::isHidden));
        TestBackend.tapOnScreen(reader.findViewById(R.id.titleShare));
        assertTrue(TestBackend.waitFor(share::isVisible));
    }

    /** The reader's row at the list position, once scrolled into the list whole. */
    static NoteItemHolder row(RecyclerView rows, int position) throws InterruptedException {
        assertTrue(TestBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > position));
        rows.scrollToPosition(position);
        assertTrue(TestBackend.waitFor(() -> !rows.isLayoutRequested() && rows.findViewHolderForAdapterPosition(position) != null
                && rows.findViewHolderForAdapterPosition(position).itemView.getTop() >= 0
                && rows.findViewHolderForAdapterPosition(position).itemView.getBottom() <= rows.getHeight()));
        return (NoteItemHolder) rows.findViewHolderForAdapterPosition(position);
    }

    /** The web screen the reader opened loads the URL (and what it appends). */
    private static boolean loads(NtAdvanceActivity reader, String url) throws Exception {
        WebView web = TestBackend.find(TestBackend.open(TestBackend.nextStarted(reader)).getWindow().getDecorView(), WebView.class);
        return TestBackend.waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(url));
    }

    /**
     * The note's header offers its places, listed on their own page (book/poiList: 900001 holds
     * 故宫博物院, the list taking the page), and the smart traveller page the launch data names
     * (app/launch: smartUrl).
     */
    @Test
    public void headerOpensTheNotesPlacesAndTheSmartTraveller() throws Exception {
        AppLaunchHelper.getInstance().checkLaunch();
        assertTrue(TestBackend.waitFor(() -> AppLaunchHelper.getLaunchResult(RuntimeEnvironment.getApplication()).smartUrl != null));
        NtAdvanceActivity reader = openReader();
        RecyclerView rows = (RecyclerView) reader.findViewById(R.id.noteElementContainer);
        NoteItemHolder header = row(rows, 0);
        assertEquals(reader.getString(R.string.nt_mention), header.action.getText().toString());
        TestBackend.tapOnScreen(header.action);
        Intent places = TestBackend.nextStarted(reader);
        assertEquals(NtPoiListActivity.class.getName(), places.getComponent().getClassName());
        NtPoiListActivity list = TestBackend.open(places);
        RecyclerView placeRows = (RecyclerView) list.findViewById(R.id.poiListContainer);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(placeRows, "故宫博物院 (北京)")));
        // the list takes the page: its rows start near the top
        int[] at = new int[2];
        placeRows.getChildAt(0).getLocationInWindow(at);
        assertTrue(at[1] < list.getWindow().getDecorView().getHeight() / 4);

        header = row(rows, 0);
        assertEquals(reader.getString(R.string.nt_small_traveller), header.secondAction.getText().toString());
        TestBackend.tapOnScreen(header.secondAction);
        assertTrue(loads(reader, BackendConfig.apiUrl("web/smart-traveller.html?source=app&from=bookSmart")));
    }

    /**
     * Lina signed in: the note's place (故宫博物院, which has a video) offers its video page; its
     * picture (dest_images 81) is liked once a finger taps Like, and Comments opens it in the
     * gallery with the comment writer open.
     */
    @Test
    public void placeVideoAndPicturesLikeAndComments() throws Exception {
        TestBackend.loginAs("1001");
        NtAdvanceActivity reader = openReader();
        RecyclerView rows = (RecyclerView) reader.findViewById(R.id.noteElementContainer);
        NoteItemHolder place = row(rows, 2);
        assertEquals("故宫博物院", place.title.getText().toString());
        TestBackend.tapOnScreen(place.action);
        assertTrue(loads(reader, "http://127.0.0.1/web/gugong-video.html"));

        NoteItemHolder picture = row(rows, 3);
        assertTrue(picture.image.isShown() && picture.image.getHeight() > 0);
        TestBackend.tapOnScreen(TestBackend.withText(picture.itemView, reader.getString(R.string.nt_image_like)));
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(rows, reader.getString(R.string.nt_image_liked))));
        assertEquals(1, TestBackend.store().find("dest_images", "id", 81).get("likeCount"));

        TestBackend.tapOnScreen(row(rows, 3).secondAction);
        Intent gallery = TestBackend.nextStarted(reader);
        assertEquals(XxGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        View page = TestBackend.open(gallery).getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(page, "雪后故宫")
                && TestBackend.shows(page, reader.getString(R.string.comment_send))));
    }

    /** Offline once the note is read: the picture's details (image/info) can't come, and the gallery still shows the picture with its text. */
    @Test
    public void galleryShowsThePictureWhenItsDetailsCannotCome() throws Exception {
        NtAdvanceActivity reader = openReader();
        RecyclerView rows = (RecyclerView) reader.findViewById(R.id.noteElementContainer);
        NoteItemHolder picture = row(rows, 3);
        TestBackend.stopServer();
        try {
            TestBackend.tapOnScreen(picture.secondAction);
            View page = TestBackend.open(TestBackend.nextStarted(reader)).getWindow().getDecorView();
            assertTrue(TestBackend.waitFor(() -> TestBackend.shows(page, "雪后故宫")));
        } finally {
            TestBackend.start();
        }
    }

    /** In the gallery a picture's comments open, a finger on the picture closes the comment writer; the next leaves the gallery. */
    @Test
    public void aFingerOnTheGallerysPictureClosesTheWriterThenTheGallery() throws Exception {
        NtAdvanceActivity reader = openReader();
        RecyclerView rows = (RecyclerView) reader.findViewById(R.id.noteElementContainer);
        TestBackend.tapOnScreen(row(rows, 3).secondAction);
        XxGalleryActivity gallery = TestBackend.open(TestBackend.nextStarted(reader));
        View page = gallery.getWindow().getDecorView();
        String send = reader.getString(R.string.comment_send);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(page, "雪后故宫") && TestBackend.shows(page, send)));
        TestBackend.tapOnScreen(TestBackend.find(page, PhotoDraweeView.class));
        assertTrue(TestBackend.waitFor(() -> !TestBackend.shows(page, send)));
        TestBackend.tapOnScreen(TestBackend.find(page, PhotoDraweeView.class));
        assertTrue(TestBackend.waitFor(gallery::isFinishing));
    }
}
