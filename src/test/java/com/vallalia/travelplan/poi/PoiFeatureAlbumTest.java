package com.vallalia.travelplan.poi;

import static com.vallalia.travelplan.poi.Screens.findText;
import static com.vallalia.travelplan.poi.Screens.layout;
import static com.vallalia.travelplan.poi.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A feature album link (featureAlbum?id=700011, Beijing's old food houses) opens the feature page:
 * the album from city/album, its comments from city/albumComments and the city's albums in the
 * gallery from city/albumList, and the album's recommended places from poi/search.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiFeatureAlbumTest extends TestBackend {
    @Test
    public void featureAlbumLinkShowsTheAlbumItsCommentsAndTheCitysAlbums() throws Exception {
        Activity page = TestBackend.openLink("com.vallalia.gonglue://featureAlbum?id=700011");
        assertTrue(TestBackend.waitFor(() -> findText(layout(page), "护国寺的豌豆黄") != null
                && "北京老字号美食".equals(text(page, R.id.headerTitle))));
        assertEquals("烤鸭与胡同小吃", text(page, R.id.expandContent));
        assertNotNull(findText(page.findViewById(R.id.headerGallery), "北京老字号美食"));
        // the gallery holds the city's food albums only (city/albumList by typeIds)
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.headerGallery)).getAdapter().getItemCount());
        // the recommended block: the album's own places (poi/search by ids)
        assertTrue(TestBackend.waitFor(() -> findText(layout(page), "四季民福烤鸭店") != null));
        assertNull(findText(page.findViewById(R.id.headerPoiContainer), "故宫博物院"));
    }

    /** A link naming no album of the server (a poi's id) opens the page without text, not a crash. */
    @Test
    public void featureLinkOfAnIdWithoutAlbumOpensThePage() throws Exception {
        Activity page = TestBackend.openLink("com.vallalia.gonglue://featureAlbum?id=500003");
        assertFalse(page.isFinishing());
        assertTrue(TestBackend.waitFor(() -> page.findViewById(R.id.headerDesc) != null));
        assertEquals(View.GONE, page.findViewById(R.id.headerDesc).getVisibility());
    }
}
