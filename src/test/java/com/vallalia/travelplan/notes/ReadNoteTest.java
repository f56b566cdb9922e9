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
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.NtAdvanceActivity;
import com.vallalia.travelplan.holder.NoteItemHolder;
import com.vallalia.travelplan.home.control.activity.SchemaActivity;
import com.vallalia.travelplan.network.BackendConfig;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.BackendServer;

/**
 * A plan link (com.vallalia.gonglue://plan?id=&bookType=2) opened in SchemaActivity hands over to
 * the note reader (NtAdvanceActivity), which shows the note's title from the server
 * (table "books": 900001 北京三日游记).
 */
@RunWith(RobolectricTestRunner.class)
public class ReadNoteTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer();
        System.setProperty(BackendConfig.PROPERTY, server.start(0));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(BackendConfig.PROPERTY);
    }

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
}
