/*
 * Request to show the cashier: the base fields plus the logged-in user id, serialized in the
 * alphabetical key order set by JSONType.
 */
package qunar.sdk.pay.data.request;

import com.alibaba.fastjsonex.annotation.JSONType;

/**
 * 展示收银台请求
 * 
 */
@JSONType(orders = { "avers", "did", "encoding", "gid", "location", "pack", "payToken", "sdkVersion",
        "userId" })
public class CashierInfoParam extends BaseParam {
    private static final long serialVersionUID = 1L;
    public static final String TAG = "CashierInfoParam";

    /**
     * 当前登录的用户id
     */
    public String userId;
}
