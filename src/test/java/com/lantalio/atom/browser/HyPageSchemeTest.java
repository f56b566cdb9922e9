/*
 * Robolectric tests of hybrid page navigation. The first starts the main activity with a view
 * intent whose hy link carries an encoded page URL and a name. It checks that the activity starts
 * a pooled web activity with that link in "params", builds that activity from the intent, and
 * checks that its item holds one web view with the page and name, registered under the name. The
 * others push a second page and go back by name, and finish a page through webview.back with
 * result data.
 */
package com.lantalio.atom.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.lantalio.atom.browser.activity.HyWebActivity01;
import com.lantalio.hy.hywebview.HyWebView;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.hy.HyBrowserSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The "hy?url=" scheme: HyMainActivity hands the page to a free pooled activity, which shows it
 * in a HyView with the page's name and URL.
 */
@RunWith(RobolectricTestRunner.class)
public class HyPageSchemeTest {

    @Test
    public void hySchemeOpensThePageInThePool() throws Exception {
        HyBrowserSetup.init(RuntimeEnvironment.getApplication());
        String page = "http://127.0.0.1/client/create";
        // Uri.encode escapes the page URL's colon and slashes so it stays one query value.
        Intent schemeIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("com.vallalia.gonglue://hy?url=" + Uri.encode(page) + "&name=create"));
        HyMainActivity main = Robolectric.buildActivity(HyMainActivity.class, schemeIntent).setup().get();

        Intent poolIntent = shadowOf(main).getNextStartedActivity();
        assertNotNull(poolIntent);
        // Only the prefix is checked, so any HyWebActivity class in that package passes.
        assertTrue(poolIntent.getComponent().getClassName().startsWith(HyWebActivity01.class.getPackage().getName() + ".HyWebActivity"));
        assertTrue(poolIntent.getStringExtra("params").contains("hy?url="));

        // Loaded by name so the test builds exactly the class the main activity picked.
        Class<? extends HyWebBaseActivity> poolClass = Class.forName(poolIntent.getComponent().getClassName())
                .asSubclass(HyWebBaseActivity.class);
        HyWebBaseActivity pooled = Robolectric.buildActivity(poolClass, poolIntent).setup().get();
        // Runs the main looper's queued tasks so posted work is done before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        HyActivityManager.ActivityItem item = pooled.getActivityItem();
        assertEquals(1, item.getHyWebViews().size());
        assertEquals(page, item.getHyWebViews().get(0).getUrl());
        assertEquals("create", item.getHyWebViews().get(0).getName());
        // Identity check: the manager must hand back this very item for the name.
        assertTrue(HyActivityManager.getInstance().hasWebView("create") == item);
    }

    @Test
    public void webviewBackByNameReturnsToThatPage() {
        HyBrowserSetup.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent();
        intent.putExtra("params", "com.vallalia.gonglue://hy?url=" + Uri.encode("http://127.0.0.1/a") + "&name=first");
        HyWebActivity01 pooled = Robolectric.buildActivity(HyWebActivity01.class, intent).setup().get();
        // Opens a second page in the same activity through the API path.
        pooled.openFromApi("{\"url\":\"http://127.0.0.1/b\",\"name\":\"second\"}");
        assertEquals(2, pooled.getActivityItem().getHyWebViews().size());

        pooled.backTo("first", null);
        assertEquals(1, pooled.getActivityItem().getHyWebViews().size());
        assertEquals("first", pooled.getActivityItem().getHyWebViews().get(0).getName());
    }

    @Test
    public void pageClosesWithItsResult() {
        HyBrowserSetup.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent();
        intent.putExtra("params", "com.vallalia.gonglue://hy?url=" + Uri.encode("http://127.0.0.1/a") + "&name=first");
        HyWebActivity01 pooled = Robolectric.buildActivity(HyWebActivity01.class, intent).setup().get();
        // Advances one second of fake time so delayed work runs before the web view is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        HyWebView web = TestBackend.find(pooled.getWindow().getDecorView(), HyWebView.class);

        web.dispatch("webview.back", "1", "{\"data\":{\"city\":\"北京\",\"coupon\":null}}");
        assertTrue(pooled.isFinishing());
        assertEquals("北京", shadowOf(pooled).getResultIntent().getStringExtra("city"));
    }
}
