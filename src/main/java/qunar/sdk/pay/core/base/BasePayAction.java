package qunar.sdk.pay.core.base;

import android.app.Activity;

import qunar.sdk.pay.activity.CashierActivity;
import qunar.sdk.pay.data.response.PayInfo;

/**
 * Paying through one channel of the cashier.
 */
public abstract class BasePayAction {

    protected final CashierActivity activity;
    protected final PayInfo.PayTypeInfo payType;

    public BasePayAction(CashierActivity activity, PayInfo.PayTypeInfo payType) {
        this.activity = activity;
        this.payType = payType;
    }

    public PayInfo.PayTypeInfo getPayType() {
        return payType;
    }

    /** Starts paying. */
    public abstract void doPay();

    /** The user says the channel's payment went through: the cashier closes as paid. */
    public void onPayConfirmed() {
        activity.finishWithResult("qunar_pay_action", 1, Activity.RESULT_OK);
    }
}
