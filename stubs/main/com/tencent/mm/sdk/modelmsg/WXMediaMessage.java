package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the old WeChat SDK, which is not served: the message a share carries.
 */
public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public Object mediaObject;

    public WXMediaMessage(Object mediaObject) {
        this.mediaObject = mediaObject;
    }
}
