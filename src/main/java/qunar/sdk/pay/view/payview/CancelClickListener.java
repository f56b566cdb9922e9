package qunar.sdk.pay.view.payview;

import android.content.DialogInterface;

/**
 * "Cancel" after a pay view's failed request: the message closes, the form stays.
 */
class CancelClickListener implements DialogInterface.OnClickListener {

    final BasePayView view;

    CancelClickListener(BasePayView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
