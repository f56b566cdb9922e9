package com.vallalia.travelplan.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.login.activity.LrSimpleLoginActivity;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.BackendConfig;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;

/**
 * Password login on LrSimpleLoginActivity against the stand-in server's users (data.json): the
 * right password logs the user in, a wrong one leaves no user and shows the server's error.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer();
        System.setProperty(BackendConfig.PROPERTY, server.start(0));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(BackendConfig.PROPERTY);
    }

    /** Types the account, password and a captcha and taps the login button; waits for the answer. */
    private static LrSimpleLoginActivity login(String account, String password) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UserInfoManager.saveUserInfo(app, null);
        LrSimpleLoginActivity activity = Robolectric.buildActivity(LrSimpleLoginActivity.class)
                .setup().windowFocusChanged(true).get();
        // the user types into the fields, so one of them has the focus (as on a device)
        // Robolectric's activity reports as current focus only what setCurrentFocus was given
        View field = activity.findViewById(R.id.lrAccount);
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        ((TextView) activity.findViewById(R.id.lrAccount)).setText(account);
        ((TextView) activity.findViewById(R.id.lrPassword)).setText(password);
        ((TextView) activity.findViewById(R.id.lrCaptchaCode)).setText("abcd");
        activity.findViewById(R.id.lrExecutor).performClick();
        for (int s = 0; s < 50 && !activity.isFinishing() && ShadowToast.getTextOfLatestToast() == null; s++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return activity;
    }

    @Test
    public void rightPasswordLogsIn() throws Exception {
        LrSimpleLoginActivity activity = login("lina", "travel123");
        assertTrue(activity.isFinishing());
        UserInfo user = UserInfoManager.getUserInfo(RuntimeEnvironment.getApplication());
        assertNotNull(user);
        assertEquals("1001", user.userId);
        assertEquals("lina", user.userName);
        assertNotNull(user.sessionKey);
    }

    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        LrSimpleLoginActivity activity = login("lina", "wrong");
        assertFalse(activity.isFinishing());
        assertNull(UserInfoManager.getUserInfo(RuntimeEnvironment.getApplication()));
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
    }
}
