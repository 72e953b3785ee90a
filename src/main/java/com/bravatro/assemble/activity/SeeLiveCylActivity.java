package com.bravatro.assemble.activity;

import com.alibaba.fastjson.JSONObject;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.bean.Room;

import app.api.ApiFactory;
import app.api.ApiProvider;
import app.video.render.VideoManager;
import c.y.l.m.live.R;
import c.y.l.m.live.views.ExitRoomLiveView;
import c.y.l.m.live.views.LiveCloseViewCyl;

/**
 * The viewer's live page: the room picked from the list that AppNavigator.openLiveRoom parked
 * under "live_rooms". Entering asks the server for the room: a viewer that the host blocked or
 * kicked out (watch_status 1 or 2) sees ExitRoomLiveView, as when a kick is pushed; when the host
 * ends the live, LiveCloseViewCyl shows the host with follow and profile.
 */
public class SeeLiveCylActivity extends LiveRoomCylActivity implements ExitRoomLiveView.ExitCallback,
        LiveCloseViewCyl.CloseCallback {
    public ExitRoomLiveView exitView;
    public LiveCloseViewCyl closeView;

    @Override
    public boolean isHost() {
        return false;
    }

    @Override
    public Room openedRoom() {
        LiveRoomP rooms = ApiFactory.createRoomApi().getStoredValue("live_rooms", false);
        return rooms.getRooms().get(rooms.getSelectIndex());
    }

    /** A viewer's RTC session is its own: one left from a preview or a call goes first. */
    @Override
    protected void onBeforeCreate(android.os.Bundle savedInstanceState) {
        if (VideoManager.getInstance().getRole() != 2) {
            VideoManager.getInstance().destroy();
        }
    }

    @Override
    public int menuType() {
        return room.isManager() ? 1 : 2;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        exitView = findViewById(R.id.view_live_exit);
        exitView.setCallBack(this);
        closeView = findViewById(R.id.view_live_close);
        closeView.setCallBack(this);
        ApiProvider.getLiveRoomApi().requestLiveRoomById(room.getId(), String.valueOf(myId()), new RequestDataCallback<Room>(presenter) {
            @Override
            public void dataCallback(Room result) {
                if (!presenter.checkCallbackData(result, true) || !result.isErrorNone()) {
                    return;
                }
                room = result;
                showRoom(room);
                if (room.isPkFight()) {
                    showPk(room.getFight());
                }
                if (room.getWatch_status() == 1 || room.getWatch_status() == 2) {
                    showExit(room);
                }
            }
        });
    }

    public void showExit(Room room) {
        exitView.bindRoom(room);
        exitView.show();
    }

    @Override
    public void onRoomEvent(String type, JSONObject body) {
        if ("kicked".equals(type)) {
            showExit(body.getJSONObject("room").toJavaObject(Room.class));
        } else if ("live_end".equals(type)) {
            closeView.bindRoom(body.getJSONObject("room").toJavaObject(Room.class));
            closeView.show();
        }
    }

    @Override
    public void close() {
        ApiProvider.getLiveRoomApi().requestLiveExit(String.valueOf(room.getId()), String.valueOf(myId()),
                new RequestDataCallback<GeneralResultP>());
        finish();
    }

    /** The viewer leaves the live room. */
    public void onLeave() {
        close();
    }

    @Override
    public void follow(int id) {
        toggleFollow(id, true);
    }

    @Override
    public void unfollow(int id) {
        toggleFollow(id, false);
    }

    /** The stand-in's follow request follows, or stops following a followed host. */
    public void toggleFollow(int id, final boolean following) {
        ApiProvider.getServerApi().requestFollow(String.valueOf(id), new RequestDataCallback<BaseProtocol>(presenter) {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (presenter.checkCallbackData(result, true) && result.isErrorNone()) {
                    closeView.setFollowing(following);
                }
            }
        });
    }

    @Override
    public void openProfile(int userId) {
        openUser(userId);
    }
}
