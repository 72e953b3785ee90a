package roompresenter;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FastWordListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.FastWord;
import com.app.model.protocol.bean.SeatUser;
import com.app.model.protocol.bean.SeatUserStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.api.ApiProvider;
import app.base.BaseAppPresenter;
import app.video.render.RtcSession;
import app.video.render.VideoManager;
import event.EventBus2;
import roomview.BaseView;
import rtc.SealDialog;

/**
 * The voice room's presenter: the room (its seats, online users and the viewer's role), the
 * viewer's seat status, mic applications and their answers, the mic switch and the room's quick
 * phrases. Seat changes pushed by the server (event "voice_room_seats" with the room's id) load
 * the room again.
 */
public class VoiceRoomPresenter extends BaseAppPresenter {
    public static final String SEATS_TAG = "voice_room_seats";

    public BaseView view;
    public FamilyVoiceRoomP roomInfo;
    public SeatUserStatus seatStatus;
    public final List<FastWord> words = new ArrayList<>();

    public VoiceRoomPresenter() {
        EventBus2.getInstance().register(getClass(), SEATS_TAG, true, (tag, arguments) -> {
            Object roomId = arguments.isEmpty() ? null : arguments.get(0);
            if (roomInfo != null && roomId != null && String.valueOf(roomInfo.getId()).equals(String.valueOf(roomId))) {
                refreshRoom();
            }
        });
    }

    /** The room's view, told of the seat status, the applications and each load of the room. */
    public void attachLantaRenView(BaseView view) {
        this.view = view;
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    public FamilyVoiceRoomP getRoomInfo() {
        return roomInfo;
    }

    /** Takes a loaded room: its seats decide the viewer's seat status. */
    public void setRoomInfo(FamilyVoiceRoomP roomInfo) {
        this.roomInfo = roomInfo;
        if (roomInfo == null) {
            return;
        }
        if (view != null) {
            view.onRoomChanged(roomInfo);
            view.setNewApplyCount(roomInfo.getAuth_num());
        }
        setSeatStatus(roomInfo.seat_status);
    }

    public List<SeatUser> getSeats() {
        return roomInfo == null || roomInfo.getSeats() == null ? new ArrayList<>() : roomInfo.getSeats();
    }

    /** Whether the viewer's seat status has not been set yet. */
    public boolean isSeatEmpty() {
        return seatStatus == null;
    }

    public SeatUserStatus getSeatStatus() {
        return seatStatus == null ? new SeatUserStatus(0) : seatStatus;
    }

    public void setSeatStatus(int status) {
        seatStatus = new SeatUserStatus(status);
        // in the room's voice channel, one on a mic speaks (broadcaster), the others listen
        if (VideoManager.getInstance().getRole() == 3) {
            VideoManager.getInstance().setClientRole(status == 2 ? 1 : 2);
        }
        if (view != null) {
            view.onSeatStatusChanged(seatStatus);
        }
    }

    public boolean isApplyingMic() {
        return getSeatStatus().getStatus() == 1;
    }

    public boolean isSelfOnMic() {
        return getSeatStatus().getStatus() == 2;
    }

    /** Enters the family's voice room: the server counts the viewer online and answers the room. */
    public void enterRoom(int familyId) {
        post("/api/voice_rooms/enter", "family_id", String.valueOf(familyId));
    }

    public void refreshRoom() {
        if (roomInfo != null) {
            request(false, "/api/voice_rooms/room", "family_id", String.valueOf(roomInfo.getFamily_id()));
        }
    }

    /** Joins the family room's voice channel, as a listener until on a mic. */
    public void joinVoice(int familyId) {
        VideoManager videoManager = VideoManager.getInstance();
        videoManager.init(RuntimeData.getInstance().getAppConfig().agoraId, 3, null);
        videoManager.joinChannel(new SealDialog("voice_room_" + familyId, RuntimeData.getInstance().getUserId(), ""));
    }

    /** Leaves the room: off its seat, out of its online users and its voice channel. */
    public void leaveRoom() {
        if (roomInfo != null) {
            post("/api/voice_rooms/leave", "room_id", String.valueOf(roomInfo.getId()));
        }
        if (VideoManager.getInstance().getRole() == 3) {
            VideoManager.getInstance().destroy();
        }
    }

    /** Takes a seat (a free mic room) or applies for one; userId 0 is the viewer. */
    public void applyMic(int userId) {
        if (roomInfo != null) {
            post("/api/voice_rooms/mic/apply", "room_id", String.valueOf(roomInfo.getId()),
                    "user_id", String.valueOf(userId > 0 ? userId : RuntimeData.getInstance().getUserId()));
        }
    }

    public void cancelApply() {
        if (roomInfo != null) {
            post("/api/voice_rooms/mic/cancel", "room_id", String.valueOf(roomInfo.getId()));
        }
    }

    /** The viewer left the mic: the seat is freed and the room's members hear of it. */
    public void notifyMicLeft() {
        if (roomInfo != null) {
            post("/api/voice_rooms/mic/leave", "room_id", String.valueOf(roomInfo.getId()));
        }
    }

    /** A manager's answer to a mic application. */
    public void answerApply(int userId, boolean agree) {
        if (roomInfo != null) {
            post("/api/voice_rooms/mic/answer", "room_id", String.valueOf(roomInfo.getId()),
                    "user_id", String.valueOf(userId), "agree", agree ? "1" : "0");
        }
    }

    /** The users waiting for a mic. */
    public void loadApplies(RequestDataCallback<UserListP> callback) {
        if (roomInfo != null) {
            HTTPCaller.Instance().get(UserListP.class, url("/api/voice_rooms/mic/applies",
                    "room_id", String.valueOf(roomInfo.getId())), callback);
        }
    }

    /** The viewer's seat, or null when the viewer is on none. */
    public SeatUser getSelfSeat() {
        for (SeatUser seat : getSeats()) {
            if (seat.getUser_id() == RuntimeData.getInstance().getUserId()) {
                return seat;
            }
        }
        return null;
    }

    /** Opens or closes the viewer's mic on its seat: the voice is sent or not, and the seat shows it. */
    public void toggleMic() {
        SeatUser seat = getSelfSeat();
        if (roomInfo == null || seat == null) {
            return;
        }
        boolean open = !(seat.getMic_status() == 1);
        RtcSession session = VideoManager.getInstance().session;
        if (session != null && session.rtcEngine != null) {
            session.rtcEngine.muteLocalAudioStream(!open);
        }
        post("/api/voice_rooms/mic/status", "room_id", String.valueOf(roomInfo.getId()), "status", open ? "1" : "0");
    }

    /** Says a quick phrase in the room: everyone inside sees it. */
    public void sendWord(FastWord word) {
        if (roomInfo != null && word != null) {
            post("/api/voice_rooms/words", "room_id", String.valueOf(roomInfo.getId()), "content", word.getContent());
        }
    }

    /** Asks for the room's share; the server sends it back as a pushed share message. */
    public void shareRoom() {
        if (roomInfo != null) {
            post("/api/voice_rooms/share", "room_id", String.valueOf(roomInfo.getId()));
        }
    }

    /** Lets visitors into the room, or no longer. */
    public void switchVisitors() {
        if (roomInfo == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("visitor_pattern_status", roomInfo.isAllowVisitorJoin() ? "0" : "1");
        ApiProvider.getBuyModel().saveRoomSettings(roomInfo.getId(), params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (checkCallbackData(result, true) && result.isErrorNone()) {
                    refreshRoom();
                }
            }
        });
    }

    public void closeVideo() {
        VideoManager.getInstance().stopPreview();
    }

    public List<FastWord> getWords() {
        return words;
    }

    public FastWord getWord(int position) {
        return position >= 0 && position < words.size() ? words.get(position) : null;
    }

    /** Loads the room's quick phrases; done tells the list. */
    public void loadWords(final Runnable done) {
        ApiProvider.getServerApi().loadFastWords(null, new RequestDataCallback<FastWordListP>() {
            @Override
            public void dataCallback(FastWordListP result) {
                if (result != null && result.isErrorNone() && result.getFast_words() != null) {
                    words.clear();
                    words.addAll(result.getFast_words());
                    done.run();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.getInstance().unregister(getClass());
        view = null;
    }

    private static List<NameValuePair> pairs(String... nameValues) {
        List<NameValuePair> params = new ArrayList<>();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            params.add(new NameValuePair(nameValues[i], nameValues[i + 1]));
        }
        return params;
    }

    private static String url(String path, String... nameValues) {
        return HTTPCaller.checkRequest(RuntimeData.getInstance().getURL(path), pairs(nameValues), false, null);
    }

    private void post(String path, String... nameValues) {
        request(true, path, nameValues);
    }

    /** Sends a request whose answer is the room: a refusal is shown, a room is taken. */
    private void request(boolean post, String path, String... nameValues) {
        RequestDataCallback<FamilyVoiceRoomP> callback = new RequestDataCallback<FamilyVoiceRoomP>() {
            @Override
            public void dataCallback(FamilyVoiceRoomP room) {
                if (!checkCallbackData(room, true) || destroyed) {
                    return;
                }
                if (room.isErrorNone()) {
                    setRoomInfo(room);
                }
            }
        };
        if (post) {
            HTTPCaller.Instance().post(FamilyVoiceRoomP.class, RuntimeData.getInstance().getURL(path), pairs(nameValues), callback);
        } else {
            HTTPCaller.Instance().get(FamilyVoiceRoomP.class, url(path, nameValues), callback);
        }
    }
}
