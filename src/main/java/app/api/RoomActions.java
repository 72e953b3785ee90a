/*
 * Every method here is static with an empty body, so calls have no effect and leave the view and
 * all other state untouched. The RoomView argument is never dereferenced, so a null view passes
 * through without error, and no call order is required. Many names match RoomView methods, such as
 * setRoomMode or showRoomLoading, yet none forwards to them. Code that needs the screen to change
 * must call the RoomView itself.
 */
package app.api;

import com.app.model.form.Form;
import com.app.model.form.UserForm;
import com.app.model.form.VideoForm;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.ThrowBallDialogInfo;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VoiceRoomBaseP;

import preview.PreviewParam;

/**
 * No-op handlers that take a {@link RoomView}.
 */
public final class RoomActions {
    /**
     * Does not reach RoomView.showRoomStatus; nothing is shown.
     */
    public static void showRoomStatus(RoomView view) {
    }

    public static void showRoomStatusText(RoomView view, String text) {
    }

    /**
     * No check runs on the UserForm, and RoomView.validateRoomUser is not called.
     */
    public static void validateRoomUser(RoomView view, UserForm form) {
    }

    public static void showRoomUserForm(RoomView view, String text) {
    }

    public static void resetRoomUserForm(RoomView view) {
    }

    public static void submitRoomForm(RoomView view, String text) {
    }

    public static void showRoomVoiceForm(RoomView view, UserForm form) {
    }

    public static void showRoomLoadingText(RoomView view, String text) {
    }

    /**
     * The roomId is ignored; no room is entered.
     */
    public static void enterRoomById(RoomView view, String roomId) {
    }

    /**
     * shareRoomLinkParam, shareRoom and shareRoomLink all drop the ShareParam without touching the
     * view.
     */
    public static void shareRoomLinkParam(RoomView view, ShareParam param) {
    }

    public static void refreshRoomList(RoomView view) {
    }

    public static void showRoomLevelUser(RoomView view, User u) {
    }

    /**
     * The key and value are discarded, so RoomView.setRoomOption never sees them.
     */
    public static void setRoomOption(RoomView view, String key, boolean value) {
    }

    public static void showRealPersonAll(RoomView view) {
    }

    /**
     * showRoomLoading and hideRoomLoading both do nothing, so pairing them has no visible effect.
     */
    public static void showRoomLoading(RoomView view) {
    }

    public static void closeRoomFamily(RoomView view, Family family) {
    }

    public static void showRoomWindow(RoomView view) {
    }

    /**
     * The page argument is unused; RoomView.showRoomFamilyBanner takes an int named type in that
     * place.
     */
    public static void showRoomFamilyBanner(RoomView view, Family family, int page) {
    }

    public static void showRoomUserOption(RoomView view, UserOptionP opt, String uid) {
    }

    /**
     * roomMode is discarded; only the view's own setRoomMode takes a mode.
     */
    public static void setRoomMode(RoomView view, int roomMode) {
    }

    public static void refreshRoom(RoomView view) {
    }

    /**
     * The PreviewParam is dropped, and RoomView.setRoomVideo, which takes one, is not called.
     */
    public static void showRoomCallback(RoomView view, PreviewParam p) {
    }

    public static void shareRoom(RoomView view, ShareParam param) {
    }

    public static void showRoomHint(RoomView view, String text) {
    }

    public static void hideRoomError(RoomView view) {
    }

    public static void showRoomFamilyStatus(RoomView view, Family family, int status) {
    }

    public static void showRoomError(RoomView view) {
    }

    /**
     * Type and body are both ignored, and no toast appears.
     */
    public static void showRoomToastText(RoomView view, int type, String body) {
    }

    /**
     * An index of any value, negative included, is accepted and ignored.
     */
    public static void showRoomIndex(RoomView view, int idx) {
    }

    /**
     * The VideoForm is neither read nor submitted.
     */
    public static void submitVideoForm(RoomView view, VideoForm form) {
    }

    /**
     * validateUserForm and validateRoomUser both take a UserForm and perform no validation.
     */
    public static void validateUserForm(RoomView view, UserForm form) {
    }

    public static void hideRoomMenu(RoomView view) {
    }

    public static void showUserCard(RoomView view, User u) {
    }

    public static void showFamilyDetail(RoomView view, Family family) {
    }

    public static void showRoomItem(RoomView view, int position, String recId) {
    }

    /**
     * The RealPersonAuth is not shown, and RoomView.showRealPersonAuthInfo is left uncalled.
     */
    public static void showRealPersonAuth(RoomView view, RealPersonAuth auth) {
    }

    public static void showRoomQueue(RoomView view) {
    }

    public static void hideRealPerson(RoomView view) {
    }

    public static void showRoomChat(RoomView view) {
    }

    public static void showRoomTip(RoomView view, int type) {
    }

    /**
     * Any Form subtype is accepted and left unchanged.
     */
    public static void submitForm(RoomView view, Form form) {
    }

    public static void showRoomDetail(RoomView view, Room room) {
    }

    /**
     * showLantaRenInfo, showLantaRenBase, showLantaRenHeader and showLantaRenAll all leave the
     * view as it is.
     */
    public static void showLantaRenInfo(RoomView view, String info) {
    }

    public static void hideRoomWindow(RoomView view) {
    }

    public static void hideRoomLoading(RoomView view) {
    }

    public static void showRoomReason(RoomView view, String reason) {
    }

    public static void showLantaRenBase(RoomView view, VoiceRoomBaseP p) {
    }

    /**
     * The GroupChat may be null, since it is never read.
     */
    public static void showGroupChat(RoomView view, GroupChat gc) {
    }

    public static void showRoomPage(RoomView view, int page) {
    }

    public static void closeRoomDialog(RoomView view) {
    }

    public static void showRoomBulletin(RoomView view, String text) {
    }

    public static void hideRoomPanel(RoomView view) {
    }

    public static void shareRoomLink(RoomView view, ShareParam param) {
    }

    public static void showRoomTabMenu(RoomView view, TabMenu menu) {
    }

    public static void showRoomPoll(RoomView view, String text) {
    }

    /**
     * The InterAction is not passed on to RoomView.showRoomInteraction.
     */
    public static void showRoomInteraction(RoomView view, InterAction action) {
    }

    public static void showRoomUser(RoomView view, User user) {
    }

    /**
     * Nothing is cleared, as the class holds no state.
     */
    public static void clearRoomState(RoomView view) {
    }

    public static void showFamilyInfo(RoomView view, Family family) {
    }

    public static void showRoomList(RoomView view) {
    }

    /**
     * The LiveRoomP is ignored, and RoomView.enterLiveRoomP is not invoked.
     */
    public static void enterLiveRoom(RoomView view, LiveRoomP p) {
    }

    public static void showLantaRenHeader(RoomView view, VoiceRoomBaseP p) {
    }

    public static void showRoomTitle(RoomView view, String title) {
    }

    /**
     * No chat is reset; the GroupChat is left as passed.
     */
    public static void resetRoomChat(RoomView view, GroupChat gc) {
    }

    public static void showLantaRenAll(RoomView view) {
    }

    public static void showRoomGift(RoomView view) {
    }

    public static void showRoomSwitch(RoomView view) {
    }

    public static void showRoomTheme(RoomView view) {
    }

    public static void showRoomAvatar(RoomView view) {
    }

    public static void showRoomBadge(RoomView view) {
    }

    public static void showRoomFamilyAll(RoomView view, Family family) {
    }

    public static void showRoomBanner(RoomView view) {
    }

    public static void showFamilyList(RoomView view, Family family) {
    }

    public static void showFamilyVoiceInfo(RoomView view, FamilyVoiceRoomP p) {
    }

    public static void showRoomVideoIndex(RoomView view, int idx) {
    }

    public static void showFamilyLantaRen(RoomView view, FamilyVoiceRoomP p) {
    }

    public static void showRoomExit(RoomView view) {
    }

    public static void showRoomAlias(RoomView view, String alias) {
    }

    public static void showRoomSubtitle(RoomView view, String subtitle) {
    }

    /**
     * No dialog is shown, and the ThrowBallDialogInfo is left unread.
     */
    public static void showThrowBallDialog(RoomView view, ThrowBallDialogInfo info) {
    }

    public static void showRoomWarning(RoomView view, String msg) {
    }

    /**
     * submitUserForm, showUserEdit and showUserSave all ignore their UserForm.
     */
    public static void submitUserForm(RoomView view, UserForm form) {
    }

    public static void showRoomRank(RoomView view) {
    }

    /**
     * The view is not reset; calling this between other actions changes nothing.
     */
    public static void resetRoomView(RoomView view) {
    }

    public static void showRoomSeat(RoomView view) {
    }

    public static void showUserEdit(RoomView view, UserForm form) {
    }

    public static void showRoomMic(RoomView view) {
    }

    public static void showRoomFilter(RoomView view) {
    }

    public static void showUserSave(RoomView view, UserForm form) {
    }

    public static void showRoomSeatCount(RoomView view) {
    }

    /**
     * No red packet is shown and no request is made.
     */
    public static void showRedPacket(RoomView view) {
    }

    public static void showRoomGuard(RoomView view) {
    }

    public static void showRoomMenu(RoomView view) {
    }

    /**
     * Like every other method here, returns without touching the view.
     */
    public static void showRoomHeader(RoomView view) {
    }
}
