package roomview;

import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.SeatUserStatus;

import baseview.BaseViewHelper;

/**
 * What the voice room's presenter asks of the room's views: the user's seat status, the count of
 * mic applications, a busy state and the room after a change. A room view is not a page: the page
 * in front shows its toasts and progress.
 */
public interface BaseView extends baseview.BaseView {
    void onSeatStatusChanged(SeatUserStatus seatUserStatus);

    void setNewApplyCount(int count);

    /** The room (its seats, online users, role) was loaded again. */
    default void onRoomChanged(FamilyVoiceRoomP roomInfo) {
    }

    default void setLoading(boolean loading) {
        LoadingHelper.setLoading(this, loading);
    }

    @Override
    default void showToast(String msg) {
        BaseViewHelper.showToast(this, msg);
    }

    @Override
    default void showToast(int resId) {
        BaseViewHelper.showToast(this, resId);
    }

    @Override
    default void showProgress() {
        BaseViewHelper.showProgress(this);
    }

    @Override
    default void hideProgress() {
        BaseViewHelper.hideProgress(this);
    }

    @Override
    default void startRequestData() {
        BaseViewHelper.startRequestData(this);
    }

    @Override
    default void requestDataFinish() {
        BaseViewHelper.requestDataFinish(this);
    }
}
