package com.vallalia.travelplan.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.LrSignInActivity;
import com.vallalia.travelplan.activity.LrSignUpActivity;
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
 * Its sign-up page (LrSignUpActivity, mobile/register.jsp) refuses an empty or taken user name and
 * makes an account and logs it in the same way. (The WebView does not load pages under Robolectric: the test loads the page and posts
 * its form as the browser would.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class WebLoginTest extends TestBackend {
    /** The web login of MINE's header on a fresh start, logged out: MINE loads (asking to log in) and takes the tap. */
    private static LrSignInActivity loginPage() throws Exception {
        UserInfoManager.saveUserInfo(RuntimeEnvironment.getApplication(), null);
        HomeActivity home = Myinfo.home().get();
        TestBackend.tapOnScreen(home.findViewById(R.id.hmTabMine));
        View mine = home.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(mine, home.getString(R.string.atom_gl_fav_no_login))));
        TestBackend.tapOnScreen(TestBackend.withText(mine, home.getString(R.string.atom_gl_miHeaderSignIn)));
        LrSignInActivity login = TestBackend.open(TestBackend.nextStarted(home));
        assertTrue(TestBackend.shows(login.getWindow().getDecorView(), login.getString(R.string.lrLogin)));
        return login;
    }

    /** The page's answer to the posted form followed as the web view does; the screen's result once SchemaActivity closed. */
    private static int followAppLink(LrSignInActivity page, String answer, String userId) throws Exception {
        Matcher next = Pattern.compile("href=\"([^\"]+)\"").matcher(answer);
        assertTrue(next.find());
        assertTrue(page.shouldOverrideUrlLoading(null, next.group(1)));
        Intent toSchema = TestBackend.nextStarted(page);
        SchemaActivity schema = Robolectric.buildActivity(SchemaActivity.class, toSchema).setup().get();
        assertTrue(TestBackend.waitFor(schema::isFinishing));
        assertEquals(userId, UserInfoManager.getUserInfo(schema).userId);
        shadowOf(page).receiveResult(toSchema, shadowOf(schema).getResultCode(), null);
        assertTrue(page.isFinishing());
        return shadowOf(page).getResultCode();
    }

    @Test
    public void webLoginPageLogsTheUserInThroughTheAppLink() throws Exception {
        LrSignInActivity login = loginPage();
        String pageUrl = BackendConfig.rewrite(login.getIntent().getStringExtra("url"));
        assertTrue(Myinfo.browse(pageUrl, null).contains("name=\"password\""));
        assertTrue(Myinfo.browse(pageUrl, "username=lina&password=wrong").contains("Wrong user name or password"));
        assertEquals(211, followAppLink(login, Myinfo.browse(pageUrl, "username=lina&password=travel123"), "1001"));
    }

    @Test
    public void signUpFromTheLoginPageMakesTheAccountAndLogsItIn() throws Exception {
        LrSignInActivity login = loginPage();
        TestBackend.tapOnScreen(login.findViewById(R.id.atom_gl_Done));
        LrSignUpActivity signUp = TestBackend.open(TestBackend.nextStarted(login));
        String pageUrl = BackendConfig.rewrite(signUp.getIntent().getStringExtra("url"));
        assertTrue(Myinfo.browse(pageUrl, null).contains("name=\"password\""));
        assertTrue(Myinfo.browse(pageUrl, "username=&password=another1").contains("Enter a user name"));
        assertTrue(Myinfo.browse(pageUrl, "username=lina&password=another1").contains("This user name is taken"));
        String answer = Myinfo.browse(pageUrl, "username=ana&password=road2024");
        Object userId = TestBackend.store().find("users", "userName", "ana").get("userId");
        assertEquals(211, followAppLink(signUp, answer, (String) userId));
    }
}
