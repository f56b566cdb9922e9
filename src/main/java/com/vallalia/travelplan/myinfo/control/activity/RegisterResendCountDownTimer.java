/*
 * CountDownTimer that drives the resend wait of RegisterStep2Activity's get-password button.
 */
package com.vallalia.travelplan.myinfo.control.activity;

import android.os.CountDownTimer;

import com.vallalia.travelplan.R;

/**
 * 60 seconds before the SMS password may be sent again; the button counts down meanwhile.
 */
class RegisterResendCountDownTimer extends CountDownTimer {

    private final RegisterStep2Activity activity;

    RegisterResendCountDownTimer(RegisterStep2Activity activity) {
        // The wait is 60000 ms in total, with a tick every 1000 ms.
        super(60000, 1000);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.getPasswordButton.setEnabled(false);
        // The remaining milliseconds are divided as integers, so 59400 ms shows as 59s. The button
        // is disabled again on every tick.
        activity.getPasswordButton.setText(String.valueOf(millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onFinish() {
        // When the time runs out, the button is enabled and relabelled from the string resource.
        activity.getPasswordButton.setEnabled(true);
        activity.getPasswordButton.setText(R.string.send_varification_code_again);
    }
}
