package com.vallalia.travelplan.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.LrDynamicLoginActivity;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.login.activity.LrSimpleLoginActivity;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An account that must confirm its password login by SMS (myinfo.json "sms_codes": mei, code
 * 246810): the password login screen hands over to LrDynamicLoginActivity with her mobile, which
 * has the code sent (user/appLogin type 2) and logs her in with it (user/codeVerify, result 212).
 */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest extends TestBackend {
    @Test
    public void passwordLoginConfirmedBySmsCode() throws Exception {
        LrSimpleLoginActivity login = Myinfo.submitLogin("mei", "mei789");
        assertTrue(TestBackend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent toSms = TestBackend.nextStarted(login);
        assertEquals("13800000003", toSms.getStringExtra("mobile"));

        LrDynamicLoginActivity sms = TestBackend.open(toSms);
        // the code is typed once it is sent: the screen's loading masker goes when the send is answered
        StateMasker masker = TestBackend.find(sms.getWindow().getDecorView(), StateMasker.class);
        assertTrue(TestBackend.waitFor(() -> masker.getVisibility() == View.GONE));
        ((TextView) sms.findViewById(R.id.lrDynamicCode)).setText("246810");
        sms.findViewById(R.id.lrExecutor).performClick();
        assertTrue(TestBackend.waitFor(sms::isFinishing));
        assertEquals(212, shadowOf(sms).getResultCode());
        assertEquals("1003", UserInfoManager.getUserInfo(sms).userId);
    }
}
