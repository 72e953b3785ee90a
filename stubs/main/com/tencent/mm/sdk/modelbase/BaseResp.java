package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK (sign-in and pay), which is not served: WeChat's answer to a
 * request.
 */
public class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;
    public int type;

    public int getType() {
        return type;
    }

    public static class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_COMM = -1;
        public static final int ERR_USER_CANCEL = -2;
        public static final int ERR_SENT_FAILED = -3;
        public static final int ERR_AUTH_DENIED = -4;
        public static final int ERR_UNSUPPORT = -5;
    }
}
