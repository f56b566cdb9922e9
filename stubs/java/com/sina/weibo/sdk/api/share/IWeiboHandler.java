// Stand-in for the old Weibo SDK (com.sina.weibo.sdk), whose old API no registry serves: receivers
// of the Weibo app's answers.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResponse);
    }
}
