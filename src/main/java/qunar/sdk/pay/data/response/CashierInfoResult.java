package qunar.sdk.pay.data.response;

import qunar.sdk.pay.utils.JsonParseable;

/**
 * Answer of the cashier info service: status "0" and the order's pay info.
 */
public class CashierInfoResult implements JsonParseable {
    private static final long serialVersionUID = 1L;

    public String status;
    public String statusmsg;
    public CashierData data;

    public static class CashierData implements JsonParseable {
        private static final long serialVersionUID = 1L;

        public PayInfo payInfo;
        /** Title and subtitle of the cashier's head. */
        public String title;
        public String subtitle;
    }
}
