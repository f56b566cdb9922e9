package qunar.sdk.pay.data.response;

import qunar.sdk.pay.utils.JsonParseable;

/**
 * Answer of a card pay step (such as sending the SMS code): status "0" is success; the service
 * may fill form fields anew ("SETVALUE").
 */
public class TTSPayResult implements JsonParseable {
    private static final long serialVersionUID = 1L;

    public String status;
    public String statusmsg;
    public RefreshFields refreshPayinfo;

    public static class RefreshFields implements JsonParseable {
        private static final long serialVersionUID = 1L;

        public RefreshField cardHolderId;
        public RefreshField cardHolderName;
        public RefreshField expiredDate;
        public RefreshField cvv2;
        public RefreshField phone;
        public RefreshField telCode;
    }

    public static class RefreshField implements JsonParseable {
        private static final long serialVersionUID = 1L;

        public String action;
        public String value;
    }
}
