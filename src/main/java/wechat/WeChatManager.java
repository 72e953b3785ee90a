/*
 * Connects the app to the WeChat SDK through one shared manager, which holds the SDK handle built
 * on the application context. The manager sends sign-in and picture-share requests, and onResp
 * receives the responses to both. A sign-in needs setLoginFlag(true) as well as login(callback)
 * before WeChat answers. onResp then clears the flag, passes the returned value to the server's
 * third-party login and, on a good answer, signs the user in and hands them to the callback under
 * "user". Type 2 responses get a toast and return before any login step.
 */
package wechat;

import android.content.Context;
import android.widget.Toast;

import com.app.model.ShareB;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.User;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import app.api.ApiProvider;
import callback.ResultCallback;
import weex.WeexResponse;

/**
 * WeChat sign-in: asks WeChat for a sign-in code, then signs in with it on the server and hands
 * the user to the callback. A refused or cancelled sign-in is only told to the user. Shares a
 * picture to a chat or to the timeline; how the share went is told to the user.
 */
public class WeChatManager implements IWXAPIEventHandler {
    /**
     * Created on the first getInstance call; later calls return this same manager whatever context
     * they pass.
     */
    private static WeChatManager instance;

    public final Context context;
    public final IWXAPI api;
    /**
     * Must be true when a type 1 response arrives, or onResp drops it; onResp clears it, so each
     * armed sign-in is handled once.
     */
    public boolean loginFlag;
    /**
     * Replaced on each login call; the server's sign-in answer goes to whichever callback is set
     * when that answer arrives.
     */
    public ResultCallback callback;

    public WeChatManager(Context context) {
        // Keeping the application context means this long-lived shared manager holds on to no
        // activity.
        this.context = context.getApplicationContext();
        this.api = WXAPIFactory.createWXAPI(this.context, null);
    }

    public static synchronized WeChatManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatManager(context);
        }
        return instance;
    }

    public void setLoginFlag(boolean loginFlag) {
        this.loginFlag = loginFlag;
    }

    public void login(ResultCallback callback) {
        this.callback = callback;
        api.handleIntent(null, this);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /** Sends the share's picture (compress_bitmap) to WeChat: to the timeline, else to a chat. */
    public void share(boolean timeline, ShareB share) {
        api.handleIntent(null, this);
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(share.getCompress_bitmap()));
        message.title = share.getTitle();
        message.description = share.getContent();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond time gives each share a different transaction tag, unless two shares are
        // sent within the same millisecond.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = message;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Type 2 gets a toast, success on ERR_OK and failure with errStr otherwise, and returns
        // whatever loginFlag is.
        if (resp.getType() == 2) {
            Toast.makeText(context, resp.errCode == BaseResp.ErrCode.ERR_OK ? "分享成功"
                    : "分享失败: " + resp.errStr, Toast.LENGTH_SHORT).show();
            return;
        }
        // Any other type, or a response no one armed with setLoginFlag, is dropped without a
        // message.
        if (!loginFlag || resp.getType() != 1) {
            return;
        }
        // Cleared before the error check, so a failed sign-in also needs setLoginFlag(true) again
        // before the next try.
        loginFlag = false;
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            Toast.makeText(context, "微信登录失败: " + resp.errStr, Toast.LENGTH_SHORT).show();
            return;
        }
        ThirdLogin thirdLogin = new ThirdLogin();
        thirdLogin.setThird_type("weixin");
        thirdLogin.setCode(resp.openId);
        ApiProvider.getServerApi().thirdLogin(thirdLogin, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                // A null or error answer, or a missing callback, leaves the user signed out and
                // shows nothing.
                if (user != null && user.isErrorNone() && callback != null) {
                    ApiProvider.getApiRegistry().signIn(user);
                    WeexResponse response = new WeexResponse();
                    response.put("user", user);
                    callback.weexCallback("app://users/login", response);
                }
            }
        });
    }
}
