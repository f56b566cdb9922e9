package com.vallalia.travelplan.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.GridView;

import com.lantalio.atom.browser.HyWebBaseActivity;
import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.hywebview.HyWebView;
import com.lantalio.hy.view.HyShareDialog;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.network.BackendConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A page opened by link (hy?url=) sets its Weibo share texts and asks to share (doShare): the
 * share panel lists the apps that take text, and the Weibo app picked gets the page's texts.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridShareTest extends TestBackend {
    private String page;
    private HyWebBaseActivity pooled;
    private HyWebView web;

    /** The share plugin listens on this test's application: it is dropped with it. */
    @After
    public void dropPlugins() {
        ProjectManager.getInstance().destroyGlobalPlugins();
    }

    @Test
    public void pageSharesToTheWeiboApp() throws Exception {
        HyShareDialog dialog = sharePanel();
        GridView grid = (GridView) dialog.findViewById(R.id.gridView);
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent sent = TestBackend.nextStarted(pooled);
        assertEquals("com.sina.weibo", sent.getComponent().getPackageName());
        assertEquals("跟着攻略走, " + page, sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("北京三日游", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"id\":\"31\"") && answer.contains("\"ret\":true"));
    }

    /** An app listener on the share panel is handed the tapped channel's share texts, and taking the share over starts no app. */
    @Test
    public void listenerGetsTheTappedChannelsTexts() throws Exception {
        HyShareDialog dialog = sharePanel();
        String[] seen = new String[1];
        dialog.setOnShareItemClickListener((channel, data) -> { seen[0] = data.shareTitle; return true; });
        GridView grid = (GridView) dialog.findViewById(R.id.gridView);
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("北京三日游", seen[0]);
        assertNull(TestBackend.nextStarted(pooled));
    }

    /** With the Weibo app on the device, the page opened by link sets its Weibo share texts and asks to share: its share panel. */
    private HyShareDialog sharePanel() throws Exception {
        ResolveInfo weibo = new ResolveInfo();
        weibo.activityInfo = new ActivityInfo();
        weibo.activityInfo.packageName = "com.sina.weibo";
        weibo.activityInfo.name = "com.sina.weibo.composerinde.ComposerDispatchActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), weibo);

        page = BackendConfig.apiUrl("client/community");
        pooled = TestBackend.openLink("com.vallalia.gonglue://hy?url=" + Uri.encode(page));
        web = HybridPageTest.find(pooled, HyWebView.class);
        TestBackend.waitFor(() -> page.equals(web.getUrl()));
        web.dispatch("onMenuShareWeiboApp", "30", "{\"title\":\"北京三日游\",\"desc\":\"跟着攻略走\",\"link\":\"" + page + "\"}");
        web.dispatch("doShare", "31", "{}");
        return (HyShareDialog) ShadowDialog.getLatestDialog();
    }
}
