package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the old WeChat SDK, which is not served. WeChat itself cannot be had here, so
 * this link stands in for it and refuses everything it is sent: a sign-in is denied
 * (ERR_AUTH_DENIED), a payment or a share fails (ERR_SENT_FAILED), so nothing is ever signed in or
 * paid or shared. The answer goes, on the main thread, to the handler last given to handleIntent.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new RefusingApi();
    }

    static class RefusingApi implements IWXAPI {
        IWXAPIEventHandler handler;
        final Handler main = new Handler(Looper.getMainLooper());

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            this.handler = handler;
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            final BaseResp resp = new BaseResp();
            resp.type = req.getType();
            resp.transaction = req.transaction;
            resp.errCode = req.getType() == 5 || req.getType() == 2 ? BaseResp.ErrCode.ERR_SENT_FAILED : BaseResp.ErrCode.ERR_AUTH_DENIED;
            resp.errStr = "微信不可用";
            final IWXAPIEventHandler target = handler;
            if (target != null) {
                main.post(() -> target.onResp(resp));
            }
            return true;
        }

        @Override
        public void detach() {
            handler = null;
        }
    }
}
