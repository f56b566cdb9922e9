/*
 * Request for a plugin payment. It adds app id, pay type, child pay type, amount, amount-display
 * flag, user id and vendor id to the base fields. JSONType gives the serialized key order
 * alphabetically.
 */
package qunar.sdk.pay.data.request;

import com.alibaba.fastjsonex.annotation.JSONType;

/**
 * 插件支付请求
 * 
 */
@JSONType(orders = { "appId", "avers", "childPayType", "did", "encoding", "gid", "location", "pack", "payAmount",
        "payToken", "payType", "sdkVersion", "showAmountInfo", "venderId"})
public class PluginParam extends BaseParam {
    private static final long serialVersionUID = 1L;
    public static final String TAG = "PluginParam";

    // Fixed text value "pluginapp", declared alongside the payType field.
    public static final String PAY_TYPE_APP = "pluginapp";

    /**
     * 应用id
     */
    public String appId;

    /**
     * 子支付类型
     */
    public String childPayType;

    /**
     * 订单金额
     */
    public String payAmount;

    /**
     * 是否展示支付金额
     */
    public String showAmountInfo;
    
    /**
     * 支付类型
     */
    public String payType;
    
    /**
     * 用户id
     */
    public String userId;

    /**
     * 供应商编号
     */
    public String venderId;
}
