// Stand-in for the old Weibo SDK (com.sina.weibo.sdk), whose old API no registry serves: the result
// listener of a Weibo authorization.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
