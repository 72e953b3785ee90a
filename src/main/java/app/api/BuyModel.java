package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.VoiceRoomModeP;
import com.app.model.protocol.bean.VoiceRoomPrepare;

import java.util.HashMap;

/**
 * Voice-room (LantaRen) requests: the modes on sale and their purchase, backgrounds and decorates,
 * the room's info and settings, the preparation of a new room; and opening a banner's link.
 */
public interface BuyModel {
    void fetchModes(int uid, RequestDataCallback<VoiceRoomModeP> callback);

    void purchaseGoods(int goodsId, int modeId, RequestDataCallback<BaseProtocol> callback);

    void requestBackground(VoiceRoomModeP page, String type, RequestDataCallback<VoiceRoomModeP> callback);

    void requestDecorates(int voiceRoomId, String url, VoiceRoomModeP page, RequestDataCallback<VoiceRoomModeP> callback);

    void requestRoomInfo(int voiceRoomId, RequestDataCallback<Room> callback);

    void saveRoomSettings(int voiceRoomId, HashMap<String, String> params, RequestDataCallback<BaseProtocol> callback);

    void getLantaRenPrepare(String liveId, RequestDataCallback<VoiceRoomPrepare> callback);

    void openUrl(String url);
}
