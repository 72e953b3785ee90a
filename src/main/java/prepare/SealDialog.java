package prepare;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.bean.Room;

import java.util.List;

import app.api.ApiFactory;
import app.api.ApiProvider;
import app.base.BaseAppPresenter;
import app.view.BaseView;
import beauty.BeautyController;
import com.faceunity.BeautyImp;

/**
 * The presenter before going live: asks for the camera, opens the live room on the server when
 * the 3-2-1 ends and takes the host to it. A close before the server answers keeps the live from
 * starting.
 */
public class SealDialog extends BaseAppPresenter {
    public PrepareView view;
    public RoomModel roomModel = new RoomModel();
    public BeautyController anchorImp;
    public boolean closed;

    /** The live about to start: its title, and the room once the server made it. */
    public static class RoomModel {
        public String title;
        public Room room;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        /** Keeps the room, also for the host's live page, which reads it under "live_room". */
        public void saveRoom(Room room) {
            this.room = room;
            ApiFactory.createRoomApi().putValue("live_room", room);
        }
    }

    public SealDialog(PrepareView view) {
        this.view = view;
        // The beauty pipeline runs on the front camera; without one the plain preview is used.
        if (ApiProvider.getApiRegistry().isBeautyEnabled()) {
            anchorImp = new BeautyImp();
        }
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    public RoomModel getRoomModel() {
        return roomModel;
    }

    public BeautyController getAnchorImp() {
        return anchorImp;
    }

    /** The page is up: the preview needs the camera and the microphone. */
    public void onAttach() {
        closed = false;
        view.onPermissionRetry(null);
    }

    public void onCountDownFinished() {
        // The page was closed while counting down: no live starts.
        if (closed) {
            return;
        }
        LiveRoomP p = new LiveRoomP();
        p.setTitle(roomModel.getTitle());
        ApiProvider.getLiveRoomApi().requestLiveRoomUpdate(null, p, new RequestDataCallback<LiveRoomP>(this) {
            @Override
            public void dataCallback(LiveRoomP result) {
                if (closed) {
                    return;
                }
                List<Room> rooms = result == null ? null : result.getRooms();
                if (result != null && result.isSuccess() && rooms != null && !rooms.isEmpty()) {
                    Room room = rooms.get(0);
                    view.onRoomCreated(room);
                    getRouter().openStartLive(room);
                } else if (checkCallbackData(result, false)) {
                    view.showConfirmDialog(result.getError_reason());
                } else {
                    view.resetPrepareState(null);
                }
            }
        });
    }

    /** Cancelling the failure message lets the host try again. */
    public void onConfirmCancel() {
        view.resetPrepareState(roomModel.room);
    }

    public void onCloseRequested() {
        closed = true;
    }
}
