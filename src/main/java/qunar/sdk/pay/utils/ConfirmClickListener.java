package qunar.sdk.pay.utils;

import android.content.DialogInterface;

/**
 * "OK" on a result message: the message closes and the cashier stays.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    ConfirmClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
