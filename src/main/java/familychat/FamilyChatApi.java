package familychat;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.FamilyVoiceRoomP;

import app.api.impl.ApiHolder;

/**
 * The family chat room's own requests that the app's API interfaces do not carry: the family's
 * voice room (closing it, a manager's mic actions) and sending into the air drop.
 */
public class FamilyChatApi extends ApiHolder {
    public void closeVoiceRoom(String familyId, int roomId, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/families/voice_room/close", callback, "family_id", familyId, "voice_room_id", v(roomId));
    }

    /** A manager's action on a user's mic: "kick" (off the seat), "close_mic". */
    public void mic(int roomId, String action, int userId, RequestDataCallback<FamilyVoiceRoomP> callback) {
        post(FamilyVoiceRoomP.class, "/api/voice_rooms/mic/manage", callback, "room_id", v(roomId), "action", action, "user_id", v(userId));
    }

    public void sendAirDrop(String familyId, String action, String giftId, String giftNum, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/air_drops/send", callback, "room_id", familyId, "type", "family", "action", action,
                "gift_id", giftId, "gift_num", giftNum);
    }
}
