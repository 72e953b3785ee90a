package finishlive;

import com.app.model.protocol.bean.Room;

import app.view.BaseView;

/** The host's end-of-live page. */
public interface FinishLiveView extends BaseView {
    void showRoom(Room room);

    void onUserClick(int position);

    /** Hides the contributors' title when there is nobody to list. */
    void updateContributeTitle(boolean isHidden);
}
