package qunar.sdk.pay.activity;

import android.content.DialogInterface;

import qunar.sdk.pay.core.base.BasePayAction;

/**
 * "Paid" after a web pay: the pay action closes the cashier as paid.
 */
class PayConfirmListener implements DialogInterface.OnClickListener {

    final CashierActivity activity;
    final BasePayAction payAction;

    PayConfirmListener(CashierActivity activity, BasePayAction payAction) {
        this.activity = activity;
        this.payAction = payAction;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (payAction != null) {
            payAction.onPayConfirmed();
        }
    }
}
