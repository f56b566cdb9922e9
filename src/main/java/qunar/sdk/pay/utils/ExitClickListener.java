/*
 * Finishes the cashier through its activity's finishWithResult with the pay action key, value 2
 * and RESULT_OK, no matter which dialog button was pressed.
 */
package qunar.sdk.pay.utils;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "Leave the cashier": it closes unpaid.
 */
class ExitClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    ExitClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishWithResult("qunar_pay_action", 2, Activity.RESULT_OK);
    }
}
