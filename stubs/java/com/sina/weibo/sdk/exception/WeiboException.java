// Stand-in for the old Weibo SDK (com.sina.weibo.sdk), whose old API no registry serves: an error
// reported to a WeiboAuthListener.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
