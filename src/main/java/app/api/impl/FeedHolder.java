/*
 * Sends the voice-room requests of the BuyModel interface through the get and post helpers
 * inherited from ApiHolder, each method giving one path and its parameters as alternating name and
 * value arguments, with the reply parsed into the named protocol class for the caller's
 * RequestDataCallback. One shared instance is created lazily by getInstance. openUrl makes no
 * request: it hands a non-empty link to the router held in the runtime's AppConfig.
 */
package app.api.impl;

import android.text.TextUtils;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.VoiceRoomModeP;
import com.app.model.protocol.bean.VoiceRoomPrepare;

import java.util.HashMap;

import app.api.AppApi;
import app.api.BuyModel;

/**
 * The BuyModel: voice-room (LantaRen) requests to the server (modes on sale and their purchase,
 * backgrounds and decorates, the room's info and settings, the preparation of a new room), and
 * opening a banner's link through the app's router.
 */
public class FeedHolder extends ApiHolder implements BuyModel {
    private static FeedHolder instance;

    /**
     * Synchronized so that two threads calling it first at the same moment still end up sharing a
     * single instance.
     */
    public static synchronized FeedHolder getInstance() {
        if (instance == null) {
            instance = new FeedHolder();
        }
        return instance;
    }

    @Override
    public void fetchModes(int uid, RequestDataCallback<VoiceRoomModeP> callback) {
        get(VoiceRoomModeP.class, "/api/voice_rooms/modes", callback, "user_id", v(uid));
    }

    @Override
    public void purchaseGoods(int goodsId, int modeId, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/voice_rooms/modes/buy", callback, "goods_id", v(goodsId), "mode_id", v(modeId));
    }

    @Override
    public void requestBackground(VoiceRoomModeP page, String type, RequestDataCallback<VoiceRoomModeP> callback) {
        get(VoiceRoomModeP.class, "/api/voice_rooms/backgrounds", callback, "type", nonEmpty(type), "page", page(page, page == null ? null : page.getDecorates()));
    }

    @Override
    public void requestDecorates(int voiceRoomId, String url, VoiceRoomModeP page, RequestDataCallback<VoiceRoomModeP> callback) {
        get(VoiceRoomModeP.class, url, callback, "voice_room_id", v(voiceRoomId), "page", page(page, page == null ? null : page.getDecorates()));
    }

    @Override
    public void requestRoomInfo(int voiceRoomId, RequestDataCallback<Room> callback) {
        get(Room.class, "/api/voice_rooms/detail", callback, "voice_room_id", v(voiceRoomId));
    }

    @Override
    public void saveRoomSettings(int voiceRoomId, HashMap<String, String> params, RequestDataCallback<BaseProtocol> callback) {
        // The caller's settings map is passed next to the fixed voice_room_id pair.
        post(BaseProtocol.class, "/api/voice_rooms/update", params, callback, "voice_room_id", v(voiceRoomId));
    }

    @Override
    public void getLantaRenPrepare(String liveId, RequestDataCallback<VoiceRoomPrepare> callback) {
        get(VoiceRoomPrepare.class, "/api/voice_rooms/prepare", callback, "live_id", liveId);
    }

    /** Opens the link through the app's router (AppConfig.appFunctionRouter). */
    @Override
    public void openUrl(String url) {
        // A missing config, a missing router or an empty url each make the call do nothing rather
        // than throw.
        AppConfig config = RuntimeData.getInstance().getAppConfig();
        AppApi router = config == null ? null : config.appFunctionRouter;
        if (router != null && !TextUtils.isEmpty(url)) {
            router.openLink(url);
        }
    }
}
