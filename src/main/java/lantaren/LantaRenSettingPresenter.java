/*
 * Backs a voice room settings screen: it loads room backgrounds, paged decorations and the room
 * notice, and collects the user's choices for visitor access, room mode, mic pattern and
 * background. Each choice is compared with the stored room values from getFamilyRoom. The
 * comparison tells the view whether there are unsaved changes and decides which keys go into the
 * save request. setFamilyRoom should be called first, since the comparisons and the room id
 * otherwise fall back to an empty FamilyVoiceRoomP.
 */
package lantaren;

import android.text.TextUtils;

import app.api.ApiProvider;
import app.api.BuyModel;
import app.base.BaseAppPresenter;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.RoomMode;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.VoiceRoomModeP;
import com.app.util.MLog;

import mvp.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LantaRenSettingPresenter extends BaseAppPresenter {

    private LantaRenSettingView2 view;
    private BuyModel model;

    private FamilyVoiceRoomP familyRoom;

    /**
     * A null or empty micPattern or roomMode means no change; allowVisitor starts false, so until
     * setAllowVisitor runs, a room that allows visitors reads as changed.
     */
    private boolean allowVisitor;
    private String micPattern;
    private String roomMode;
    private TabMenu menu;
    private String roomNotice;

    // 当前选中的背景
    private RoomMode selectedMode;
    // 当前的背景（用于判断是否有变化）
    private RoomMode currentMode;

    /**
     * modeData is the last decoration page and serves as paging state for requestDecorates;
     * backgroundData plays the same role for requestBackground.
     */
    private VoiceRoomModeP modeData;
    private VoiceRoomModeP backgroundData;

    private List<RoomMode> decorates;

    /**
     * Reused across saves; each change check removes its key when that setting is unchanged, so
     * values from an earlier save do not linger.
     */
    private HashMap<String, String> saveParams;

    public LantaRenSettingPresenter(LantaRenSettingView2 view) {
        this.view = view;
        this.model = ApiProvider.getBuyModel();
        modeData = new VoiceRoomModeP();
        backgroundData = new VoiceRoomModeP();
        decorates = new ArrayList<>();

        saveParams = new HashMap<>();
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    private final RequestDataCallback<VoiceRoomModeP> backgroundCallback = new RequestDataCallback<VoiceRoomModeP>(false, true, this) {

        @Override
        public void dataCallback(VoiceRoomModeP object) {
            view.requestDataFinish();
            if (!checkCallbackData(object, true)) {
                return;
            }
            if (object.isSuccess()) {
                // The reply replaces backgroundData outright instead of being appended, so each
                // load yields one full result.
                backgroundData = object;
                view.onBackgroundLoaded(object);
            } else {
                // Clearing the menu makes loadDecorates and loadMoreDecorates return without a
                // request until setMenu is called again.
                setMenu(null);
                view.onBackgroundLoaded(null);
            }
        }
    };

    private RequestDataCallback<VoiceRoomModeP> decoratesCallback = new RequestDataCallback<VoiceRoomModeP>(false, true, this) {

        @Override
        public void dataCallback(VoiceRoomModeP object) {
            view.requestDataFinish();
            if (!checkCallbackData(object, true)) {
                return;
            }
            if (object.isSuccess()) {
                // loadDecorates nulls the decorations first, so only a fresh load clears the list;
                // a next-page reply appends to it.
                if (modeData.getDecorates() == null) {
                    decorates.clear();
                }
                modeData = object;
                if (object.getDecorates() != null) {
                    decorates.addAll(object.getDecorates());
                }
                view.onDecoratesLoaded();
            }
        }
    };

    public TabMenu getMenu() {
        return menu;
    }

    public boolean isBirthdayRoom() {
        return getFamilyRoom().isBirthdayMode(roomMode);
    }

    public boolean isDecoratesLastPaged() {
        if (modeData == null) {
            return true;
        }
        return modeData.isLastPaged();
    }

    public void loadBackground() {
        backgroundData.setDecorates(null);
        view.showProgress();
        model.requestBackground(backgroundData, "", backgroundCallback);
    }

    public void loadDecorates() {
        if (menu == null) {
            return;
        }
        modeData.setDecorates(null);
        view.showProgress();
        model.requestDecorates(getLantaRenId(), menu.getUrl(), modeData, decoratesCallback);
    }

    public void loadMoreDecorates() {
        if (menu == null) {
            return;
        }
        // No request is sent past the last page, but requestDataFinish still ends the view's
        // loading state.
        if (modeData.isLastPaged()) {
            view.requestDataFinish();
        } else {
            model.requestDecorates(getLantaRenId(), menu.getUrl(), modeData, decoratesCallback);
        }
    }


    public List<RoomMode> getDecorates3() {
        return decorates;
    }

    public void setSelectedMode(RoomMode selectedMode) {
        this.selectedMode = selectedMode;
    }

    public void loadRoomNotice() {
        model.requestRoomInfo(getLantaRenId(), new RequestDataCallback<Room>() {
            @Override
            public void dataCallback(Room room) {
                if (!checkCallbackData(room, false)) {
                    return;
                }
                // This notice is the baseline for isNoticeChanged; until it arrives roomNotice is
                // null, so any non-null notice, even an empty string, counts as changed.
                roomNotice = room.getRoom_notice();
                view.showRoomNotice(room.getRoom_notice());
            }
        });
    }

    public void saveSettings(String notice) {
        view.showProgress();
        if (isVisitorPatternChanged()) {
            saveParams.put("visitor_pattern_status", allowVisitor ? "1" : "0");
        }
        if (isRoomModeChanged()) {
            saveParams.put("mode", roomMode);
        }
        if (isMicPatternChanged()) {
            saveParams.put("upper_mic_pattern", micPattern);
        }

        // The notice is sent on every save whether or not it changed, unlike the other settings.
        saveParams.put("room_notice", notice);
        if (isBackgroundChanged()) {
            saveParams.put("decorate_id", String.valueOf(selectedMode.getId()));
        }
        model.saveRoomSettings(getLantaRenId(), saveParams, new RequestDataCallback<BaseProtocol>(this) {

            @Override
            public void dataCallback(BaseProtocol object) {
                view.requestDataFinish();
                // When the check passes, the server's message is shown and onSaveSuccess fires
                // if the reply reports success; otherwise a fixed failure message is shown.
                if (checkCallbackData(object, true)) {
                    view.showToast(object.getError_reason());
                    if (object.isSuccess()) {
                        view.onSaveSuccess();
                    }
                } else {
                    view.showToast("保存失败");
                }
            }

        });
    }

    private boolean isRoomModeChanged() {
        // An empty roomMode means the user picked none, so nothing is sent for it.
        if (TextUtils.isEmpty(roomMode)) {
            saveParams.remove("mode");
            return false;
        }
        // TextUtils.equals also handles a null stored mode, which then differs from any picked
        // mode.
        if (!TextUtils.equals(roomMode, getFamilyRoom().getMode())) {
            MLog.d("devtag", "isChangeRoomMode");
            return true;
        } else {
            saveParams.remove("mode");
            return false;
        }
    }

    private boolean isVisitorPatternChanged() {
        if (getFamilyRoom().isAllowVisitorJoin() != allowVisitor) {
            MLog.d("devtag", "isChangeAllowVisitorJoin");
            return true;
        } else {
            saveParams.remove("visitor_pattern_status");
            return false;
        }
    }

    private boolean isMicPatternChanged() {
        if (TextUtils.isEmpty(micPattern)) {
            saveParams.remove("upper_mic_pattern");
            return false;
        }
        if (!TextUtils.equals(micPattern, getFamilyRoom().getUpper_mic_pattern())) {
            MLog.d("devtag", "isChangeMicMode");
            return true;
        }
        saveParams.remove("upper_mic_pattern");
        return false;
    }

    /**
     * The edited notice is passed in by the caller instead of being stored in this presenter.
     */
    private boolean isNoticeChanged(String notice) {
        if (TextUtils.equals(roomNotice, notice)) {
            saveParams.remove("room_notice");
            return false;
        } else {
            MLog.d("devtag", "isChangeNotice");
            return true;
        }
    }

    private boolean isBackgroundChanged() {
        if (selectedMode != null) {
            // A selection equal to the current background by id is no change, and with no
            // currentMode any selection counts as changed. Example: current id 5 and selected id 5
            // gives false; selected id 7 gives true, and saveSettings then sends decorate_id "7".
            if (currentMode != null && currentMode.getId() == selectedMode.getId()) {
                saveParams.remove("decorate_id");
                return false;
            } else {
                MLog.d("devtag", "isChangeBackground");
                return true;
            }
        }
        saveParams.remove("decorate_id");
        return false;
    }

    public void updateSaveButton(String notice) {
        // The || stops at the first changed setting, so later checks and their key removals do not
        // run here; saveSettings reruns each check before building its request.
        if (isVisitorPatternChanged() || isRoomModeChanged() || isMicPatternChanged() || isBackgroundChanged() || isNoticeChanged(notice)) {
            view.showExitConfirm(true);
        } else {
            view.showExitConfirm(false);
        }
    }

    public void setFamilyRoom(FamilyVoiceRoomP familyRoom) {
        this.familyRoom = familyRoom;
    }

    public FamilyVoiceRoomP getFamilyRoom() {
        // Lazily creates an empty room so that the comparisons and getLantaRenId never dereference
        // null before setFamilyRoom is called.
        if (familyRoom == null) {
            familyRoom = new FamilyVoiceRoomP();
        }
        return familyRoom;
    }

    public void setAllowVisitor(boolean allow) {
        allowVisitor = allow;
    }

    public void setMicPattern(String pattern) {
        micPattern = pattern;
    }

    public void setRoomMode(String mode) {
        roomMode = mode;
    }

    public void setMenu(TabMenu menu) {
        this.menu = menu;
    }

    public void setCurrentMode(RoomMode currentMode) {
        this.currentMode = currentMode;
    }

    public boolean isNormalMode() {
        return getFamilyRoom().isNormalMode(roomMode);
    }

    public boolean isMicSequenceMode() {
        return getFamilyRoom().isMicSequence(micPattern);
    }

    public boolean isMicFreeMode() {
        return getFamilyRoom().isMicFree(micPattern);
    }

    public int getLantaRenId() {
        return getFamilyRoom().getVoice_room_id();
    }

}
