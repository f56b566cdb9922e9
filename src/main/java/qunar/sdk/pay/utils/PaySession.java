/*
 * Keeps one process-wide cashier session. start clears the last visit's cashier state, stores the
 * app's SdkParam and opens CashierActivity for a result, handing it a CashierInfoParam built from
 * the pay token and pack. When the service answers, setCashierInfoResult stores the result and
 * copies its pay info into the shared PayState, which also holds the chosen pay type. The getters
 * that read sdkParam answer null, or Chinese for the language, until start has run. PayState and
 * StyleConfig are created once with the session and never replaced, so references that views hold
 * stay current.
 */
package qunar.sdk.pay.utils;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;

import qunar.sdk.pay.activity.CashierActivity;
import qunar.sdk.pay.core.base.BasePayAction;
import qunar.sdk.pay.core.base.SdkParam;
import qunar.sdk.pay.data.request.CashierInfoParam;
import qunar.sdk.pay.data.response.CashierInfoResult;
import qunar.sdk.pay.data.response.PayInfo;
import qunar.sdk.pay.frame.Language;

/**
 * One cashier visit: what the app passed in, the cashier info the service answered, the chosen
 * pay type and channel, and the cashier's look.
 */
public class PaySession {

    /** Request code the cashier is started with; its result carries "qunar_pay_action". */
    public static final int REQUEST_CODE = 104;

    /**
     * Created lazily by init and never set back to null here, so one session serves every cashier
     * visit of the process.
     */
    private static PaySession instance;

    private SdkParam sdkParam;
    private CashierInfoResult cashierInfoResult;
    private BasePayAction payAction;
    private final PayState payState = new PayState();
    private final StyleConfig styleConfig = new StyleConfig();

    public static PaySession getInstance() {
        init();
        return instance;
    }

    /** Creates the session if there is none. */
    public static void init() {
        if (instance == null) {
            instance = new PaySession();
        }
    }

    /** Opens the cashier for the order in sdkParam. */
    public static void start(FragmentActivity activity, SdkParam sdkParam) {
        init();
        // Runs before the new params go in; sdkParam is overwritten just after, and the style
        // colors survive from earlier visits.
        instance.clear();
        instance.sdkParam = sdkParam;
        CashierInfoParam param = new CashierInfoParam();
        param.payToken = sdkParam.payToken;
        param.pack = sdkParam.pack;
        Intent intent = new Intent(activity, CashierActivity.class);
        intent.putExtra("CashierInfoParam", param);
        // The cashier's result comes back to this activity's onActivityResult under request code
        // 104.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void startPay(FragmentActivity activity, SdkParam sdkParam) {
        start(activity, sdkParam);
    }

    /**
     * Leaves sdkParam and the style alone, so host path, user id, app id and language still answer
     * from the last start.
     */
    public void clear() {
        cashierInfoResult = null;
        payAction = null;
        payState.payInfo = null;
        payState.selectedPayType = null;
    }

    public String getHostPath() {
        return sdkParam == null ? null : sdkParam.sdkCashierUrl;
    }

    public String getUserId() {
        return sdkParam == null ? null : sdkParam.userId;
    }

    public String getAppId() {
        return sdkParam == null ? null : sdkParam.appId;
    }

    public Language getLanguage() {
        return sdkParam == null ? Language.CHINESE : sdkParam.language;
    }

    /** Preference key of the pay types switched off on this device. */
    public String getPayTypeKey() {
        return "qmp_sdk_disabled_paytypes";
    }

    public void setCashierInfoResult(CashierInfoResult result) {
        this.cashierInfoResult = result;
        // result.data must not be null or this throws NullPointerException; views read the pay
        // info from PayState afterwards.
        payState.payInfo = result.data.payInfo;
    }

    public CashierInfoResult getCashierInfo() {
        return cashierInfoResult;
    }

    /** Null until the cashier info has arrived. */
    public HeadInfo getHeadInfo() {
        if (cashierInfoResult == null || cashierInfoResult.data == null) {
            return null;
        }
        // A new HeadInfo on each call, a snapshot of the title and subtitle at that moment.
        return new HeadInfo(cashierInfoResult.data.title, cashierInfoResult.data.subtitle);
    }

    public BasePayAction getPayAction() {
        return payAction;
    }

    public void setPayAction(BasePayAction payAction) {
        this.payAction = payAction;
    }

    public PayState getPayState() {
        return payState;
    }

    public StyleConfig getStyleConfig() {
        return styleConfig;
    }

    /**
     * Fields are package-visible so clear and setCashierInfoResult can set them directly.
     */
    public static class PayState {
        PayInfo payInfo;
        PayInfo.PayTypeInfo selectedPayType;

        public PayInfo getPayInfo() {
            return payInfo;
        }

        public PayInfo.PayTypeInfo getSelectedPayType() {
            return selectedPayType;
        }

        public void setSelectedPayType(PayInfo.PayTypeInfo payType) {
            this.selectedPayType = payType;
        }
    }

    public static class HeadInfo {
        private final String title;
        private final String subtitle;

        HeadInfo(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }
    }

    public static class StyleConfig {
        private final Colors colors = new Colors();

        public Colors getColors() {
            return colors;
        }
    }

    public static class Colors {
        public int headColor = Color.WHITE;
        public int contentColor = Color.WHITE;
        public int tailColor = Color.rgb(0xf5, 0xf5, 0xf5);
    }
}
