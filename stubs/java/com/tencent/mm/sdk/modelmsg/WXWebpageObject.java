// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves (the served
// opensdk 6.8.0 has it under com.tencent.mm.opensdk): a web page shared to WeChat.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
