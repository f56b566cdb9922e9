package com.vallalia.travelplan.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.LrStrangerActivity;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.login.activity.LoginActivity;
import com.vallalia.travelplan.login.activity.LrBindMobileActivity;
import com.vallalia.travelplan.login.activity.LrBindQunarActivity;
import com.vallalia.travelplan.myinfo.control.JsonParser;
import com.vallalia.travelplan.myinfo.control.activity.ThirdPartyOauthActivity;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.myinfo.model.UserManager;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Json;

/**
 * Weibo login on LoginActivity (the Weibo SDK stand-in signs in at once): the auth web view opens
 * the backend's OAuth client page (oauth-client/sina/login), whose answer for an unbound Weibo
 * account sends the user to LrBindQunarActivity; logging in there binds it (user/bind), and the
 * next Weibo login answers that account. (The WebView does not load pages under Robolectric: the
 * test loads the page and hands its text to the page's AuthorityParser, as the web view client does.)
 * The bind link (com.vallalia.gonglue://bind) opens LrBindMobileActivity, which sets a new mobile
 * with the code sent to it (user/updateMobile, user/updateContactVerify). The older login screen
 * (myinfo.control.activity.LoginActivity) signs in with Weibo through ThirdPartyOauthActivity, an
 * unbound Weibo account through the same binding.
 * Baidu (no SDK) follows the redirect of oauth-client/baidu/login to Baidu's sign-in page in the
 * auth web view, whose "Allow" goes back to the OAuth client page and signs in the bound account.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest extends TestBackend {
    @Test
    public void weiboAccountIsBoundToTheAppAccount() throws Exception {
        UserInfoManager.saveUserInfo(RuntimeEnvironment.getApplication(), null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the third-party buttons carry their names
        View root = login.getWindow().getDecorView();
        for (int name : new int[] {R.string.lr_third_wx, R.string.lr_third_qq, R.string.lr_third_weibo, R.string.lr_third_baidu}) {
            assertTrue(TestBackend.shows(root, login.getString(name)));
        }
        TestBackend.tapOnScreen(TestBackend.withText(root, login.getString(R.string.lr_third_weibo)));
        WebView auth = (WebView) login.findViewById(R.id.lrAuthorityView);
        String authUrl = shadowOf(auth).getLastLoadedUrl();
        parseLoadedPage(auth);

        Intent toBind = TestBackend.nextStarted(login);
        assertEquals(LrBindQunarActivity.class.getName(), toBind.getComponent().getClassName());
        LrBindQunarActivity bind = TestBackend.open(toBind);
        Myinfo.logInOn(bind, "lina", "travel123");
        assertTrue(TestBackend.waitFor(bind::isFinishing));
        assertEquals(211, shadowOf(bind).getResultCode());

        assertTrue(Myinfo.browse(authUrl, null).contains("\"userId\":\"1001\""));
    }

    /** The loaded OAuth client page's text handed to its AuthorityParser, as the view's client does once it has loaded. */
    private static void parseLoadedPage(WebView auth) throws Exception {
        Object parser = shadowOf(auth).getJavascriptInterface("AuthorityParser");
        Method pageText = parser.getClass().getMethod("get", String.class);
        pageText.setAccessible(true);
        pageText.invoke(parser, Myinfo.browse(shadowOf(auth).getLastLoadedUrl(), null));
    }

    @Test
    public void baiduSignsInThroughItsPageToTheBoundAccount() throws Exception {
        UserInfoManager.saveUserInfo(RuntimeEnvironment.getApplication(), null);
        // Zhou's Baidu account is bound to his account
        TestBackend.store().insert("oauth_accounts", Json.map("provider", "baidu", "extUserId", "baidu-user", "userId", "1002"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestBackend.tapOnScreen(TestBackend.withText(login.getWindow().getDecorView(), login.getString(R.string.lr_third_baidu)));
        // the redirect of oauth-client/baidu/login opens Baidu's page in the auth view, shown once it starts;
        // its link goes on inside the view, as the view's client has it
        WebView auth = (WebView) login.findViewById(R.id.lrAuthorityView);
        assertTrue(TestBackend.waitFor(() -> String.valueOf(shadowOf(auth).getLastLoadedUrl()).endsWith("/baidu/authorize")));
        shadowOf(auth).getWebViewClient().onPageStarted(auth, shadowOf(auth).getLastLoadedUrl(), null);
        assertTrue(auth.isShown());
        Matcher allow = Pattern.compile("href=\"([^\"]+)\"").matcher(Myinfo.browse(shadowOf(auth).getLastLoadedUrl(), null));
        assertTrue(allow.find());
        assertTrue(shadowOf(auth).getWebViewClient().shouldOverrideUrlLoading(auth, allow.group(1)));
        parseLoadedPage(auth);
        assertTrue(login.isFinishing());
        assertEquals("1002", TestBackend.store().userOfSession(UserInfoManager.getUserInfo(login).sessionKey));
    }

    /** Baidu's sign-in request waits for the server off the screen's thread: the tap is done before the server answers. */
    @Test
    public void baiduSignInDoesNotHoldTheScreenWhileTheServerAnswers() throws Exception {
        UserInfoManager.saveUserInfo(RuntimeEnvironment.getApplication(), null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CountDownLatch answer = TestBackend.holdNext("oauth-client/baidu/login");
        TestBackend.tapOnScreen(TestBackend.withText(login.getWindow().getDecorView(), login.getString(R.string.lr_third_baidu)));
        WebView auth = (WebView) login.findViewById(R.id.lrAuthorityView);
        assertFalse(String.valueOf(shadowOf(auth).getLastLoadedUrl()).endsWith("/baidu/authorize"));
        answer.countDown();
        assertTrue(TestBackend.waitFor(() -> String.valueOf(shadowOf(auth).getLastLoadedUrl()).endsWith("/baidu/authorize")));
    }

    /** Baidu's sign-in request that can't reach the server says the login failed. */
    @Test
    public void baiduSignInThatCannotReachTheServerSaysSo() throws Exception {
        UserInfoManager.saveUserInfo(RuntimeEnvironment.getApplication(), null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestBackend.stopServer();
        try {
            TestBackend.tapOnScreen(TestBackend.withText(login.getWindow().getDecorView(), login.getString(R.string.lr_third_baidu)));
            assertTrue(TestBackend.waitFor(() -> login.getString(R.string.lrFail).equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            TestBackend.start();
        }
    }

    /** The stranger sign-in screen's Baidu request waits for the server off the screen's thread as well. */
    @Test
    public void strangerScreenBaiduSignInDoesNotHoldTheScreen() throws Exception {
        UserInfoManager.saveUserInfo(RuntimeEnvironment.getApplication(), null);
        LrStrangerActivity stranger = TestBackend.open(new Intent(RuntimeEnvironment.getApplication(), LrStrangerActivity.class));
        CountDownLatch answer = TestBackend.holdNext("oauth-client/baidu/login");
        TestBackend.tapOnScreen(stranger.findViewById(R.id.lrStrangerBaidu));
        WebView auth = (WebView) stranger.findViewById(R.id.lrStrangerAuthView);
        assertFalse(String.valueOf(shadowOf(auth).getLastLoadedUrl()).endsWith("/baidu/authorize"));
        answer.countDown();
        assertTrue(TestBackend.waitFor(() -> String.valueOf(shadowOf(auth).getLastLoadedUrl()).endsWith("/baidu/authorize")));
    }

    @Test
    public void bindLinkSetsANewMobile() throws Exception {
        Myinfo.login("lina", "travel123");
        HomeActivity home = TestBackend.openLink("com.vallalia.gonglue://bind");
        LrBindMobileActivity bind = TestBackend.open(TestBackend.nextStarted(home));
        Myinfo.type(bind, R.id.lrMobile, "13900000009");
        bind.findViewById(R.id.lrSend).performClick();
        assertTrue(TestBackend.waitFor(() -> Myinfo.answered(bind, "lrBindMobileDelegateDC")));
        Myinfo.type(bind, R.id.lrCaptchaCode, "802468");
        bind.findViewById(R.id.lrExecutor).performClick();
        assertTrue(TestBackend.waitFor(bind::isFinishing));
        assertEquals("13900000009", UserInfoManager.getUserInfo(bind).mobile);
    }

    /** The number kept is the one the code was sent to, though the field was edited after the send. */
    @Test
    public void bindKeepsTheNumberTheCodeWasSentTo() throws Exception {
        TestBackend.store().insert("sms_codes", Json.map("mobile", "13900000007", "code", "802470"));
        Myinfo.login("lina", "travel123");
        HomeActivity home = TestBackend.openLink("com.vallalia.gonglue://bind");
        LrBindMobileActivity bind = TestBackend.open(TestBackend.nextStarted(home));
        Myinfo.type(bind, R.id.lrMobile, "13900000007");
        TestBackend.tapOnScreen(bind.findViewById(R.id.lrSend));
        assertTrue(TestBackend.waitFor(() -> Myinfo.answered(bind, "lrBindMobileDelegateDC")));
        Myinfo.type(bind, R.id.lrMobile, "13900000006");
        Myinfo.type(bind, R.id.lrCaptchaCode, "802470");
        TestBackend.tapOnScreen(bind.findViewById(R.id.lrExecutor));
        assertTrue(TestBackend.waitFor(bind::isFinishing));
        assertEquals("13900000007", UserInfoManager.getUserInfo(bind).mobile);
    }

    @Test
    public void olderLoginScreenSignsInWithWeibo() throws Exception {
        UserInfoManager.saveUserInfo(RuntimeEnvironment.getApplication(), null);
        com.vallalia.travelplan.myinfo.control.activity.LoginActivity login = Robolectric.buildActivity(
                com.vallalia.travelplan.myinfo.control.activity.LoginActivity.class).setup().get();
        Myinfo.type(login, R.id.login_username, "");
        login.findViewById(R.id.sina_login).performClick();
        Intent toOauth = TestBackend.nextStarted(login);
        ThirdPartyOauthActivity oauth = TestBackend.open(toOauth);
        WebView page = (WebView) oauth.findViewById(R.id.webview);
        Object viewer = shadowOf(page).getJavascriptInterface("HtmlViewer");
        ((JsonParser) viewer).parseLoginJson(Myinfo.browse(shadowOf(page).getLastLoadedUrl(), null));
        // the Weibo account is bound to no account yet: binding logs in to one first
        Intent toBind = TestBackend.nextStarted(oauth);
        assertEquals(LrBindQunarActivity.class.getName(), toBind.getComponent().getClassName());
        LrBindQunarActivity bind = TestBackend.open(toBind);
        Myinfo.logInOn(bind, "zhou", "pass456");
        assertTrue(TestBackend.waitFor(bind::isFinishing));
        shadowOf(oauth).receiveResult(toBind, shadowOf(bind).getResultCode(), null);
        assertTrue(oauth.isFinishing());
        assertEquals(1000, shadowOf(oauth).getResultCode());

        shadowOf(login).receiveResult(toOauth, 1000, null);
        assertTrue(login.isFinishing());
        assertEquals("1002", UserManager.getUser(login).getUserId());
        assertEquals("1002", TestBackend.store().userOfSession(UserManager.getSessionKey(login)));
    }
}
