/*
 * Drives the login screen's "forgot password" and "register" flows through the validation screen
 * against the test backend. Each step taps a view, waits with TestBackend.waitFor for the
 * asynchronous answer, then follows the started intent with TestBackend.nextStarted and
 * TestBackend.open. Each test first stores no user, so the login screen is built signed out. The
 * last test holds the quickRegister request with a latch, which lets the phone field be edited
 * while the request is still unanswered.
 */
package com.vallalia.travelplan.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.login.activity.LoginActivity;
import com.vallalia.travelplan.login.activity.LrRegisterActivity;
import com.vallalia.travelplan.login.activity.LrValidateActivity;
import com.vallalia.travelplan.myinfo.activity.MiPasswordResetActivity;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Json;

/**
 * "Forgot password" on the login screen: LrValidateActivity has the code sent to the mobile
 * (user/retrievePassword), MiPasswordResetActivity sets the new password with it
 * (user/resetPassword; myinfo.json "sms_codes": lina's code 135790), and the new password logs in.
 * "Register" does the same for a new number (user/quickRegister), whose LrRegisterActivity logs in
 * with the password sent by SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest extends TestBackend {
    @Test
    public void forgottenPasswordIsResetByPhone() throws Exception {
        // Stores no user before the login screen is built, so no sign-in from an earlier test
        // carries into this one.
        UserInfoManager.saveUserInfo(RuntimeEnvironment.getApplication(), null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.lrForget).performClick();
        LrValidateActivity validate = TestBackend.open(TestBackend.nextStarted(login));
        Myinfo.type(validate, R.id.lrPhoneNumber, "13800000001");
        validate.findViewById(R.id.lrSend).performClick();
        // The send is answered off the screen's thread. peekNextStartedActivity only looks and
        // does not take the intent, so nextStarted on the next line still gets it.
        assertTrue(TestBackend.waitFor(() -> shadowOf(validate).peekNextStartedActivity() != null));
        Intent toReset = TestBackend.nextStarted(validate);
        // The reset screen learns which number the code was sent to only from the EXTRA_PHONE
        // extra.
        assertEquals("13800000001", toReset.getStringExtra("EXTRA_PHONE"));

        MiPasswordResetActivity reset = TestBackend.open(toReset);
        Myinfo.type(reset, R.id.miValidate, "135790");
        Myinfo.type(reset, R.id.miPasswordNew, "newpass1");
        Myinfo.type(reset, R.id.miPasswordRepeat, "newpass1");
        // The code is typed first and the new password twice with the same value, so the screen's
        // inputs are all filled before the tap.
        reset.findViewById(R.id.miPasswordOK).performClick();
        // The reset screen finishes only after the backend answers. It then starts HomeActivity,
        // which the next line checks by class name.
        assertTrue(TestBackend.waitFor(reset::isFinishing));
        assertEquals(HomeActivity.class.getName(), TestBackend.nextStarted(reset).getComponent().getClassName());

        // Signing in with the new password shows the reset reached the backend, and userId 1001 is
        // lina's.
        Myinfo.login("lina", "newpass1");
        assertEquals("1001", UserInfoManager.getUserInfo(RuntimeEnvironment.getApplication()).userId);
    }

    @Test
    public void phoneRegistersAndLogsInWithTheSentPassword() throws Exception {
        UserInfoManager.saveUserInfo(RuntimeEnvironment.getApplication(), null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register button opens the same validation screen as "forgot password". Only what the
        // send leads to differs: here it is the sign-up screen.
        login.findViewById(R.id.lrRegisterExecutor).performClick();
        LrValidateActivity validate = TestBackend.open(TestBackend.nextStarted(login));
        Myinfo.type(validate, R.id.lrPhoneNumber, "13900000009");
        validate.findViewById(R.id.lrSend).performClick();
        assertTrue(TestBackend.waitFor(() -> shadowOf(validate).peekNextStartedActivity() != null));

        LrRegisterActivity register = TestBackend.open(TestBackend.nextStarted(validate));
        // the first password came by SMS (myinfo.json "sms_codes": 802468 for this number)
        Myinfo.type(register, R.id.lrPassword, "802468");
        // The backend accepts this captcha together with the SMS password, so the tap leads to a
        // finished screen.
        Myinfo.type(register, R.id.lrCaptchaCode, "abcd");
        register.findViewById(R.id.lrExecutor).performClick();
        assertTrue(TestBackend.waitFor(register::isFinishing));
        // 213 is the result the sign-up screen sets once it has logged in, and the stored user
        // then carries the new number.
        assertEquals(213, shadowOf(register).getResultCode());
        assertEquals("13900000009", UserInfoManager.getUserInfo(register).mobile);
    }

    /** The sign-up screen gets the number the validation was sent for, though the field was edited while it ran. */
    @Test
    public void signUpKeepsTheNumberThatWasValidated() throws Exception {
        // Gives the number a code of its own, so its validation does not depend on the codes
        // loaded from myinfo.json.
        TestBackend.store().insert("sms_codes", Json.map("mobile", "13900000005", "code", "802472"));
        UserInfoManager.saveUserInfo(RuntimeEnvironment.getApplication(), null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestBackend.tapOnScreen(login.findViewById(R.id.lrRegisterExecutor));
        LrValidateActivity validate = TestBackend.open(TestBackend.nextStarted(login));
        Myinfo.type(validate, R.id.lrPhoneNumber, "13900000005");
        // Holds the next user/quickRegister request until the latch is counted down. The phone
        // field can then be changed to 13900000004 while the request for 13900000005 is still in
        // flight.
        CountDownLatch validating = TestBackend.holdNext("user/quickRegister");
        TestBackend.tapOnScreen(validate.findViewById(R.id.lrSend));
        Myinfo.type(validate, R.id.lrPhoneNumber, "13900000004");
        validating.countDown();
        assertTrue(TestBackend.waitFor(() -> shadowOf(validate).peekNextStartedActivity() != null));
        LrRegisterActivity register = TestBackend.open(TestBackend.nextStarted(validate));
        // The sign-up screen must show the number sent with the request (…05), not what the field
        // held when the answer came (…04).
        assertEquals("13900000005", ((TextView) register.findViewById(R.id.lrAccount)).getText().toString());
    }
}
