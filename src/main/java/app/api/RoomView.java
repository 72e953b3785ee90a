/*
 * Declares what the room screen offers its callers. It provides setters for mode, level, index and
 * options, and show and hide calls for names, notices, labels, mic, chat, family, user,
 * real-person, seat, gift, banner and loading views. It also handles UserForm, VideoForm and Form,
 * and sharing with a ShareParam. Every method returns void, so nothing is reported back to the
 * caller. RoomActions has static methods with matching names, but they do not call into this
 * interface.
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

public interface RoomView {
    /**
     * Mode, level and index are plain ints; this interface fixes no range for them.
     */
    void setRoomMode(int mode);

    void setRoomLevel(int level);

    void setRoomIndex(int index);

    /**
     * The option is given as a string flag with an on/off boolean.
     */
    void setRoomOption(String flag, boolean open);

    void refreshRoomList();

    void clearRoomNotes();

    void finishRoomSetup();

    void showRoomName(String name);

    void showRoomTitle(String title);

    void showRoomSubtitle(String subtitle);

    void showRoomAlias(String alias);

    void showRoomAvatar(String url);

    /**
     * Notice, label and mic each have a plain and a Text-suffixed variant taking the same String.
     */
    void showRoomNotice(String notice);

    void showRoomNoticeText(String notice);

    void showRoomPollText(String poll);

    void showRoomLabel(String label);

    void showRoomLabelText(String label);

    void showRoomMic(String mic);

    void showRoomMicText(String mic);

    void showRoomNoticeAll();

    void showRoomChatAll();

    void resetRoomChat(GroupChat chat);

    void showRoomTagChat(GroupChat chat);

    void hideRoomForm(Form form);

    void validateRoomForm(UserForm form);

    void submitRoomForm(String info);

    void submitRoomName(String info);

    void showRoomInteraction(InterAction action);

    /**
     * Receives a LiveRoomP protocol object.
     */
    void enterLiveRoomP(LiveRoomP roomP);

    void showRoomFlag(VideoForm form);

    void showRoomFlagAll();

    /**
     * shareRoom, shareRoomLink and shareRoomCard all take a ShareParam, while shareRoomAll takes
     * none.
     */
    void shareRoom(ShareParam param);

    void shareRoomLink(ShareParam param);

    void shareRoomCard(ShareParam param);

    void hideRoomHint();

    void showRoomDetail(Room room);

    void closeRoomDialog();

    void closeRoomFamily(Family family);

    void showRoomCount();

    /**
     * Receives a PreviewParam for the room video.
     */
    void setRoomVideo(PreviewParam param);

    void showLantaRenBase(VoiceRoomBaseP p);

    void showRoomVoiceInfo(FamilyVoiceRoomP p);

    void showRoomFamilyInfo(Family family);

    void showRoomBadgeForm(UserForm form);

    void showRoomBadgeOther();

    void showRoomBadgeAll();

    void showRoomUser(User user);

    void showRoomLevelUser(User user);

    void showRoomUserInfo(User user);

    void showRoomUserInfoForm(UserForm form);

    void showRoomProfile(User user);

    void showRoomListAll();

    void showRoomTabMenu(TabMenu menu);

    void showRoomError();

    /**
     * showRoomToastText and showRoomCallbackText both pair an int type with a message string.
     */
    void showRoomToastText(int type, String message);

    void showRoomVoiceForm(UserForm form);

    void showRoomHintAll();

    void hideRealPerson();

    void showRealPersonAll();

    void showRealPersonAuthInfo(RealPersonAuth auth);

    void showRoomNameAll();

    void showRoomItemText(String item);

    /**
     * Family status and family banner both take a Family with an int type.
     */
    void showRoomFamilyStatus(Family family, int type);

    void hideRoomAuth();

    void showRoomCallbackText(int type, String message);

    void showRoomSubtitleText(String subtitle);

    void showRoomTitleAll();

    void showRoomGiftAll();

    void showRoomBannerAll();

    void showRoomFamilyBanner(Family family, int type);

    void showRoomFamilyListAll();

    void showLantaRenHeaderAll();

    void showLantaRenAll();

    void showRoomRankForm(UserForm form);

    void showRoomFilterAll();

    void showRoomSortAll();

    void showRoomSearchAll();

    void showRoomSeatAll();

    void showRoomEditAll();

    void showRoomSaveAll();

    void showRoomVideoIndex(int index);

    void showRoomUserOption(UserOptionP p, String id);

    void showRoomWindowVoice(FamilyVoiceRoomP p);

    void shareRoomAll();

    void showLantaRenInter(VoiceRoomBaseP p);

    void showRoomFamilyAll(Family family);

    void showRoomTip();

    void showRoomSeatCountAll();

    /**
     * showRoomSeatIndex and showRoomVideoIndex each take a single int index.
     */
    void showRoomSeatIndex(int index);

    void showRoomPageAll();

    void validateRoomUser(UserForm form);

    void showRoomStatus();

    /**
     * Takes a ThrowBallDialogInfo, while showRoomBallDialog takes none.
     */
    void showRoomReasonDialog(ThrowBallDialogInfo info);

    void showRoomBellAll();

    void showRoomBallDialog();

    /**
     * showRoomWindow and hideRoomWindow form a show/hide pair, as do showRoomLoading and
     * hideRoomLoadingAll.
     */
    void showRoomWindow();

    void hideRoomWindow();

    void showRoomLoading();

    void hideRoomLoadingAll();

    void showRoomExitAll();

    void showRoomQueue();

    void showRoomGuard();

    void showRoomFamilyCard(Family family);

    /**
     * updateRoomFamily takes a Family, like showRoomFamilyCard and closeRoomFamily.
     */
    void updateRoomFamily(Family family);
}
