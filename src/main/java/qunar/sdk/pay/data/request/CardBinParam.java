/*
 * Request for a card-BIN lookup. It adds card number, amount, an amount-display flag and user id
 * to the base fields. The JSONType orders list fixes the serialized key order, alphabetical across
 * inherited and own fields.
 */
package qunar.sdk.pay.data.request;

import com.alibaba.fastjsonex.annotation.JSONType;

/**
 * 
 * 卡BIN解析请求参数
 * 
 */
@JSONType(orders = { "avers", "cardNo", "did", "encoding", "gid", "location", "pack", "payAmount", "payToken",
        "sdkVersion", "showAmountInfo", "userId" })
public class CardBinParam extends BaseParam {
    private static final long serialVersionUID = 1L;
    public static final String TAG = "CardBinParam";

    /**
     * 用户卡号
     */
    public String cardNo;
    
    /**
     * 订单金额
     */
    public String payAmount;
    
    /**
     * 是否展示支付金额
     */
    public String showAmountInfo;

    /**
     * 用户id
     */
    public String userId;
}
