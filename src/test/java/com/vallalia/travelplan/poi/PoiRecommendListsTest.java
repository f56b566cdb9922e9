package com.vallalia.travelplan.poi;

import static com.vallalia.travelplan.poi.Screens.findText;
import static com.vallalia.travelplan.poi.Screens.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.PeRecommendBusinessListActivity;
import com.vallalia.travelplan.activity.PeRecommendSmartListActivity;
import com.vallalia.travelplan.activity.PoiMeiShiLinTopicActivity;
import com.vallalia.travelplan.parser.PoiJsonParser;
import com.vallalia.travelplan.poi.model.PoiValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A poi's recommendation screens (nothing in this version opens them, so each is started by its
 * own start, or with the extras it reads): the recommended businesses of a city and kind
 * (poi/search: Beijing's food), the smart lists holding a poi (book/search: 900002) and the
 * topic screen of a food poi, which lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiRecommendListsTest extends TestBackend {
    @Test
    public void recommendationScreensShowTheirRows() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeRecommendBusinessListActivity.class)
                .putExtra("cityId", 299914).putExtra("poiType", 5).putExtra("poiIds", "500011,500012");
        Activity businesses = Robolectric.buildActivity(PeRecommendBusinessListActivity.class, intent)
                .setup().windowFocusChanged(true).get();
        assertTrue(TestBackend.waitFor(() -> findText(layout(businesses), "四季民福烤鸭店") != null
                && findText(layout(businesses), "护国寺小吃") != null));

        PeRecommendSmartListActivity.start(businesses, 500001, "poi_detail");
        Activity smart = TestBackend.open(TestBackend.nextStarted(businesses));
        assertTrue(TestBackend.waitFor(() -> findText(layout(smart), "北京必去景点榜") != null));
        // a finger held on a list's picture past the long-press time opens it in the reader, as a tap does
        View picture = ((View) findText(smart.getWindow().getDecorView(), "北京必去景点榜").getParent()).findViewById(R.id.bkHeaderImage);
        assertTrue(TestBackend.waitFor(() -> picture.isShown() && picture.getHeight() > 0));
        TestBackend.longPressOnScreen(picture);
        View reader = TestBackend.open(TestBackend.nextStarted(smart)).findViewById(R.id.titleText);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(reader, "北京必去景点榜")));

        PoiMeiShiLinTopicActivity.from(businesses,
                PoiJsonParser.parse("{\"poiId\":500011,\"poiType\":5,\"title\":\"四季民福烤鸭店\",\"cityId\":299914}"));
        Activity topic = TestBackend.open(TestBackend.nextStarted(businesses));
        RecyclerView rows = (RecyclerView) topic.findViewById(R.id.poiTopicContainer);
        // the first screen shows the header, the first row and the tabs; the share tab slides up its panel
        View screen = topic.getWindow().getDecorView();
        TextView first = TestBackend.withText(rows, "四季民福烤鸭店");
        assertTrue(TestBackend.waitFor(() -> first.isShown() && first.getHeight() > 0));
        TextView share = TestBackend.withText(screen, topic.getString(R.string.poi_topic_tab_share));
        assertTrue(share.getHeight() > 0 && TestBackend.withText(screen, topic.getString(R.string.poi_topic_tab_desire)).getHeight() > 0);
        share.performClick();
        View panel = topic.findViewById(R.id.poiTopicShareContainer);
        assertTrue(TestBackend.waitFor(() -> panel.getY() == 0));
        assertTrue(TestBackend.withText(panel, topic.getString(R.string.atom_gl_share_wx)).getHeight() > 0);
        // a row tapped opens its poi's page
        View row = rows.findViewById(R.id.recyclerAdapterRootView);
        TestBackend.tap(rows, row);
        PoiValue opened = (PoiValue) TestBackend.nextStarted(topic).getSerializableExtra("EXTRA_VALUE");
        assertEquals(500011, opened.id);
    }
}
