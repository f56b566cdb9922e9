package qunar.sdk.pay.core.base;

import java.io.Serializable;

import qunar.sdk.pay.frame.Language;

/**
 * What the app hands the pay SDK to open the cashier for an order.
 */
public class SdkParam implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The app's WeChat app id, for WeChat pay. */
    public String appId;
    /** The cashier service URL of the order. */
    public String sdkCashierUrl;
    public String payToken;
    /** Order data the cashier passes on ({"Fkey": ...}). */
    public String pack;
    public Language language = Language.CHINESE;
    public String userId;
}
