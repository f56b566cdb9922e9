package com.vallalia.travelplan.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantalio.atom.browser.HyActivityManager;
import com.lantalio.atom.browser.HyWebBaseActivity;
import com.lantalio.hy.hywebview.HyWebView;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.network.BackendConfig;
import com.vallalia.wagon.push.core.PushDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push of type 8 opens its hybrid page: the home screen hands the URL to HybridPageLauncher,
 * a pooled browser activity shows it in the "travel_gonglue" project, loaded from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridPageTest extends TestBackend {
    /** The first view of the type in the activity's window, or null. */
    static <T extends View> T find(Activity activity, Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    /** The first text view showing the text, or null. */
    @Test
    public void pushOpensItsPageInTheBrowserPool() throws Exception {
        String page = BackendConfig.apiUrl("client/community");
        PushDispatcher.getInstance().dispatch(
                "{\"activeFlag\":true,\"data\":{\"id\":8,\"pushType\":8,\"url\":\"" + page + "\"}}");
        Intent homeIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HomeActivity home = TestBackend.open(homeIntent);

        Intent poolIntent = TestBackend.nextStarted(home);
        HyWebBaseActivity pooled = TestBackend.open(poolIntent);
        HyWebView web = find(pooled, HyWebView.class);
        TestBackend.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertEquals("travel_gonglue", web.getProject().getHybridId());
        assertEquals(page, pooled.getActivityItem().getHyWebViews().get(0).getUrl());
        assertTrue(HyActivityManager.getInstance().getTopActivity() == pooled);
    }
}
