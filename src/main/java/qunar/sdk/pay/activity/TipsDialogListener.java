package qunar.sdk.pay.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "OK" on a message that the cashier cannot go on: it closes unpaid.
 */
class TipsDialogListener implements DialogInterface.OnClickListener {

    final CashierActivity activity;

    TipsDialogListener(CashierActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishWithResult("qunar_pay_action", 2, Activity.RESULT_OK);
    }
}
