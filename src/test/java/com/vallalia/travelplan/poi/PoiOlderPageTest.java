package com.vallalia.travelplan.poi;

import static com.vallalia.travelplan.comment.OlderCommentWindowsTest.openPlaceOfReplies;
import static com.vallalia.travelplan.poi.Screens.findText;
import static com.vallalia.travelplan.poi.Screens.layout;
import static com.vallalia.travelplan.poi.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.common.activity.GalleryImageActivity;
import com.vallalia.travelplan.myinfo.Myinfo;
import com.vallalia.travelplan.myinfo.model.FavoriteManager;
import com.vallalia.travelplan.network.BackendConfig;
import com.vallalia.travelplan.myplan.control.activity.MyDesireActivity;
import com.vallalia.travelplan.parser.PoiJsonParser;
import com.vallalia.travelplan.poi.control.activity.PeMainActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The wish list (MyDesireActivity, a tab of the favourites) opens a wished place on the older
 * poi page (PeMainActivity), which loads it from the server (book/element: 500003 颐和园). The
 * page opened by the place name of a comment's replies (故宫博物院) shows its pictures, lists the
 * places of a kind around it and shares its link; a province's page (河北, subType 1) shows its
 * header items and opens its notes list and its tips page.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiOlderPageTest extends TestBackend {
    @Test
    public void wishedPlaceOpensTheOlderPoiPageWithTheServersPoi() throws Exception {
        // wished earlier under another title: the page shows the server's
        FavoriteManager.getInstance().addFavorite(
                PoiJsonParser.parse("{\"poiId\":500003,\"poiType\":4,\"id\":500003,\"title\":\"Summer Palace\"}"), 0);
        Activity wishes = Robolectric.buildActivity(MyDesireActivity.class).setup().get();
        ListView list = (ListView) findText(layout(wishes), "Summer Palace").getParent();
        list.performItemClick(list.getChildAt(0), 0, 0);

        Intent next = TestBackend.nextStarted(wishes);
        assertEquals(PeMainActivity.class.getName(), next.getComponent().getClassName());
        Activity page = TestBackend.open(next);
        assertTrue(TestBackend.waitFor(() -> "颐和园".equals(text(page, R.id.bkBarTitle))));
    }

    /** The header's pictures (book/element's images) show; a finger on one opens the gallery at it. */
    @Test
    public void thePlacesPicturesShowAndOpenTheGallery() throws Exception {
        PeMainActivity page = openPlaceOfReplies(5001, "故宫博物院");
        View pictures = page.findViewById(R.id.headerGallery);
        assertTrue(pictures.isShown() && pictures.getHeight() > 0);
        TestBackend.tapOnScreen(pictures);
        View gallery = TestBackend.open(TestBackend.nextStarted(page)).getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(gallery, "1/3")));
    }

    /** The gallery re-created in a new process, its picture list gone, closes instead of crashing. */
    @Test
    public void theGalleryReopenedInANewProcessCloses() throws Exception {
        PeMainActivity page = openPlaceOfReplies(5001, "故宫博物院");
        TestBackend.tapOnScreen(page.findViewById(R.id.headerGallery));
        Intent gallery = TestBackend.nextStarted(page);
        // a new process starts with the gallery's static picture list unset
        java.lang.reflect.Field images = GalleryImageActivity.class.getDeclaredField("images");
        images.setAccessible(true);
        images.set(null, null);
        assertTrue(TestBackend.open(gallery).isFinishing());
    }

    /** The place's description shows its first four lines; a finger on it shows the whole, a second folds it again. */
    @Test
    public void thePlacesDescriptionUnfoldsAndFoldsOnAFinger() throws Exception {
        PeMainActivity page = openPlaceOfReplies(5001, "故宫博物院");
        TextView desc = page.findViewById(R.id.headerDesc);
        assertTrue(desc.isShown() && desc.getText().toString().startsWith("明清两代的皇宫"));
        // folded: the view is lower than its text's six lines
        assertTrue(desc.getHeight() < desc.getLayout().getHeight());
        // the list scrolled up to the description, under the pictures
        ((ListView) page.findViewById(R.id.ctListView)).scrollListBy(desc.getTop());
        ShadowLooper.idleMainLooper();
        for (boolean whole : new boolean[] {true, false}) {
            TestBackend.tapOnScreen(desc);
            assertTrue(TestBackend.waitFor(() -> whole == desc.getHeight() >= desc.getLayout().getHeight()));
        }
    }

    /** Around → Hotels lists the hotels of the place's city (poi/search), best rated first; a finger on one opens its page. */
    @Test
    public void aroundListsTheHotelsNearThePlace() throws Exception {
        PeMainActivity page = openPlaceOfReplies(5001, "故宫博物院");
        TestBackend.tapOnScreen(page.findViewById(R.id.peAround));
        TestBackend.tapOnScreen(TestBackend.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                page.getString(R.string.poi_around_filter_hotel)));
        Activity hotels = TestBackend.open(TestBackend.nextStarted(page));
        ViewGroup list = (ViewGroup) ((ViewGroup) hotels.findViewById(R.id.poiListRoot)).getChildAt(1);
        assertTrue(TestBackend.waitFor(() -> list.getChildCount() == 3));
        String[] best = {"北京三里屯通盈中心洲际酒店", "北京王府井希尔顿酒店", "北京前门如家酒店"};
        for (int i = 0; i < best.length; i++) {
            assertTrue(TestBackend.shows(list.getChildAt(i), best[i]));
        }
        TestBackend.tapOnScreen(TestBackend.withText(list, best[1]));
        assertTrue(TestBackend.waitFor(() -> shadowOf(hotels).peekNextStartedActivity() != null));
        View hotel = TestBackend.open(TestBackend.nextStarted(hotels)).getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(hotel, best[1])));
    }

    /** Share → WeChat sends the place's page link (book/element's webUrl); when WeChat could not send it, the user is told the share failed. */
    @Test
    public void aSharedPlaceCarriesItsLink() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        PeMainActivity page = openPlaceOfReplies(5001, "故宫博物院");
        TestBackend.tapOnScreen(page.findViewById(R.id.bkShare));
        TestBackend.tapOnScreen(TestBackend.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                page.getString(R.string.poi_share_wechat)));
        WXEntryActivity entry = TestBackend.open(TestBackend.nextStarted(page));
        SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals("http://127.0.0.1/pages/poi/500001.html", ((WXWebpageObject) sent.message.mediaObject).webpageUrl);
        SendMessageToWX.Resp answer = new SendMessageToWX.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        entry.onResp(answer); // WeChat's answer, as the SDK hands it over
        assertEquals(page.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());
    }

    /** A province's header items each show with a word; a finger on Hotels opens the hotels list (poi/search: the province names no city, so every hotel). */
    @Test
    public void aProvincesHeaderItemsShowAndOpenTheirLists() throws Exception {
        PeMainActivity page = openPlaceOfReplies(5005, "河北");
        View header = page.findViewById(R.id.ctListView);
        for (int item : new int[] {R.string.poi_province_best, R.string.peNameScenic, R.string.peNameFood, R.string.peNameHotel,
                R.string.peNameShopping, R.string.peNameEnt, R.string.poi_province_tl, R.string.poi_province_notice}) {
            assertTrue(TestBackend.shows(header, page.getString(item)));
        }
        TestBackend.tapOnScreen(page.findViewById(R.id.headerHotel));
        View hotels = TestBackend.open(TestBackend.nextStarted(page)).getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(hotels, page.getString(R.string.peNameHotel))
                && TestBackend.shows(hotels, "北京王府井希尔顿酒店")));
    }

    /** The province's Tips item opens its tips page, the one city/guideList names (indexUrl). */
    @Test
    public void aProvincesTipsOpensItsTipsPage() throws Exception {
        PeMainActivity page = openPlaceOfReplies(5005, "河北");
        // once the header is in (its notes item last), the list scrolled up to the item, under the window's bottom
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(page.findViewById(R.id.headerNoteTitle), "承德避暑山庄两日")));
        View tips = page.findViewById(R.id.headerNotice);
        ((ListView) page.findViewById(R.id.ctListView)).scrollListBy(tips.getTop());
        ShadowLooper.idleMainLooper();
        TestBackend.tapOnScreen(tips);
        assertTrue(TestBackend.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null));
        String url = TestBackend.nextStarted(page).getStringExtra(SaWebActivity.INTENT_KEY_URL);
        assertTrue(url, url.startsWith("http://mapi.example/web/tips-20002.html?"));
        // the page itself (a browser sends the query's JSON encoded)
        assertTrue(Myinfo.browse(BackendConfig.rewrite(url.substring(0, url.indexOf('?'))), null).contains("河北旅行贴士"));
    }

    /** The province's notes item (its first note, book/search) opens the list of its notes (DtBkListActivity); a finger on one opens it. */
    @Test
    public void aProvincesNotesItemOpensItsNotes() throws Exception {
        PeMainActivity page = openPlaceOfReplies(5005, "河北");
        View note = page.findViewById(R.id.headerNoteTitle);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(note, "承德避暑山庄两日")));
        // the list scrolled up to the notes item, under the window's bottom
        ((ListView) page.findViewById(R.id.ctListView)).scrollListBy(page.findViewById(R.id.headerNoteContainer).getTop());
        ShadowLooper.idleMainLooper();
        TestBackend.tapOnScreen(note);
        Activity notes = TestBackend.open(TestBackend.nextStarted(page));
        View list = notes.findViewById(R.id.listView);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(list, "承德避暑山庄两日")));
        TestBackend.tapOnScreen(TestBackend.withText(list, "承德避暑山庄两日"));
        assertTrue(TestBackend.waitFor(() -> shadowOf(notes).peekNextStartedActivity() != null));
        Activity book = TestBackend.open(TestBackend.nextStarted(notes));
        assertTrue(TestBackend.waitFor(() -> "承德避暑山庄两日".equals(text(book, R.id.titleText))));
    }
}
