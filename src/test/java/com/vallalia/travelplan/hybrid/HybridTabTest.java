/*
 * Tests the CREATE and TOUCH tabs of the home screen; each loads a hybrid page from the server.
 * homeOnCreateTab is the shared setup that HybridPayTest and HybridRulesTest also call. A page's
 * gonglue.selectCity call starts TrEnSelectCityActivity. The test builds the picked city itself,
 * forwards the result to the home screen, and reads the page's answer from the web view's last
 * evaluated JavaScript. fetch reads pages from the server directly to check what the TOUCH tab
 * loaded and how an unknown page is answered.
 */
package com.vallalia.travelplan.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lantalio.hy.hywebview.HyWebView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.fragment.GlHyCreateFragment;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.home.control.activity.HomeTab;
import com.vallalia.travelplan.network.BackendConfig;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.travelplan.control.activity.TrEnSelectCityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The CREATE tab shows its page from the server; the page asks for a city (gonglue.selectCity),
 * the city picker opens, and the city picked is answered to the page. The TOUCH tab shows the
 * server's promotion, whose page may call the app likewise.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridTabTest extends TestBackend {
    /** The home screen switched to the CREATE tab, whose page (from the server) is loaded. */
    static HomeActivity homeOnCreateTab() throws InterruptedException {
        // Both fields are set before the home screen is built, so they are in place when the
        // CREATE fragment is created. Being static, they keep these values for any later test in
        // the same class loader.
        GlHyCreateFragment.CREATE_URL = BackendConfig.apiUrl("client/create");
        GlHyCreateFragment.autoRefresh = false;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The tab must show its label before it is clicked, so a wrong view id fails here and not
        // as a timeout later.
        assertTrue(TestBackend.shows(home.findViewById(R.id.hmTabCreate), home.getString(R.string.home_tab_create)));
        home.findViewById(R.id.hmTabCreate).performClick();
        // The web view may not be in the window yet right after the click, so the helper waits for
        // it before returning.
        TestBackend.waitFor(() -> HybridPageTest.find(home, HyWebView.class) != null);
        return home;
    }

    @Test
    public void createTabPageSelectsACity() throws Exception {
        HomeActivity home = homeOnCreateTab();
        assertEquals(HomeTab.CREATE, home.currentTab);
        HyWebView web = HybridPageTest.find(home, HyWebView.class);
        assertEquals(BackendConfig.apiUrl("client/create"), shadowOf(web).getLastLoadedUrl());

        // Call id "21" must reach the picker as jsResponseId, and isAbroad from the JSON must
        // arrive as a boolean extra.
        web.dispatch("gonglue.selectCity", "21", "{\"isAbroad\":true}");
        Intent picker = TestBackend.nextStarted(home);
        assertEquals(TrEnSelectCityActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra("isAbroad", false));
        assertEquals("21", picker.getStringExtra("jsResponseId"));

        SAHotCityBean city = new SAHotCityBean();
        city.setId(10086);
        city.setName("东京");
        // The result is built here: the city goes under "intent_serializable_extra", and
        // jsResponseId "21" ties it to the page's call 21.
        Intent picked = new Intent().putExtra("intent_serializable_extra", city).putExtra("jsResponseId", "21");
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, picked);
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"cityName\":\"东京\"") && answer.contains("\"id\":\"21\""));
        // Besides the city name and the call id, the answer must not contain "ret":false.
        assertFalse(answer.contains("\"ret\":false"));
    }

    /** The HTTP status and the page the server answers at the URL. */
    private static String fetch(String url) throws Exception {
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        // Codes below 400 are read from getInputStream and all others from getErrorStream, because
        // getInputStream throws for error codes such as 404.
        try (java.util.Scanner in = new java.util.Scanner(page.getResponseCode() < 400 ? page.getInputStream() : page.getErrorStream(), "UTF-8")) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // body as one token, giving for example "404 <html>...". An empty body would make
            // next() throw NoSuchElementException.
            return page.getResponseCode() + " " + in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void touchTabLoadsTheServersPromotionWhichMayCallTheApp() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView touch = (TextView) home.findViewById(R.id.cmBarElement3);
        // The test taps the tab only after the bar element shows the promotion title "Spring
        // trips" from the server.
        TestBackend.waitFor(() -> "Spring trips".contentEquals(touch.getText()));
        home.findViewById(R.id.hmTabTouch).performClick();
        TestBackend.waitFor(() -> HybridPageTest.find(home, HyWebView.class) != null);
        HyWebView web = HybridPageTest.find(home, HyWebView.class);
        assertEquals(BackendConfig.apiUrl("hy/touch/spring.html"), shadowOf(web).getLastLoadedUrl());
        // the page is the promotion's own; a name no promotion has is a page not found, which says so
        assertTrue(fetch(shadowOf(web).getLastLoadedUrl()).contains("Spring trips"));
        String unknown = fetch(BackendConfig.apiUrl("hy/touch/no-such-page.html"));
        // The 404 answer must still be an HTML page that names the missing path.
        assertTrue(unknown, unknown.startsWith("404 ") && unknown.contains("<html") && unknown.contains("No such page: hy/touch/no-such-page.html"));

        // Even with empty JSON, the promotion page's selectCity call must start the same city
        // picker as on the CREATE page.
        web.dispatch("gonglue.selectCity", "22", "{}");
        assertEquals(TrEnSelectCityActivity.class.getName(), TestBackend.nextStarted(home).getComponent().getClassName());
    }
}
