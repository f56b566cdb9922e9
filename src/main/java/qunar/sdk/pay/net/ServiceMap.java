package qunar.sdk.pay.net;

import qunar.sdk.pay.data.response.CashierInfoResult;
import qunar.sdk.pay.data.response.TTSPayResult;
import qunar.sdk.pay.utils.JsonParseable;

/**
 * The pay services: the name sent as "qrt" and the type the answer is read into.
 */
public enum ServiceMap {
    QP_CASHIERINFO("cashierInfo", CashierInfoResult.class),
    QP_SEND_PAY_VCODE("sendPayVcode", TTSPayResult.class),
    QP_TTSPAY("ttsPay", TTSPayResult.class);

    private final String desc;
    private final Class<? extends JsonParseable> clazz;

    ServiceMap(String desc, Class<? extends JsonParseable> clazz) {
        this.desc = desc;
        this.clazz = clazz;
    }

    public String getDesc() {
        return desc;
    }

    public Class<? extends JsonParseable> getClazz() {
        return clazz;
    }
}
