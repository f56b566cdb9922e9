package com.vallalia.travelplan.poi;

import static com.vallalia.travelplan.poi.Screens.findText;
import static com.vallalia.travelplan.poi.Screens.layout;
import static com.vallalia.travelplan.poi.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.toplist.control.activity.TLAlbumMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A smart list link for Beijing (smartlist?cityid=299914) lists the city's smart lists
 * (book/search type 3: 900002); a tap on one opens it (TLAlbumMainActivity) with its header and
 * its places (book/getSimplified: the pois of its poiIds), each of which a finger opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiTopListTest extends TestBackend {
    @Test
    public void smartListLinkListsTheCitysListsAndATapOpensOneWithItsPlaces() throws Exception {
        Activity lists = TestBackend.openLink("com.vallalia.gonglue://smartlist?cityid=299914&cityname=北京");
        assertTrue(TestBackend.waitFor(() -> findText(layout(lists), "北京必去景点榜") != null));
        RecyclerView list = (RecyclerView) lists.findViewById(R.id.smart_list);
        Screens.tap(list, list.getChildAt(0));

        Intent next = TestBackend.nextStarted(lists);
        assertEquals(TLAlbumMainActivity.class.getName(), next.getComponent().getClassName());
        Activity top = TestBackend.open(next);
        assertTrue(TestBackend.waitFor(() -> findText(layout(top), "八达岭长城") != null));
        assertTrue(findText(top.getWindow().getDecorView(), "故宫博物院") != null);
        assertEquals("北京必去景点榜", text(top, R.id.tlBarTitle));
        // the list shows the album's header with its title, then its places; a finger on a place opens it
        RecyclerView places = (RecyclerView) top.findViewById(R.id.smartContainer);
        assertTrue(TestBackend.shows(places, "北京必去景点榜"));
        // its cover comes in (it would push the rows down under a finger)
        ImageView cover = (ImageView) places.findViewById(R.id.tl_headerImage);
        assertTrue(TestBackend.waitFor(() -> cover.getDrawable() != null && cover.getHeight() > 0));
        for (String name : new String[] {"故宫博物院", "八达岭长城"}) {
            layout(top); // the tall window the rows were read in
            View row = TestBackend.withText(places, name);
            while (row.getParent() != places) {
                row = (View) row.getParent();
            }
            TestBackend.touchOnScreen(row, ViewConfiguration.getTapTimeout() + 50); // a finger stays down a while
            Intent opened = TestBackend.nextStarted(top);
            assertNull("one tap opens one page", TestBackend.nextStarted(top));
            View place = TestBackend.open(opened).getWindow().getDecorView();
            assertTrue(TestBackend.waitFor(() -> TestBackend.shows(place.findViewById(R.id.titleText), name)));
        }
    }

    /** A toplist link without isAbroad opens its album with its places. */
    @Test
    public void toplistLinkWithoutIsAbroadOpensTheAlbum() throws Exception {
        Activity top = TestBackend.openLink("com.vallalia.gonglue://toplist?id=900002");
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(top.findViewById(R.id.smartContainer), "故宫博物院")));
    }

    /** An album abroad (a toplist link): its Map shows its places on the Google map, filling the screen under its title, each marker at its place, opening it. */
    @Test
    public void albumAbroadMapFillsTheScreenUnderItsTitleWithEachMarkerAtItsPlace() throws Exception {
        Activity top = TestBackend.openLink("com.vallalia.gonglue://toplist?id=900007&isAbroad=true");
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(top.findViewById(R.id.smartContainer), "浅草寺")));
        TestBackend.tapOnScreen(top.findViewById(R.id.tlMap));
        Activity map = TestBackend.open(TestBackend.nextStarted(top));
        View title = map.findViewById(R.id.title_textview);
        MapView gmap = (MapView) map.findViewById(R.id.gmap_mapview);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(title, "日本必去景点榜") && TestBackend.shows(gmap, "浅草寺")));
        // the map fills the screen under its title
        assertTrue(gmap.getTop() >= title.getBottom() && gmap.getBottom() == ((View) gmap.getParent()).getHeight());
        // the places at the north-east and south-west corners of their extent: each whole marker inside the map at its point, a finger on it opens its place
        double[][] points = {{35.7148, 139.7967}, {35.6764, 139.6993}};
        String[] names = {"浅草寺", "明治神宫"};
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            View marker = TestBackend.marker(gmap, name);
            assertEquals(gmap.getProjection().toPixels(new GeoPoint((int) (points[i][0] * 1E6), (int) (points[i][1] * 1E6)), null),
                    TestBackend.markerAt(gmap, name));
            assertTrue(name, marker.getLeft() >= 0 && marker.getTop() >= 0 && marker.getRight() <= gmap.getWidth() && marker.getBottom() <= gmap.getHeight());
            TestBackend.tapOnScreen(marker);
            View place = TestBackend.open(TestBackend.nextStarted(map)).getWindow().getDecorView();
            assertTrue(TestBackend.waitFor(() -> TestBackend.shows(place.findViewById(R.id.titleText), name)));
        }
    }
}
