package roomview;

import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.SeatUserStatus;

/**
 * What the voice room's presenter asks of the room's views: the user's seat status, the count of
 * mic applications, a busy state and the room after a change.
 */
public interface BaseView extends baseview.BaseView {
    void setLoading(boolean loading);

    void onSeatStatusChanged(SeatUserStatus seatUserStatus);

    void setNewApplyCount(int count);

    /** The room (its seats, online users, role) was loaded again. */
    default void onRoomChanged(FamilyVoiceRoomP roomInfo) {
    }
}
