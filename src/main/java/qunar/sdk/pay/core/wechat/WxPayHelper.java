/*
 * Connects the cashier to the WeChat SDK. pay keeps the cashier in a static field and checks that
 * the WeChat app is installed. The handler from eventHandler later reads that field when WeChat
 * answers, so pay has to run before an answer arrives for the answer to reach a cashier. Each
 * createApi call registers the app id that PaySession holds.
 */
package qunar.sdk.pay.core.wechat;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import qunar.sdk.pay.PayResources;
import qunar.sdk.pay.activity.CashierActivity;
import qunar.sdk.pay.utils.PaySession;

/**
 * WeChat pay of the cashier. WeChat answers through WXPayEntryActivity; errCode 0 closes the
 * cashier as paid, anything else leaves it open and unpaid.
 */
public class WxPayHelper {

    /**
     * Set by pay and read by the handler; while it is still null, answers are dropped.
     */
    private static CashierActivity cashierActivity;

    public static IWXAPI createApi(Activity activity) {
        // The app id is read from PaySession on each call, so it has to be set before any WeChat
        // call.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, PaySession.getInstance().getAppId());
        api.registerApp(PaySession.getInstance().getAppId());
        return api;
    }

    /** Asks WeChat to pay; without the WeChat app the cashier says the payment failed. */
    public static void pay(CashierActivity activity) {
        cashierActivity = activity;
        IWXAPI api = createApi(activity);
        // Without the WeChat app the cashier shows the failure message and stays open.
        if (!api.isWXAppInstalled()) {
            activity.showConfirmDialog(activity.getResources().getString(PayResources.qmp_sdk_tips_tip),
                    activity.getResources().getString(PayResources.qmp_sdk_pay_fail));
        }
    }

    public static IWXAPIEventHandler eventHandler() {
        return new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
            }

            @Override
            public void onResp(BaseResp resp) {
                // Copied once, so the null check and the calls below see the same activity.
                CashierActivity activity = cashierActivity;
                if (activity == null) {
                    return;
                }
                // ERR_OK (0) closes the cashier with code 1, the result the other channels give on
                // success.
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    activity.finishWithResult("qunar_pay_action", 1, Activity.RESULT_OK);
                } else {
                    activity.showConfirmDialog(activity.getResources().getString(PayResources.qmp_sdk_tips_tip),
                            activity.getResources().getString(PayResources.qmp_sdk_pay_fail));
                }
            }
        };
    }
}
