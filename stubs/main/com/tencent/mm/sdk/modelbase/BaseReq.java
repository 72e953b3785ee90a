package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK (sign-in and pay), which is not served: a request to WeChat.
 */
public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
