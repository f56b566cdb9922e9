package com.vallalia.travelplan.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.myplan.control.activity.MyDownloadActivity;
import com.vallalia.travelplan.travelplan.control.activity.TPGlobalActivity;
import com.vallalia.travelplan.travelplan.util.DisplayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Offline download: in the plan viewer the download button's menu item "download" fetches the
 * plan's file (book/get format qtp, then book/qtp); MINE → offline (MyDownloadActivity) then lists
 * the plan.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadPlanTest extends TestBackend {
    @Test
    public void downloadedPlanIsListedUnderOffline() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TPGlobalActivity viewer = PlanViewerTest.openViewer(900202, "杭州西湖一日游");
        TextView title = (TextView) viewer.findViewById(R.id.yGlobalKeyPointTitle);
        assertTrue(TestBackend.waitFor(() -> title.getText().length() > 0));
        viewer.findViewById(R.id.yOverviewDownloadExecute).performClick();
        viewer.onContextItemSelected(new RoboMenuItem(2));
        assertTrue(TestBackend.waitFor(() -> DisplayUtil.isPlanDownloaded(app, 900202)));

        HomeActivity home = CreatePlanTest.mineTab();
        TestBackend.tapMineShortcut(home, R.string.atom_gl_miHeaderOffline);
        MyDownloadActivity downloads = TestBackend.open(TestBackend.nextStarted(home));
        ListView list = (ListView) downloads.findViewById(R.id.mydownload_listview);
        PlanItemBean listed = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((PlanItemBean) list.getAdapter().getItem(i)).getId() == 900202) {
                listed = (PlanItemBean) list.getAdapter().getItem(i);
            }
        }
        assertEquals("杭州西湖一日游", listed.getTitle());
    }
}
