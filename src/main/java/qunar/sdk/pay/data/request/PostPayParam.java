/*
 * Request that reports a payment result using only the inherited base fields, in the alphabetical
 * order set by JSONType.
 */
package qunar.sdk.pay.data.request;

import com.alibaba.fastjsonex.annotation.JSONType;

/**
 * 支付结果汇报
 * 
 */
@JSONType(orders = { "avers", "did", "encoding", "gid", "location", "pack", "payToken",
        "sdkVersion" })
public class PostPayParam extends BaseParam {
    private static final long serialVersionUID = 1L;
    public static final String TAG = "PayResultParam";
}
