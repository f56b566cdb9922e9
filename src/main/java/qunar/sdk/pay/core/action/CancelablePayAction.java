package qunar.sdk.pay.core.action;

import qunar.sdk.pay.PayResources;
import qunar.sdk.pay.activity.CashierActivity;
import qunar.sdk.pay.core.base.BasePayAction;
import qunar.sdk.pay.data.response.PayInfo;

/**
 * A web pay (PayPal) the user may leave: on return the cashier stays open and says the payment
 * did not go through.
 */
public abstract class CancelablePayAction extends BasePayAction {

    public CancelablePayAction(CashierActivity activity, PayInfo.PayTypeInfo payType) {
        super(activity, payType);
    }

    public void onWebPayReturned() {
        activity.showTips(activity.getResources().getString(PayResources.qmp_sdk_tips_tip),
                activity.getResources().getString(PayResources.qmp_sdk_pay_fail));
    }
}
