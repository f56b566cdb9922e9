package qunar.sdk.pay.data.response;

import qunar.sdk.pay.utils.JsonParseable;

/**
 * Answer of the card bin service: the bank of a card number and the fields paying with it needs.
 */
public class CardBinResult implements JsonParseable {
    private static final long serialVersionUID = 1L;

    public String status;
    public String statusmsg;
    public CardBinData data;

    public static class CardBinData implements JsonParseable {
        private static final long serialVersionUID = 1L;

        public String cardNo;
        public NocardPayItem nocardPayItem;
    }

    public static class NocardPayItem implements JsonParseable {
        private static final long serialVersionUID = 1L;

        public String name;
        public String venderId;
        public String cardType;
        public String showCardInfo;
        public String isAppSupportBind;
        public String bandcardActivities;
        public PayInfo.NeedFields bankNeedFields;
    }
}
