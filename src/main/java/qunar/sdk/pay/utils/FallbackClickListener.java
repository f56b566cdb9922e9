package qunar.sdk.pay.utils;

import android.content.DialogInterface;

/**
 * "OK" on a result message on old Android versions: the message closes and the cashier stays.
 */
class FallbackClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    FallbackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
