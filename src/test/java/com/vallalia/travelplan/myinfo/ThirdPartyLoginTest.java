package com.vallalia.travelplan.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.login.activity.LoginActivity;
import com.vallalia.travelplan.login.activity.LrBindQunarActivity;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import java.lang.reflect.Method;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Weibo login on LoginActivity (the Weibo SDK stand-in signs in at once): the auth web view opens
 * the backend's OAuth client page (oauth-client/sina/login), whose answer for an unbound Weibo
 * account sends the user to LrBindQunarActivity; logging in there binds it (user/bind), and the
 * next Weibo login answers that account. (The WebView does not load pages under Robolectric: the
 * test loads the page and hands its text to the page's AuthorityParser, as the web view client does.)
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestBackend.start();
    }

    @AfterClass
    public static void stopServer() {
        TestBackend.stop();
    }

    @Test
    public void weiboAccountIsBoundToTheAppAccount() throws Exception {
        UserInfoManager.saveUserInfo(RuntimeEnvironment.getApplication(), null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.lrThirdWeibo).performClick();
        WebView auth = (WebView) login.findViewById(R.id.lrAuthorityView);
        String authUrl = shadowOf(auth).getLastLoadedUrl();
        Object parser = shadowOf(auth).getJavascriptInterface("AuthorityParser");
        Method pageText = parser.getClass().getMethod("get", String.class);
        pageText.setAccessible(true);
        pageText.invoke(parser, Myinfo.browse(authUrl, null));

        Intent toBind = TestBackend.nextStarted(login);
        assertEquals(LrBindQunarActivity.class.getName(), toBind.getComponent().getClassName());
        LrBindQunarActivity bind = TestBackend.open(toBind);
        Myinfo.type(bind, R.id.lrAccount, "lina");
        Myinfo.type(bind, R.id.lrPassword, "travel123");
        Myinfo.type(bind, R.id.lrCaptchaCode, "abcd");
        bind.findViewById(R.id.lrExecutor).performClick();
        assertTrue(TestBackend.waitFor(bind::isFinishing));
        assertEquals(211, shadowOf(bind).getResultCode());

        assertTrue(Myinfo.browse(authUrl, null).contains("\"userId\":\"1001\""));
    }
}
