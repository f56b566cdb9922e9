package com.vallalia.travelplan.poi;

import static com.vallalia.travelplan.poi.Screens.findText;
import static com.vallalia.travelplan.poi.Screens.layout;
import static com.vallalia.travelplan.poi.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.DtHotelGalleryActivity;
import com.vallalia.travelplan.activity.PoiImageListActivity;
import com.vallalia.travelplan.model.DtHotelImage;
import com.vallalia.travelplan.model.DtHotelUrlString;
import com.vallalia.travelplan.model.PoiHotelInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The poi page opened by link (poi?id=500001, the palace museum) fills its header from the batch
 * request and lists the poi's comments (poi.json: comment 5001, whose picture opens the gallery at
 * it); its picture opens the album, its
 * share button the share panel; the sights around a place are places only. A hotel's picture opens its gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiDetailTest extends TestBackend {
    @Test
    public void poiPageShowsCommentsPicturesAndNotesAndOpensTheAlbum() throws Exception {
        Activity page = TestBackend.openLink("com.vallalia.gonglue://poi?id=500001");
        // the notes and smart lists holding the poi (book.search of the batch), which may come after the comments
        assertTrue(TestBackend.waitFor(() -> findText(layout(page), "角楼的黄昏最好看") != null
                && "3".equals(text(page, R.id.headerImageCount)) && "北京三日游记".equals(text(page, R.id.headerNoteTitle))));
        assertEquals("北京必去景点榜", text(page, R.id.headerSmartTitle));
        // the sights around it (poi.search of the batch with its position), nearest first
        TextView nearest = (TextView) ((ViewGroup) page.findViewById(R.id.headerPoiContainer)).getChildAt(0);
        assertTrue(nearest.isShown() && nearest.getHeight() > 0);
        assertEquals("颐和园", nearest.getText().toString());

        page.findViewById(R.id.headerImage).performClick();
        Intent album = TestBackend.nextStarted(page);
        assertNotNull(album);
        assertEquals(PoiImageListActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(500001, album.getIntExtra("poiId", 0));
        Activity albumScreen = TestBackend.open(album);
        // the labels of poi/imageList: 全景 and 夜景
        assertTrue(TestBackend.waitFor(() -> findText(layout(albumScreen), "夜景") != null));

        // a finger on the comment's second picture opens the gallery at it
        View pictures = ((View) findText(layout(page), "角楼的黄昏最好看").getParent()).findViewById(R.id.bodyImages);
        pictures.requestRectangleOnScreen(new Rect(0, 0, pictures.getWidth(), pictures.getHeight()), true);
        ShadowLooper.idleMainLooper();
        TestBackend.tapOnScreen(((ViewGroup) pictures).getChildAt(1));
        View gallery = TestBackend.open(TestBackend.nextStarted(page)).getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(gallery, "2/2")));

        // the share button slides in the share panel, hidden until then
        page.findViewById(R.id.titleShare).performClick();
        Fragment poiPage = ((FragmentActivity) page).getSupportFragmentManager().getFragments().get(0);
        Fragment share = poiPage.getChildFragmentManager().findFragmentById(R.id.poiShareFragment);
        assertTrue(TestBackend.waitFor(share::isVisible));
    }

    /** The sights around 颐和园 (poi.search of the batch with its position), nearest first, are places only: the province 河北 is none of them. */
    @Test
    public void theSightsAroundAPlaceArePlacesOnly() throws Exception {
        Activity page = TestBackend.openLink("com.vallalia.gonglue://poi?id=500003");
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(page.findViewById(R.id.headerPoiContainer), "故宫博物院")));
        ViewGroup around = page.findViewById(R.id.headerPoiContainer);
        String[] nearest = {"故宫博物院", "八达岭长城", "外滩"};
        for (int i = 0; i < nearest.length; i++) {
            assertEquals(nearest[i], ((TextView) around.getChildAt(i)).getText().toString());
        }
    }

    /**
     * A hotel's page (500031) reloads its room prices from their last row (hotel.price of the
     * batch: a room added since shows), a room's price opens its vendor's booking page, and opens its
     * gallery from its picture: its photos by category (hotel.info of the batch).
     */
    @Test
    public void hotelPageRefreshesItsPricesAndOpensItsGallery() throws Exception {
        Activity page = TestBackend.openLink("com.vallalia.gonglue://poi?id=500031");
        assertTrue(TestBackend.waitFor(() -> "3".equals(text(page, R.id.headerImageCount))
                && TestBackend.shows(layout(page), "豪华大床房")));
        Map<String, Object> room = new HashMap<String, Object>(TestBackend.store().find("hotel_rooms", "qunarSeq", "hotel_500031"));
        room.put("name", "湖景套房");
        TestBackend.store().insert("hotel_rooms", room);
        TestBackend.tapOnScreen(TestBackend.withText(layout(page), page.getString(R.string.poi_hotel_price_refresh)));
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(layout(page), "湖景套房")));
        // the dates stand over the rooms with no retry between them (nothing asked for one)
        View dates = page.findViewById(R.id.headerDate);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(dates, "共1晚")));
        assertFalse(dates.findViewById(R.id.btn_retry).isShown());
        // a room's price opens its cheapest vendor's booking page in the web screen
        TestBackend.tapOnScreen(TestBackend.withText(layout(page), page.getString(R.string.atom_gl_bkPoiListPrice, 1280)));
        Activity booking = TestBackend.open(TestBackend.nextStarted(page));
        WebView web = TestBackend.find(layout(booking), WebView.class);
        assertTrue(web.isShown());
        assertEquals("https://booking.example/hotel_500031/1", shadowOf(web).getLastLoadedUrl());
        TestBackend.tapOnScreen(page.findViewById(R.id.headerImage));
        Intent gallery = TestBackend.nextStarted(page);
        assertEquals(DtHotelGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        Activity galleryScreen = TestBackend.open(gallery);
        View photos = galleryScreen.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(photos, "酒店外观1") && TestBackend.shows(photos, "客房2")));
        // the title over the photos names the category shown: 客房 once its tab is tapped
        TextView title = (TextView) galleryScreen.findViewById(R.id.title);
        assertTrue(TestBackend.shows(title, "酒店外观") && title.getBottom() <= galleryScreen.findViewById(R.id.galleryContainer).getTop());
        TestBackend.tapOnScreen(TestBackend.withText(photos, "客房2"));
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(title, "客房")));
    }

    /** A second hotel's gallery (one 大堂 photo) opened while 500031's is alive leaves the first its own photos: its 客房 tab still goes to 客房. */
    @Test
    public void aSecondHotelsGalleryLeavesTheFirstItsOwnPhotos() throws Exception {
        Activity page = TestBackend.openLink("com.vallalia.gonglue://poi?id=500031");
        assertTrue(TestBackend.waitFor(() -> "3".equals(text(page, R.id.headerImageCount))
                && TestBackend.shows(layout(page), "豪华大床房")));
        TestBackend.tapOnScreen(page.findViewById(R.id.headerImage));
        Activity first = TestBackend.open(TestBackend.nextStarted(page));
        View photos = first.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(photos, "客房2")));

        DtHotelUrlString url = new DtHotelUrlString();
        url.setUrl("http://127.0.0.1/images/poi/500042-1.jpg");
        DtHotelImage lobby = new DtHotelImage();
        lobby.setName("大堂");
        lobby.setCount(1);
        lobby.setList(Collections.singletonList(url));
        PoiHotelInfo info = new PoiHotelInfo();
        info.imageList = Collections.singletonList(lobby);
        info.imageCount = 1;
        DtHotelGalleryActivity.start(page, 500042, "hotel_500042", info);
        View second = TestBackend.open(TestBackend.nextStarted(page)).getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(second, "大堂1")));

        TextView title = (TextView) first.findViewById(R.id.title);
        TestBackend.tapOnScreen(TestBackend.withText(photos, "客房2"));
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(title, "客房")));
    }

    /** A hotel photo category the app has no icon of its own for (泳池) still gets its tab in the gallery. */
    @Test
    public void hotelGalleryShowsACategoryOfAnyName() throws Exception {
        Map<String, Object> pool = new HashMap<String, Object>();
        pool.put("poiId", 500031);
        pool.put("id", 90);
        pool.put("url", "http://127.0.0.1/images/poi/500031-9.jpg");
        pool.put("label", "泳池");
        TestBackend.store().insert("poi_images", pool);
        try {
            Activity page = TestBackend.openLink("com.vallalia.gonglue://poi?id=500031");
            assertTrue(TestBackend.waitFor(() -> "4".equals(text(page, R.id.headerImageCount))
                    && TestBackend.shows(layout(page), "豪华大床房")));
            TestBackend.tapOnScreen(page.findViewById(R.id.headerImage));
            View photos = TestBackend.open(TestBackend.nextStarted(page)).getWindow().getDecorView();
            assertTrue(TestBackend.waitFor(() -> TestBackend.shows(photos, "酒店外观1") && TestBackend.shows(photos, "泳池1")));
        } finally {
            TestBackend.store().delete("poi_images", "id", 90);
        }
    }

    /** A hotel with no rooms (500033: none in hotel_rooms) says so under its dates, over the row that reloads them. */
    @Test
    public void hotelWithNoRoomsSaysSo() throws Exception {
        Activity page = TestBackend.openLink("com.vallalia.gonglue://poi?id=500033");
        // the header looked up as it stands (the list may build it again while the page loads)
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(page.findViewById(R.id.headerDate), "共1晚")
                && TestBackend.shows(layout(page), page.getString(R.string.dest_reserve_no_room_can_be_choose))));
        assertTrue(TestBackend.shows(layout(page), page.getString(R.string.poi_hotel_price_refresh)));
    }

    /** A room's price row (上海和平饭店's 外滩景观房: sellers at ￥980 and ￥900) reads the lowest and opens that seller's page. */
    @Test
    public void aRoomsPriceOpensTheSellerWhosePriceItShows() throws Exception {
        Activity page = TestBackend.openLink("com.vallalia.gonglue://poi?id=500042");
        String price = page.getString(R.string.atom_gl_bkPoiListPrice, 900);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(layout(page), price)));
        TestBackend.tapOnScreen(TestBackend.withText(layout(page), price));
        WebView web = TestBackend.find(layout(TestBackend.open(TestBackend.nextStarted(page))), WebView.class);
        assertEquals("https://booking.example/hotel_500042/3", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * A room's drawer shows its seller's cash back only: 外滩景观房's 去哪儿 (返现20), then, in the
     * same drawer, 江景大床房's 携程 with none.
     */
    @Test
    public void aRoomsDrawerShowsOnlyItsOwnSellersCashBack() throws Exception {
        Activity page = TestBackend.openLink("com.vallalia.gonglue://poi?id=500042");
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(layout(page), "江景大床房")));
        TestBackend.tapOnScreen(TestBackend.withText(layout(page), "外滩景观房"));
        View drawer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(drawer, "返现20")));
        TestBackend.tapOnScreen(drawer.findViewById(R.id.reserveDetailDrawerClose));
        assertTrue(TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        TestBackend.tapOnScreen(TestBackend.withText(layout(page), "江景大床房"));
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(drawer, "江景大床房")));
        assertFalse(TestBackend.shows(drawer, "返现20"));
    }

    /** A finger on the name of a room with no seller (上海和平饭店's 和平套房) leaves the page as it is: no drawer opens; its row shows no price. */
    @Test
    public void aRoomWithNoSellerLeavesThePageAsItIs() throws Exception {
        Activity page = TestBackend.openLink("com.vallalia.gonglue://poi?id=500042");
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(layout(page), "和平套房")));
        assertNull(TestBackend.withText(layout(page), page.getString(R.string.atom_gl_bkPoiListPrice, 0)));
        TestBackend.tapOnScreen(TestBackend.withText(layout(page), "和平套房"));
        assertTrue(TestBackend.shows(layout(page), "和平套房"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * A parent scenic poi (500003 颐和园) lists the comments of its first sub poi (poi.subCommentCount:
     * 佛香阁); the sub poi chosen in the header's choice (长廊) lists its own.
     */
    @Test
    public void parentScenicPoiListsTheCommentsOfTheChosenSubPoi() throws Exception {
        Activity page = TestBackend.openLink("com.vallalia.gonglue://poi?id=500003");
        assertTrue(TestBackend.waitFor(() -> findText(layout(page), "登上佛香阁") != null));
        page.findViewById(R.id.headerSort).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(TestBackend.waitFor(() -> findText(layout(page), "长廊的彩画") != null
                && findText(layout(page), "登上佛香阁") == null));
    }
}
