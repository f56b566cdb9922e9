package qunar.sdk.pay.core.param;

import qunar.sdk.pay.core.base.BasePayActionParam;

/**
 * Alipay wap pay: the pay page and the page Alipay goes to on success.
 */
public class AliPayWapParam extends BasePayActionParam {
    private static final long serialVersionUID = 1L;

    public String mPayUrl;
    public String mSuccUrl;

    public AliPayWapParam(String payUrl, String succUrl) {
        this.mPayUrl = payUrl;
        this.mSuccUrl = succUrl;
    }
}
