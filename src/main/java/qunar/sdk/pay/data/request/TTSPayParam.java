/*
 * Request for a card or account payment. It carries user and password, amount and amount-display
 * flag, vendor and vendor order ids, pay type, bank id, card number, expiry, cvv2, holder id type,
 * id number and name, phone, SMS code, a remember-card flag and extra bank info. Every field
 * declared here except payAmount and showAmountInfo starts as an empty string rather than null.
 * JSONType fixes the alphabetical key order.
 */
package qunar.sdk.pay.data.request;

import com.alibaba.fastjsonex.annotation.JSONType;

/**
 * 支付请求
 * 
 */
@JSONType(orders = { "avers", "bankId", "bindCard", "cardHolderId", "cardHolderName", "cardInfo", "cardNo", "cvv2", "did", "encoding",
        "expiredDate", "gid", "idType", "location", "pack", "password", "payAmount", "payToken", "payType", "phone",
        "sdkVersion", "showAmountInfo", "telCode", "userId", "venderId", "venderOrderId" })
public class TTSPayParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    /**
     * 用户id
     */
    public String userId = "";

    /**
     * 密码
     */
    public String password = "";

    /**
     * 订单金额
     */
    public String payAmount;

    /**
     * 是否展示支付金额
     */
    public String showAmountInfo;

    /**
     * 供应商编号
     */
    public String venderId = "";

    /**
     * 供应商订单号
     */
    public String venderOrderId = "";

    /**
     * 支付方式
     */
    public String payType = "";

    /**
     * 银行编号
     */
    public String bankId = "";

    /**
     * 卡号
     */
    public String cardNo = "";

    /**
     * 有效期
     */
    public String expiredDate = "";

    /**
     * cvv2
     */
    public String cvv2 = "";

    /**
     * 证件类型
     */
    public String idType = "";

    /**
     * 持卡人证件号
     */
    public String cardHolderId = "";

    /**
     * 持卡人姓名
     */
    public String cardHolderName = "";

    /**
     * 手机号
     */
    public String phone = "";

    /**
     * 验证码
     */
    public String telCode = "";

    /**
     * 是否记住卡
     */
    public String bindCard = "";

    /**
     * 其他银行信息
     */
    public String cardInfo = "";
}
