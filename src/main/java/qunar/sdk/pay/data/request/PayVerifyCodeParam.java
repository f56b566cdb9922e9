/*
 * Request that asks for a payment SMS code. It carries user, phone, card type, code type, vendor,
 * bank name and card number on top of the base fields, in the alphabetical key order fixed by
 * JSONType.
 */
package qunar.sdk.pay.data.request;

import com.alibaba.fastjsonex.annotation.JSONType;

/**
 * 请求发送支付短信请求
 * 
 */
@JSONType(orders = { "avers", "bankName", "cardNo", "cardType", "did", "encoding", "gid", "location", "mobile", "pack",
        "payToken", "sdkVersion", "userId", "vcodeType", "venderId" })
public class PayVerifyCodeParam extends BaseParam {
    private static final long serialVersionUID = 1L;
    // Code-type constants kept as ints here, while the vcodeType field below is a String.
    public static final int TYPE_BALANCE_PAY = 1; // 余额支付
    public static final int TYPE_OTHER = 3;

    /**
     * 用户id
     */
    public String userId;

    /**
     * 手机号
     */
    public String mobile;
    
    /**
     * 卡类型
     */
    public String cardType;

    /**
     * 验证码类型
     */
    public String vcodeType;

    /**
     * 供应商编号
     */
    public String venderId;

    /**
     * 银行名
     */
    public String bankName;

    /**
     * 卡号
     */
    public String cardNo;
}
