/*
 * A 60-second timer ticking every second: constructing it disables the code button, ticks show the
 * whole seconds left, and finishing re-enables it with its get-code text.
 */
package qunar.sdk.pay.view.customview;

import android.os.CountDownTimer;

import qunar.sdk.pay.PayResources;

/**
 * After an SMS code is asked for, its button waits 60 seconds, showing the seconds left.
 */
class VcodeCountDownTimer extends CountDownTimer {

    final NeedPayView view;

    VcodeCountDownTimer(NeedPayView view) {
        super(60000, 1000);
        this.view = view;
        view.verifyCodeView.getOperatorButton().setEnabled(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors, so 59500 ms shows "59s".
        view.verifyCodeView.getOperatorButton().setText((millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onFinish() {
        view.verifyCodeView.getOperatorButton().setEnabled(true);
        view.verifyCodeView.getOperatorButton().setText(view.getResources().getString(PayResources.qmp_sdk_get_verify_code));
    }
}
