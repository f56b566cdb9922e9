package qunar.sdk.pay.core.action;

import android.app.Activity;

import qunar.sdk.pay.activity.CashierActivity;
import qunar.sdk.pay.core.base.BasePayAction;
import qunar.sdk.pay.data.response.PayInfo;

/**
 * A web pay (Alipay wap) whose return means the channel reached its success page: the cashier
 * closes as paid.
 */
public abstract class RefreshablePayAction extends BasePayAction {

    public RefreshablePayAction(CashierActivity activity, PayInfo.PayTypeInfo payType) {
        super(activity, payType);
    }

    public void onWebPayReturned() {
        activity.finishWithResult("qunar_pay_action", 1, Activity.RESULT_OK);
    }
}
