/*
 * Robolectric tests that dispatch JS bridge calls into a hybrid web view and record what comes
 * out. setUp builds a plain activity and a loading web view bound to the "bridge_test" project.
 * The project's bridge handler records each answer's id, success and code, while a plugin handler
 * records host actions and messages, and the page starts at a local client URL. Each test
 * dispatches a handler name, a response id and JSON parameters, then checks what reached the host
 * and what was answered. These checks include the error codes for bad parameters, unknown handlers
 * and pages of another host.
 */
package com.lantalio.hy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.hy.HyBrowserSetup;
import com.lantalio.hy.base.IBridgeHandler;
import com.lantalio.hy.context.IHyWebView;
import com.lantalio.hy.context.PluginHandler;
import com.lantalio.hy.hywebview.HyLoadingWebView;
import com.lantalio.hy.hywebview.HyWebView;
import com.vallalia.travelplan.hy.plugin.GlHyInsidePlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The JS bridge of hybrid pages: a page's call reaches the plugin that names it, the plugin hands
 * host actions to the page's plugin handler, and the answer goes back through the project's bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridBridgeTest {

    /**
     * Keeps only the fields of a bridge response that the tests assert on.
     */
    static final class Answer {
        final String id;
        final boolean success;
        final int code;

        Answer(String id, boolean success, int code) {
            this.id = id;
            this.success = success;
            this.code = code;
        }
    }

    /**
     * JUnit makes a new instance per test, so these lists start empty each time.
     */
    final List<Answer> answers = new ArrayList<Answer>();
    final List<String> hostActions = new ArrayList<String>();
    final List<Object> hostMessages = new ArrayList<Object>();
    HyWebView web;
    Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        HyBrowserSetup.init(activity.getApplication());
        HyLoadingWebView view = new HyLoadingWebView(activity);
        // The project comes from the shared ProjectManager, so each setUp sets its bridge again to
        // write into this instance's lists.
        Project project = ProjectManager.getInstance().getProject("bridge_test");
        project.setBridge(new IBridgeHandler() {
            @Override
            public void response(IHyWebView webView, String id, boolean success, int code, String message, JSONObject data) {
                answers.add(new Answer(id, success, code));
            }

            @Override
            public void sendEvent(IHyWebView webView, String event, JSONObject data) {
            }
        });
        view.setProject(project);
        view.setPluginHandler(new PluginHandler() {
            @Override
            public void receive(String action, Object msg) {
                hostActions.add(action);
                hostMessages.add(msg);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
            }
        });
        // The cast assumes the loading view wraps a HyWebView; the tests dispatch on it directly.
        web = (HyWebView) view.getHyIWebView();
        web.loadUrl("http://127.0.0.1/client/create");
    }

    /** The share plugin listens on this test's application: it is dropped with it. */
    @After
    public void dropPlugins() {
        // Also removes plugins a test adds, so the qpay test's plugin does not carry into later
        // tests.
        ProjectManager.getInstance().destroyGlobalPlugins();
    }

    @Test
    public void webviewOpenGoesToTheHostAndIsAnswered() {
        web.dispatch("webview.open", "1", "{\"url\":\"http://127.0.0.1/client/community\"}");
        assertEquals(Collections.singletonList("webview.open"), hostActions);
        assertEquals(1, answers.size());
        assertEquals("1", answers.get(0).id);
        assertTrue(answers.get(0).success);
    }

    @Test
    public void webviewOpenWithoutUrlIsAnError() {
        // An empty url counts as missing: nothing reaches the host and the answer fails with
        // 10004.
        web.dispatch("webview.open", "2", "{\"url\":\"\"}");
        assertTrue(hostActions.isEmpty());
        assertFalse(answers.get(0).success);
        assertEquals(10004, answers.get(0).code);
    }

    @Test
    public void backToAPageThatIsNotOpenIsOnlyAnError() {
        web.dispatch("webview.back", "8", "{\"name\":\"orders\"}");
        assertTrue(hostActions.isEmpty());
        assertEquals(1, answers.size());
        assertEquals(20401, answers.get(0).code);
    }

    @Test
    public void unknownHandlerIsAnError() {
        // dispatch accepts null parameters; the unknown name alone yields 10001.
        web.dispatch("no.such.handler", "3", null);
        assertEquals(10001, answers.get(0).code);
    }

    @Test
    public void pageOfAnUnknownHostMayNotCallHostHandlers() {
        // After the page moves to another host, a host handler call is refused with -1 before the
        // plugin handler sees it.
        web.loadUrl("http://elsewhere.example/page");
        web.dispatch("gonglue.login", "4", "{}");
        assertTrue(hostActions.isEmpty());
        assertEquals(-1, answers.get(0).code);
    }

    @Test
    public void pageSharesBySms() {
        // The SMS body joins desc and link with a space; the title is left out.
        web.dispatch("shareSMS", "5", "{\"title\":\"t\",\"desc\":\"my plan\",\"link\":\"http://127.0.0.1/p/1\"}");
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("my plan http://127.0.0.1/p/1", sms.getStringExtra("sms_body"));
        assertTrue(answers.get(0).success);
    }

    @Test
    public void qpayWaitsForTheTabAndIsAnsweredOnce() {
        List<String> plugins = new ArrayList<String>();
        plugins.add(GlHyInsidePlugin.class.getName());
        ProjectManager.getInstance().addGlobalPlugins(plugins);
        web.dispatch("gonglue.qpay", "7", "{\"payToken\":\"PT1001\"}");
        assertEquals(Collections.singletonList("gonglue.qpay"), hostActions);
        // The response id travels to the host in the message, so the host can answer later by id.
        assertEquals("7", ((JSONObject) hostMessages.get(0)).getString("jsResponseId"));
        assertTrue(answers.isEmpty());

        // Reported twice with the same id; only the first produces an answer.
        ProjectManager.getInstance().setJsResponseResultError("7", 10004, "参数错误", null);
        ProjectManager.getInstance().setJsResponseResultError("7", 10004, "参数错误", null);
        assertEquals(1, answers.size());
        assertEquals(10004, answers.get(0).code);
    }
}
