package prepare;

import com.app.model.protocol.bean.Room;

import app.view.BaseView;

/** The page before going live: camera preview, 3-2-1, then the room. */
public interface PrepareView extends BaseView {
    void showConfirmDialog(String msg);

    void showLiveNotice(Room room);

    /** The start failed: the start button works again. */
    void resetPrepareState(Room room);

    /** Asks for the camera and the microphone (again). */
    void onPermissionRetry(String text);

    void onCloseClicked();

    void onRoomCreated(Room room);
}
