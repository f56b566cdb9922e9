package com.vallalia.travelplan.fragment;

import android.os.CountDownTimer;

import com.vallalia.travelplan.R;

/**
 * The splash ad's countdown: the skip button shows the seconds left; at the end the home screen
 * opens unless the ad was tapped.
 */
class AdClockTimer extends CountDownTimer {
    private final WelcomeFragment fragment;

    AdClockTimer(WelcomeFragment fragment, long millis) {
        super(millis, 1000);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        fragment.txtSkip.setText(fragment.getString(R.string.welcome_skip_tail, ((millisUntilFinished + 999) / 1000) + "S"));
    }

    @Override
    public void onFinish() {
        fragment.adClockTimer = null;
        if (!fragment.isAlreadyToAdClick && fragment.getActivity() != null) {
            fragment.startHome();
        }
    }
}
