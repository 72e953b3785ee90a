package lantaren;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.Room;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;

import app.base.BasePresenter;
import app.video.render.VideoManager;

/**
 * The voice room's presenter as the room page and its floating window share it: the room, the
 * page's callback, whether the room floats, and leaving the room.
 */
public class LantaRenPresenter extends BasePresenter {

    /** The room page: told when the room was left. */
    public interface RoomCallback {
        void onRoomLeft(int roomId);
    }

    private final Room room;
    private RoomCallback callback;
    public boolean floating;

    public LantaRenPresenter(Room room) {
        this.room = room;
    }

    public Room getRoom() {
        return room;
    }

    /** The room as the floating window shows it (its picture). */
    public Room getRoomInfo() {
        return room;
    }

    public int getRoomId() {
        return room == null ? 0 : room.getId();
    }

    /** The page's callback; null while no page shows the room (it floats). */
    public void setCallback(RoomCallback callback) {
        this.callback = callback;
    }

    /** The room went into its floating window. */
    public void onFloatWindowShown() {
        floating = true;
    }

    /**
     * Leaves the voice room: the server is told, the room's audio session (an RTC session of role 3)
     * is released and the page hears it.
     */
    public void leaveRoom(final int roomId) {
        floating = false;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("room_id", String.valueOf(roomId)));
        HTTPCaller.Instance().post(GeneralResultP.class, RuntimeData.getInstance().getURL("/api/voice_rooms/leave"), params, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                MLog.i("lantaren", "left room " + roomId + ": " + (result != null && result.isErrorNone()));
            }
        });
        VideoManager videoManager = VideoManager.getInstance();
        if (videoManager.session != null && videoManager.session.role == 3) {
            videoManager.release();
        }
        if (callback != null) {
            callback.onRoomLeft(roomId);
        }
    }
}
