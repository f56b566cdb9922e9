package com.vallalia.travelplan.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.NtAdvanceActivity;
import com.vallalia.travelplan.common.BookPathHelper;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.dest.view.DtPlanItemView;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.myplan.control.activity.MyDownloadActivity;
import com.vallalia.travelplan.travelplan.control.activity.TPGlobalActivity;
import com.vallalia.travelplan.travelplan.util.BkOfflineFileUtility;
import com.vallalia.travelplan.travelplan.util.DisplayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Offline download, both ways: the plan viewer's download menu item and the note reader's offline
 * tab fetch the plan's file (book/get format qtp, then book/qtp). With the stand-in stopped, MINE →
 * offline (MyDownloadActivity) lists each plan under its own title, and a tapped row opens the
 * reader on the copy on the device, with the plan's place; the viewer reads the same copy.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadPlanTest extends TestBackend {
    @Test
    public void downloadedPlansOpenOfflineFromMine() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the viewer, opened from a list that still holds an older title of the plan
        TPGlobalActivity viewer = PlanViewerTest.openViewer(900202, "西湖(旧标题)");
        TextView title = (TextView) viewer.findViewById(R.id.yGlobalKeyPointTitle);
        assertTrue(TestBackend.waitFor(() -> title.getText().length() > 0));
        download(viewer, 900202);

        // the reader, opened by the plan's link, and its offline tab
        NtAdvanceActivity reader = TestBackend.openLink("com.vallalia.gonglue://plan?id=900201&bookType=1");
        TextView readerTitle = (TextView) reader.findViewById(R.id.titleText);
        assertTrue(TestBackend.waitFor(() -> "上海周末两日行程".contentEquals(readerTitle.getText())));
        reader.findViewById(R.id.ntAdvanceTabOffline).performClick();
        assertTrue(TestBackend.waitFor(() -> DisplayUtil.isPlanDownloaded(app, 900201)));

        TestBackend.stopServer();
        HomeActivity home = CreatePlanTest.mineTab();
        TestBackend.tapMineShortcut(home, R.string.atom_gl_miHeaderOffline);
        MyDownloadActivity downloads = TestBackend.open(TestBackend.nextStarted(home));
        assertOpensOffline(downloads, "杭州西湖一日游", "断桥残雪");
        assertOpensOffline(downloads, "上海周末两日行程", "外滩");

        TPGlobalActivity offlineViewer = PlanViewerTest.openViewer(900202, "西湖(旧标题)");
        TextView offlineTitle = (TextView) offlineViewer.findViewById(R.id.yGlobalKeyPointTitle);
        View route = offlineViewer.findViewById(R.id.yElementListView);
        String place = offlineViewer.getString(R.string.tp_poi_display_title,
                offlineViewer.getString(R.string.tp_poi_scenic_spot), "断桥残雪");
        assertTrue(TestBackend.waitFor(() -> "杭州西湖一日游".contentEquals(offlineTitle.getText())
                && TestBackend.shows(route, place)));
        // the stand-in back for the tests after this one
        TestBackend.start();
    }

    /** MINE → offline: a plan deleted there (a long press on its row, OK) downloads again from the viewer. */
    @Test
    public void aDeletedPlanDownloadsAgain() throws Exception {
        TPGlobalActivity viewer = PlanViewerTest.openViewer(900202, "杭州西湖一日游");
        download(viewer, 900202);
        HomeActivity home = CreatePlanTest.mineTab();
        TestBackend.tapMineShortcut(home, R.string.atom_gl_miHeaderOffline);
        MyDownloadActivity downloads = TestBackend.open(TestBackend.nextStarted(home));
        ListView list = (ListView) downloads.findViewById(R.id.mydownload_listview);
        assertTrue(TestBackend.shows(list, "杭州西湖一日游"));
        View row = TestBackend.withText(list, "杭州西湖一日游");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // a long press on the row asks to delete it; OK deletes it
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        TestBackend.tapOnScreen(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(TestBackend.waitFor(() -> !DisplayUtil.isPlanDownloaded(app(), 900202) && !TestBackend.shows(list, "杭州西湖一日游")));

        download(PlanViewerTest.openViewer(900202, "杭州西湖一日游"), 900202);
        TestBackend.tapMineShortcut(home, R.string.atom_gl_miHeaderOffline);
        MyDownloadActivity again = TestBackend.open(TestBackend.nextStarted(home));
        assertTrue(TestBackend.shows(again.findViewById(R.id.mydownload_listview), "杭州西湖一日游"));
        // the row's offline button, by its word, opens the copy on the device
        TestBackend.tapOnScreen(TestBackend.withText(again.findViewById(R.id.mydownload_listview), again.getString(R.string.plan_offline)));
        assertEquals(NtAdvanceActivity.class.getName(), TestBackend.nextStarted(again).getComponent().getClassName());
    }

    /**
     * A plan downloaded from the viewer whose data was not yet taken out of its file (the app
     * closed right after the file came): the reader opened by the plan's link reads the plan from
     * the file on the device and shows it.
     */
    @Test
    public void aDownloadedPlanNotYetTakenOutOfItsFileOpensInTheReader() throws Exception {
        download(PlanViewerTest.openViewer(900202, "杭州西湖一日游"), 900202);
        File data = new File(String.format(BkOfflineFileUtility.QTP_JSON, String.format(BkOfflineFileUtility.QTP,
                BookPathHelper.getBookPath(app(), 900202), 900202)));
        assertTrue(data.delete());

        NtAdvanceActivity reader = TestBackend.openLink("com.vallalia.gonglue://plan?id=900202&bookType=1");
        TextView title = (TextView) reader.findViewById(R.id.titleText);
        View rows = reader.findViewById(R.id.noteElementContainer);
        assertTrue(TestBackend.waitFor(() -> "杭州西湖一日游".contentEquals(title.getText())
                && TestBackend.withText(rows, "断桥残雪") != null));
    }

    /** A plan card shown again for another plan: its download button then downloads the plan it shows. */
    @Test
    public void aReusedPlanCardDownloadsThePlanItShows() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        DtPlanItemView card = new DtPlanItemView(page);
        page.setContentView(card);
        card.setPlanItemBean(plan(900201));
        card.findViewById(R.id.planitem_circularprogress_layout).performClick();
        assertTrue(TestBackend.waitFor(() -> DisplayUtil.isPlanDownloaded(app(), 900201)));

        card.setPlanItemBean(plan(900202));
        card.findViewById(R.id.planitem_circularprogress_layout).performClick();
        assertTrue(TestBackend.waitFor(() -> DisplayUtil.isPlanDownloaded(app(), 900202)));
    }

    /** A plan of the list, not yet downloaded. */
    private static PlanItemBean plan(int planId) {
        PlanItemBean plan = new PlanItemBean();
        plan.setId(planId);
        plan.setDownloadStatus(3);
        return plan;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The viewer's download button, then "download" in its menu: the plan's file is on the device. */
    private static void download(TPGlobalActivity viewer, int planId) throws Exception {
        // the button is made when the plan's answer comes
        assertTrue(TestBackend.waitFor(() -> viewer.findViewById(R.id.yOverviewDownloadExecute) != null
                && viewer.findViewById(R.id.yOverviewDownloadExecute).isShown()));
        TestBackend.tapOnScreen(viewer.findViewById(R.id.yOverviewDownloadExecute));
        viewer.onContextItemSelected(new RoboMenuItem(2));
        assertTrue(TestBackend.waitFor(() -> DisplayUtil.isPlanDownloaded(app(), planId)));
    }

    /** Taps the offline list's row with the title: the reader shows the plan and its place. */
    private static void assertOpensOffline(MyDownloadActivity downloads, String title, String place) throws Exception {
        ListView list = (ListView) downloads.findViewById(R.id.mydownload_listview);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestBackend.withText(list.getChildAt(i), title) != null) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull(row);
        TestBackend.tap(list, row);
        Intent open = TestBackend.nextStarted(downloads);
        assertEquals(NtAdvanceActivity.class.getName(), open.getComponent().getClassName());
        NtAdvanceActivity reader = TestBackend.open(open);
        TextView readerTitle = (TextView) reader.findViewById(R.id.titleText);
        View rows = reader.findViewById(R.id.noteElementContainer);
        assertTrue(TestBackend.waitFor(() -> title.contentEquals(readerTitle.getText())
                && TestBackend.withText(rows, place) != null));
    }
}
