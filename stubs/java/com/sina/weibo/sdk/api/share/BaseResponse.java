// Stand-in for the old Weibo SDK (com.sina.weibo.sdk), whose old API no registry serves: the result
// the Weibo app hands back after a share.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;
    public String errMsg;
}
