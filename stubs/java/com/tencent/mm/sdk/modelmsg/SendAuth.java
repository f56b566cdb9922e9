// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves (the served
// opensdk 6.8.0 has it under com.tencent.mm.opensdk): sign-in with WeChat.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
