// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves (the served
// opensdk 6.8.0 has it under com.tencent.mm.opensdk): sharing a message to a WeChat friend (scene 0) or to Moments (scene 1).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }

    public static class Resp extends BaseResp {
    }
}
