package lantaren;

import com.app.model.protocol.bean.VoiceRoomModeP;

import mvp.BaseView;

public interface LantaRenSettingView2 extends BaseView {

    void onSaveSuccess();

    void onDecoratesLoaded();

    /**
     * vp is null when the background request reports failure.
     */
    void onBackgroundLoaded(VoiceRoomModeP vp);

    void showRoomNotice(String notice);

    /**
     * Leaving the page: unsaved is true when any setting differs from the room's stored values.
     */
    void showExitConfirm(boolean unsaved);
}
