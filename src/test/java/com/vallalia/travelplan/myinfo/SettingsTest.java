package com.vallalia.travelplan.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.myinfo.activity.MiFeedbackActivity;
import com.vallalia.travelplan.myinfo.activity.MiInvActivity;
import com.vallalia.travelplan.myinfo.activity.MiSettingActivity;
import com.vallalia.travelplan.myinfo.model.NetworkSettings;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Json;

/**
 * The MINE header's settings (MiSettingActivity): a tap turns each switch off and its stored
 * setting to 0; the "clear cache" row clears the cache once confirmed; a confirmed log-out forgets the user, and the MINE tab then offers to log in again and shows none of the user's tags. The header's feedback (MiFeedbackActivity) is sent with
 * feedback/add; its invitation (MiInvActivity) sends the rule's text (activity/rule) with the
 * user's link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SettingsTest extends TestBackend {
    @Test
    public void cacheIsClearedAndLogOutFromTheSettingsLeavesTheMineTabSignedOut() throws Exception {
        Myinfo.login("lina", "travel123");
        ActivityController<HomeActivity> shown = Myinfo.home();
        HomeActivity home = shown.get();
        View list = Myinfo.mineList(home);
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(list, "autumn")));
        // she lists her favourites of one tag
        TestBackend.tapOnScreen(TestBackend.withText(list, "family"));
        assertTrue(TestBackend.waitFor(() -> !TestBackend.shows(list, "West Lake")));
        TestBackend.tapMineShortcut(home, R.string.atom_gl_miHeaderSettings);
        shown.pause();
        Intent toSettings = TestBackend.nextStarted(home);
        MiSettingActivity settings = TestBackend.open(toSettings);
        // each row shows its name, the two switches' rows too
        View root = settings.getWindow().getDecorView();
        for (int name : new int[] {R.string.mi_setting_about, R.string.mi_setting_agreement, R.string.mi_setting_auto_load_image,
                R.string.mi_setting_auto_offline, R.string.mi_setting_card, R.string.mi_setting_clear, R.string.mi_setting_contact,
                R.string.mi_setting_custom, R.string.mi_customer_internal, R.string.mi_customer_international,
                R.string.mi_setting_mobile, R.string.mi_setting_password}) {
            assertTrue(settings.getString(name), TestBackend.shows(root, settings.getString(name)));
        }
        // a tap on each switch turns it off, and the stored setting with it
        TestBackend.tapOnScreen(settings.findViewById(R.id.autoOfflineContainer).findViewById(R.id.gumSwitch));
        TestBackend.tapOnScreen(settings.findViewById(R.id.autoLoadImageContainer).findViewById(R.id.gumSwitch));
        assertEquals(0, NetworkSettings.getAutoOfflineSetting(settings));
        assertEquals(0, NetworkSettings.getAutoLoadImageSetting(settings));
        // the cache row, once its size is shown, clears the cache when confirmed
        View clear = settings.findViewById(R.id.clearContainer);
        assertTrue(TestBackend.waitFor(clear::hasOnClickListeners));
        TestBackend.tapOnScreen(clear);
        TestBackend.tapOnScreen(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        String cleared = settings.getString(R.string.miClearCacheSuccess);
        assertTrue(TestBackend.waitFor(() -> cleared.equals(ShadowToast.getTextOfLatestToast())));

        TestBackend.tapOnScreen(settings.findViewById(R.id.miLogout));
        TestBackend.tapOnScreen(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(TestBackend.waitFor(settings::isFinishing));
        assertNull(UserInfoManager.getUserInfo(settings));

        shadowOf(home).receiveResult(toSettings, shadowOf(settings).getResultCode(), null);
        shown.resume();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(list, home.getString(R.string.atom_gl_miHeaderSignIn))));
        // the tag row holds none of her tags (lina's favourites are tagged autumn and family)
        assertFalse(TestBackend.shows(list, "autumn"));

        // the next user to sign in sees all his favourites, her tag forgotten
        TestBackend.store().insert("favourites", Json.map("id", 3, "userId", "1002", "sourceId", 500001, "sourceType", 3,
                "collectionType", 3, "title", "故宫博物院", "cityName", "北京", "cityId", 299914, "tags", java.util.Arrays.asList("palace")));
        shown.pause();
        Myinfo.login("zhou", "pass456");
        shown.resume();
        assertTrue(TestBackend.waitFor(() -> TestBackend.shows(list, "故宫博物院")));
        assertTrue(TestBackend.withText(list, home.getString(R.string.atom_gl_fav_tag_all)).isSelected());
    }

    /** A user of an outside account (login type 2, as the older Weibo sign-in keeps it) logs out from the settings too. */
    @Test
    public void aUserOfAnOutsideAccountLogsOutFromTheSettings() throws Exception {
        Myinfo.login("lina", "travel123");
        UserInfo user = UserInfoManager.getUserInfo(RuntimeEnvironment.getApplication());
        user.setLoginType(UserInfo.THIRDPARTY_LOGIN_TYPE);
        UserInfoManager.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        HomeActivity home = Myinfo.home().get();
        Myinfo.mineList(home);
        TestBackend.tapMineShortcut(home, R.string.atom_gl_miHeaderSettings);
        MiSettingActivity settings = TestBackend.open(TestBackend.nextStarted(home));
        TestBackend.tapOnScreen(settings.findViewById(R.id.miLogout));
        String ask = settings.getString(R.string.atom_gl_logout_dialog_msg);
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && TestBackend.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ask)));
        TestBackend.tapOnScreen(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(TestBackend.waitFor(settings::isFinishing));
        assertNull(UserInfoManager.getUserInfo(settings));
    }

    @Test
    public void feedbackFromTheMineHeaderIsSent() throws Exception {
        Myinfo.login("lina", "travel123");
        HomeActivity home = Myinfo.home().get();
        TestBackend.withText(Myinfo.mineList(home), home.getString(R.string.atom_gl_miHeaderFeedback)).performClick();
        MiFeedbackActivity feedback = TestBackend.open(TestBackend.nextStarted(home));
        Myinfo.type(feedback, R.id.miFeedbackContent, "The map does not open offline");
        Myinfo.type(feedback, R.id.miFeedbackContact, "lina@example.com");
        feedback.findViewById(R.id.atom_gl_OK).performClick();
        assertTrue(TestBackend.waitFor(feedback::isFinishing));
        assertEquals(feedback.getString(R.string.miFeedbackSuccess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invitationBySmsCarriesTheRuleAndTheUsersLink() throws Exception {
        Myinfo.login("lina", "travel123");
        HomeActivity home = Myinfo.home().get();
        TestBackend.withText(Myinfo.mineList(home), home.getString(R.string.atom_gl_miHeaderInvite)).performClick();
        MiInvActivity invite = TestBackend.open(TestBackend.nextStarted(home));
        StateMasker masker = TestBackend.find(invite.getWindow().getDecorView(), StateMasker.class);
        assertTrue(TestBackend.waitFor(() -> masker.getVisibility() == View.GONE));
        invite.findViewById(R.id.miInvSms).performClick();
        String sms = TestBackend.nextStarted(invite).getStringExtra("sms_body");
        assertTrue(sms.startsWith("Join me on the travel guide and plan our next trip together:"));
        assertTrue(sms.endsWith("invite?userId=1001"));
    }
}
