/*
 * Checks three account screens against server answers. Each test sets up the user itself, either
 * cleared with saveUserInfo(null) or logged in through Myinfo.login, so no test depends on
 * another's login. Texts are found in the window's views after waits, and toasts are read through
 * ShadowToast. The class runs on a screen 1000dp high.
 */
package com.vallalia.travelplan.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.LrDynamicLoginActivity;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.myinfo.activity.MiUserEditActivity;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules and error answers the account screens rest on: the MINE tab without a user, the
 * nickname rule, a wrong SMS code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AccountRulesTest extends TestBackend {
    @Test
    public void mineTabWithoutAUserOffersTheLoginAndNoFavourites() throws Exception {
        // The user is cleared before the home screen is built, so the MINE tab must show its
        // sign-in header.
        UserInfoManager.saveUserInfo(RuntimeEnvironment.getApplication(), null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.hmTabMine).performClick();
        View root = home.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.withText(root, home.getString(R.string.atom_gl_miHeaderSignIn)) != null));
        // Without a user, no "West Lake" text may appear anywhere in the window.
        assertFalse(Myinfo.texts(root).contains("West Lake"));
    }

    @Test
    public void nicknameOutsideTheRuleIsNotSent() throws Exception {
        Myinfo.login("lina", "travel123");
        MiUserEditActivity edit = TestBackend.open(new Intent(RuntimeEnvironment.getApplication(), MiUserEditActivity.class)
                .putExtra("field", 0));
        // Each of the three nicknames must be refused with miNickNameInvalid: "L" has one
        // character, "Lina Wu" has a space, and "Lina!" has a punctuation mark.
        for (String nickName : new String[] {"L", "Lina Wu", "Lina!"}) {
            // The toast is reset each round, so the wait sees this round's toast and not the one
            // from the last round.
            ShadowToast.reset();
            Myinfo.type(edit, R.id.miInfoEditNick, nickName);
            edit.findViewById(R.id.miInfoEditCommit).performClick();
            assertTrue(TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
            assertEquals(edit.getString(R.string.miNickNameInvalid), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(edit.isFinishing());
        // After all three tries the screen is still open and the stored nickname is still "Lina".
        assertEquals("Lina", UserInfoManager.getUserInfo(edit).nickName);
    }

    @Test
    public void wrongSmsCodeShowsTheServerAnswer() throws Exception {
        UserInfoManager.saveUserInfo(RuntimeEnvironment.getApplication(), null);
        LrDynamicLoginActivity sms = TestBackend.open(new Intent(RuntimeEnvironment.getApplication(), LrDynamicLoginActivity.class)
                .putExtra("mobile", "13800000003"));
        StateMasker masker = TestBackend.find(sms.getWindow().getDecorView(), StateMasker.class);
        // The code is typed only once the masker has gone, since the screen isn't ready before
        // then.
        assertTrue(TestBackend.waitFor(() -> masker.getVisibility() == View.GONE));
        Myinfo.type(sms, R.id.lrDynamicCode, "111111");
        sms.findViewById(R.id.lrExecutor).performClick();
        // The toast must carry the server's "Wrong code" text, and the screen must stay open so
        // the code can be typed again.
        assertTrue(TestBackend.waitFor(() -> "Wrong code".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(sms.isFinishing());
    }
}
