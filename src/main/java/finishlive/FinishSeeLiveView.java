package finishlive;

import com.app.model.protocol.bean.Room;

import app.view.BaseView;

/** The viewer's page after a watched live ended. */
public interface FinishSeeLiveView extends BaseView {
    void setEmptyVisible(boolean isEmpty);

    void onItemClick(int pos);

    void showRoomInfo(Room room);

    void updateFollowState(boolean following);
}
