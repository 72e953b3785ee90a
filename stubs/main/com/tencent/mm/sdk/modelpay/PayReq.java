package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the old WeChat SDK, which is not served: a payment request (type 5).
 */
public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    /** As the SDK checks before sending: every field of the request is given. */
    public boolean checkArgs() {
        String[] fields = {appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign};
        for (String field : fields) {
            if (field == null || field.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getType() {
        return 5;
    }
}
