package qunar.sdk.pay.utils;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "Cancel" after a failed request of the cashier: the cashier closes unpaid.
 */
class CancelClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    CancelClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finishWithResult("qunar_pay_action", 2, Activity.RESULT_OK);
    }
}
