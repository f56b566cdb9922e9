// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves (the served
// opensdk 6.8.0 has it under com.tencent.mm.opensdk): the message shared to WeChat.
package com.tencent.mm.sdk.modelmsg;

public final class WXMediaMessage {

    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
