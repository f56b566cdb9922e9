package com.vallalia.travelplan.destcity;

import static com.vallalia.travelplan.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.DestSearchMorePoiActivity;
import com.vallalia.travelplan.activity.DtRecentLookListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Recently viewed: a POI opened (poi link, 500001 故宫博物院) is kept in the local recent store; the
 * history button of the POI search list (DestSearchMorePoiActivity, started as the search's POI
 * view starts it) opens the recent list, which shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentlyViewedTest extends TestBackend {
    @Test
    public void viewedPoiIsListedInTheRecentList() throws Exception {
        final Activity poi = TestBackend.openLink("com.vallalia.gonglue://poi?id=500001");
        assertTrue(waitFor(() -> "故宫博物院".contentEquals(((TextView) poi.findViewById(R.id.titleText)).getText())));

        DestSearchMorePoiActivity.start(poi, "故宫");
        DestSearchMorePoiActivity more = TestBackend.open(TestBackend.nextStarted(poi));
        more.findViewById(R.id.dtSearchTitleHistory).performClick();
        Intent recent = TestBackend.nextStarted(more);
        assertEquals(DtRecentLookListActivity.class.getName(), recent.getComponent().getClassName());
        Activity recentScreen = TestBackend.open(recent);
        final View list = recentScreen.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> TestBackend.withText(list, "故宫博物院") != null));
    }
}
