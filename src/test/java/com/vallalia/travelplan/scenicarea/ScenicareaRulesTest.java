package com.vallalia.travelplan.scenicarea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.SaBestPathMainActivity;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.network.BackendConfig;
import com.vallalia.travelplan.parser.PoiJsonParser;
import com.vallalia.travelplan.poi.view.PePropContainer;
import com.vallalia.travelplan.scenicarea.control.activity.DestCountryActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SAAlbumDetailActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The rules the scenic-area jobs rest on: which map app gets a route, how the in-app browser
 * treats the links of its pages, which screen an album link of another type opens, and a country
 * the server doesn't know.
 */
@RunWith(RobolectricTestRunner.class)
public class ScenicareaRulesTest extends TestBackend {
    /** As the older poi page's address row (a page of mode 1) hands its place's route on. */
    @Test
    public void aRouteToAPlaceGoesToBaiduMapInBaiduCoordinatesElseToTheRoutePageInABrowser() {
        Application app = RuntimeEnvironment.getApplication();
        PePropContainer props = new PePropContainer(app, null);
        props.bind(PoiJsonParser.parse("{\"poiId\":500001,\"poiType\":4,\"title\":\"故宫博物院\",\"addr\":\"景山前街4号\","
                + "\"lat\":39.9163,\"lng\":116.3972,\"blat\":39.9225,\"blng\":116.4037}"), 1);
        View address = props.findViewWithTag(3);
        address.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(null, page.getPackage());
        assertTrue(page.getDataString(), page.getDataString().contains("tocoord=39.9163,116.3972&to=故宫博物院"));

        shadowOf(app.getPackageManager()).installPackage(ScenicareaJobsTest.packageOf("com.baidu.BaiduMap"));
        address.performClick();
        Intent baiduMap = shadowOf(app).getNextStartedActivity();
        assertTrue(baiduMap.toUri(0), baiduMap.toUri(0).contains("destination=latlng:39.9225,116.4037|name:故宫博物院"));
    }

    /** A place whose name holds an "&": the route page is handed the whole name as the route's end. */
    @Test
    public void aRouteToAPlaceWhoseNameHoldsAnAmpersandHandsOnTheWholeName() {
        Application app = RuntimeEnvironment.getApplication();
        PePropContainer props = new PePropContainer(app, null);
        props.bind(PoiJsonParser.parse("{\"poiId\":500001,\"poiType\":4,\"title\":\"故宫&景山\",\"addr\":\"景山前街4号\","
                + "\"lat\":39.9163,\"lng\":116.3972,\"blat\":39.9225,\"blng\":116.4037}"), 1);
        props.findViewWithTag(3).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("故宫&景山", Uri.parse(page.getDataString()).getQueryParameter("to"));
    }

    @Test
    public void browserOpensAppLinksAsScreensClosesOnClosePageAndLoadsWebLinksInPlace() throws Exception {
        String page = System.getProperty(BackendConfig.PROPERTY) + "web/guide.html";
        SaWebActivity browser = ScenicareaJobsTest.followLink("com.vallalia.gonglue://openBrowser?url=" + Uri.encode(page));
        ShadowWebView web = shadowOf((WebView) browser.webView);

        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(browser.webView, "com.vallalia.gonglue://poi?id=500001"));
        Intent app = TestBackend.nextStarted(browser);
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("com.vallalia.gonglue://poi?id=500001", app.getDataString());

        String next = System.getProperty(BackendConfig.PROPERTY) + "web/next.html";
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(browser.webView, next));
        assertTrue(web.getLastLoadedUrl().startsWith(next));

        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(browser.webView, "com.vallalia.gonglue://closePage"));
        assertTrue(browser.isFinishing());
    }

    @Test
    public void albumLinksOfAPictureAlbumAndOfACityOpenTheAlbumDetail() throws Exception {
        SAAlbumDetailActivity album = ScenicareaJobsTest.followLink("com.vallalia.gonglue://album?id=700002&type=2");
        assertEquals(700002, album.getExtraId());
        assertTrue(TestBackend.waitFor(() -> withText(album.getWindow().getDecorView(), "北京美食") != null));

        // a city's albums (here of its food places), one tapped opens as its link does
        SAAlbumDetailActivity cityAlbums = ScenicareaJobsTest.followLink("com.vallalia.gonglue://album?id=299914&type=5&distType=6");
        ListView list = find(cityAlbums.getWindow().getDecorView(), ListView.class);
        assertTrue(TestBackend.waitFor(() -> list.getAdapter().getCount() > 0));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("北京美食".equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
            }
        }
        assertEquals(700002, TestBackend.<SAAlbumDetailActivity>open(TestBackend.nextStarted(cityAlbums)).getExtraId());

        // a city with no such albums (杭州): the page is titled and says it has none
        SAAlbumDetailActivity none = ScenicareaJobsTest.followLink("com.vallalia.gonglue://album?id=300058&type=4&distType=0");
        View page = none.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(page, none.getString(R.string.masker_state_no_data))));
        assertTrue(TestBackend.shows(page, none.getString(R.string.sa_album_list)));
    }

    /**
     * A country the server doesn't know: the page says so under its title, which names it at the top, with no
     * list nor filter bar under the cover, and its retry asks again (the server knows it by then).
     */
    @Test
    public void countryTheServerDoesNotKnowSaysSoAndItsRetryAsksAgain() throws Exception {
        DestCountryActivity country = ScenicareaJobsTest.followLink("com.vallalia.gonglue://country?id=29999&name=某国");
        View masker = country.findViewById(R.id.loadingMasker);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(masker, country.getString(R.string.masker_state_no_network))));
        View title = country.findViewById(R.id.customTitle);
        assertTrue(TestBackend.shows(title, "某国"));
        int[] top = new int[2];
        int[] titleAt = new int[2];
        int[] coverAt = new int[2];
        country.findViewById(android.R.id.content).getLocationInWindow(top);
        title.getLocationInWindow(titleAt);
        masker.getLocationInWindow(coverAt);
        assertTrue(titleAt[1] == top[1] && coverAt[1] >= titleAt[1] + title.getHeight());
        assertFalse(country.findViewById(R.id.recyclerView).isShown());
        assertFalse(TestBackend.shows(country.getWindow().getDecorView(), country.getString(R.string.dest_filterbar_left_title)));

        Map<String, Object> known = new HashMap<String, Object>(TestBackend.store().find("districts", "id", 20001));
        known.put("id", 29999);
        known.put("name", "某国");
        TestBackend.store().insert("districts", known);
        TestBackend.tapOnScreen(withText(masker, country.getString(R.string.masker_state_no_network_retry)));
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(country.findViewById(R.id.recyclerView), "某国") && !masker.isShown()));
    }

    @Test
    public void albumTheServerDoesNotKnowShowsNoDataAndNoDays() throws Exception {
        SaBestPathMainActivity album = ScenicareaJobsTest.followLink("com.vallalia.gonglue://album?id=799999&type=1");
        // the screen's masker (shown loading while the album is asked for)
        StateMasker masker = find(album.getWindow().getDecorView(), StateMasker.class);
        // the server's error answer shows the "no data" masker (9), not the no-network one
        assertTrue(TestBackend.waitFor(() -> masker.viewState != 5));
        assertEquals(9, masker.viewState);
        assertTrue(masker.isShown() && masker.getHeight() > 0);
        assertEquals(null, ((RecyclerView) album.findViewById(R.id.bestPathContainer)).getAdapter());
    }
}
