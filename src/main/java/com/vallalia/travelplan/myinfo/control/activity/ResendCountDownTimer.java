/*
 * CountDownTimer that drives the resend wait of ModifyPasswordStep2Activity's get-code button.
 */
package com.vallalia.travelplan.myinfo.control.activity;

import android.os.CountDownTimer;

import com.vallalia.travelplan.R;

/**
 * 60 seconds before the verification code may be sent again; the button counts down meanwhile.
 */
class ResendCountDownTimer extends CountDownTimer {

    private final ModifyPasswordStep2Activity activity;

    ResendCountDownTimer(ModifyPasswordStep2Activity activity) {
        // The wait is 60000 ms in total, with a tick every 1000 ms.
        super(60000, 1000);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.getCodeButton.setEnabled(false);
        // The remaining milliseconds are divided as integers, so 42700 ms shows as 42s. The button
        // is disabled again on every tick.
        activity.getCodeButton.setText(String.valueOf(millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onFinish() {
        // When the time runs out, the button is enabled and relabelled from the string resource.
        activity.getCodeButton.setEnabled(true);
        activity.getCodeButton.setText(R.string.send_varification_code_again);
    }
}
