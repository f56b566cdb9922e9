// Stand-in for the old Weibo SDK (com.sina.weibo.sdk), whose old API no registry serves: the older
// name of AuthInfo.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth extends AuthInfo {

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        super(context, appKey, redirectUrl, scope);
    }
}
