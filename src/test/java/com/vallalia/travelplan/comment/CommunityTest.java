package com.vallalia.travelplan.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.CtBatchActivity;
import com.vallalia.travelplan.activity.GlCreateActivity;
import com.vallalia.travelplan.community.TouchCommunityActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older create page (GlCreateActivity, which nothing in this version opens): its header shows
 * the entries the server configures (book.config through batch/run), the smart entry opens its
 * page and the review entry the batch review screen. The older forum screen keeps the forum's
 * links in its own page.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest extends TestBackend {
    @Test
    public void theCreatePageShowsTheServersEntries() throws Exception {
        TestBackend.loginAs("1001");
        GlCreateActivity create = Robolectric.buildActivity(GlCreateActivity.class).setup().windowFocusChanged(true).get();
        View root = create.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> MyCommentsTest.findHolding(MyCommentsTest.layout(root), "Smart guide") != null));

        MyCommentsTest.findHolding(root, "Smart guide").performClick();
        Intent smart = TestBackend.nextStarted(create);
        assertEquals(SaWebActivity.class.getName(), smart.getComponent().getClassName());
        assertEquals("http://127.0.0.1/pages/gl/smart.html", smart.getStringExtra(SaWebActivity.INTENT_KEY_URL));

        MyCommentsTest.findHolding(root, create.getString(R.string.atom_gl_createComment)).performClick();
        assertEquals(CtBatchActivity.class.getName(), TestBackend.nextStarted(create).getComponent().getClassName());
    }

    @Test
    public void aForumLinkStaysInThePage() throws Exception {
        TouchCommunityActivity forum = Robolectric.buildActivity(TouchCommunityActivity.class).setup().get();
        // no history yet: back is off
        assertFalse(forum.findViewById(R.id.navi_back).isEnabled());
        assertTrue(shadowOf(forum.webView).getWebViewClient().shouldOverrideUrlLoading(forum.webView, "http://127.0.0.1/bbs/thread-1.html"));
        assertEquals("http://127.0.0.1/bbs/thread-1.html", shadowOf(forum.webView).getLastLoadedUrl());
    }
}
