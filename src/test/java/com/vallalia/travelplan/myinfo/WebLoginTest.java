package com.vallalia.travelplan.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.LrSignInActivity;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.home.control.activity.SchemaActivity;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.BackendConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The MINE header's sign-in opens the web login page (LrSignInActivity). The page, served by the
 * stand-in server, takes the user name and password and goes on to
 * com.vallalia.gonglue://synLoginForTouch?..., which the login screen hands to SchemaActivity;
 * user/info with that session makes the user the app's user, and the login screen closes with 211.
 * (The WebView does not load pages under Robolectric: the test loads the page and posts its form
 * as the browser would.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class WebLoginTest extends TestBackend {
    @Test
    public void webLoginPageLogsTheUserInThroughTheAppLink() throws Exception {
        UserInfoManager.saveUserInfo(RuntimeEnvironment.getApplication(), null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.hmTabMine).performClick();
        String signIn = home.getString(R.string.atom_gl_miHeaderSignIn);
        TestBackend.waitFor(() -> TestBackend.withText(home.getWindow().getDecorView(), signIn) != null);
        TestBackend.withText(home.getWindow().getDecorView(), signIn).performClick();
        LrSignInActivity login = TestBackend.open(TestBackend.nextStarted(home));

        String pageUrl = BackendConfig.rewrite(login.getIntent().getStringExtra("url"));
        assertTrue(Myinfo.browse(pageUrl, null).contains("name=\"password\""));
        assertTrue(Myinfo.browse(pageUrl, "username=lina&password=wrong").contains("Wrong user name or password"));
        Matcher next = Pattern.compile("href=\"([^\"]+)\"").matcher(Myinfo.browse(pageUrl, "username=lina&password=travel123"));
        assertTrue(next.find());

        assertTrue(login.shouldOverrideUrlLoading(null, next.group(1)));
        Intent toSchema = TestBackend.nextStarted(login);
        SchemaActivity schema = Robolectric.buildActivity(SchemaActivity.class, toSchema).setup().get();
        assertTrue(TestBackend.waitFor(schema::isFinishing));
        assertEquals("1001", UserInfoManager.getUserInfo(schema).userId);

        shadowOf(login).receiveResult(toSchema, shadowOf(schema).getResultCode(), null);
        assertTrue(login.isFinishing());
        assertEquals(211, shadowOf(login).getResultCode());
    }
}
