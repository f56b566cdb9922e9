package qunar.sdk.pay.core.param;

import java.util.List;

import qunar.sdk.pay.core.base.BasePayActionParam;

/**
 * PayPal pay: the pay page and the URL prefixes PayPal returns to.
 */
public class PaypalPayParam extends BasePayActionParam {
    private static final long serialVersionUID = 1L;

    public String payUrl;
    public List<String> returnMatchURLs;

    public PaypalPayParam(String payUrl, List<String> returnMatchURLs) {
        this.payUrl = payUrl;
        this.returnMatchURLs = returnMatchURLs;
    }
}
