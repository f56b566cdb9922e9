package com.vallalia.travelplan.scenicarea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.SaBestPathMainActivity;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.network.BackendConfig;
import com.vallalia.travelplan.scenicarea.control.activity.SAAlbumDetailActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.util.navi.NaviLauncher;
import com.vallalia.travelplan.scenicarea.util.navi.SaLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The rules the scenic-area jobs rest on: which map app gets a route, how the in-app browser
 * treats the links of its pages, and which screen an album link of another type opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ScenicareaRulesTest extends TestBackend {
    @Test
    public void aRouteGoesToBaiduMapInBaiduCoordinatesElseToTheRoutePageInABrowser() {
        Application app = RuntimeEnvironment.getApplication();
        SaLocation amap = new SaLocation(39.9163, 116.3972);
        SaLocation baidu = new SaLocation(39.9225, 116.4037);
        assertTrue(NaviLauncher.launch(app, amap, baidu, "故宫博物院"));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(null, page.getPackage());
        assertTrue(page.getDataString(), page.getDataString().contains("tocoord=39.9163,116.3972&to=故宫博物院"));

        shadowOf(app.getPackageManager()).installPackage(ScenicareaJobsTest.packageOf("com.baidu.BaiduMap"));
        assertTrue(NaviLauncher.launch(app, amap, baidu, "故宫博物院"));
        Intent baiduMap = shadowOf(app).getNextStartedActivity();
        assertTrue(baiduMap.toUri(0), baiduMap.toUri(0).contains("destination=latlng:39.9225,116.4037|name:故宫博物院"));
    }

    @Test
    public void browserOpensAppLinksAsScreensClosesOnClosePageAndLoadsWebLinksInPlace() throws Exception {
        String page = System.getProperty(BackendConfig.PROPERTY) + "web/guide.html";
        SaWebActivity browser = ScenicareaJobsTest.openLink("com.vallalia.gonglue://openBrowser?url=" + Uri.encode(page));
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
    public void albumLinkOfAPictureAlbumOpensTheAlbumDetail() throws Exception {
        SAAlbumDetailActivity album = ScenicareaJobsTest.openLink("com.vallalia.gonglue://album?id=700002&type=2");
        assertEquals(700002, album.getExtraId());
    }

    @Test
    public void albumTheServerDoesNotKnowShowsNoDataAndNoDays() throws Exception {
        SaBestPathMainActivity album = ScenicareaJobsTest.openLink("com.vallalia.gonglue://album?id=799999&type=1");
        StateMasker masker = (StateMasker) album.findViewById(R.id.stateMasker);
        // the server's error answer shows the "no data" masker (9), not the no-network one
        assertTrue(TestBackend.waitFor(() -> masker.viewState == 9 || masker.viewState == 5));
        assertEquals(9, masker.viewState);
        assertEquals(null, ((RecyclerView) album.findViewById(R.id.bestPathContainer)).getAdapter());
    }
}
