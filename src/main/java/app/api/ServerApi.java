/*
 * Declares the main server request contract: follows, likes, gifts, sign-in, users, dynamics and
 * their comments, guards, medals, air drops, albums, rings, real-person checks and push tokens.
 * Every method except getAlbumList and getCachedUser returns void and passes its typed result to a
 * RequestDataCallback. Several methods take a list protocol object (UserListP, DynamicListP,
 * GuardListP, FastWordListP, TopicCommonListP, MedalsListP) and answer with the same type. No
 * method has a default body, so each addition here must be implemented everywhere.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.AirDropListP;
import com.app.model.protocol.AlbumListP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.FastWordListP;
import com.app.model.protocol.FishesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.GuardListP;
import com.app.model.protocol.IntimacyLevelInfoListP;
import com.app.model.protocol.MedalsListP;
import com.app.model.protocol.PluginUpdateP;
import com.app.model.protocol.SignInListP;
import com.app.model.protocol.TopicCommonListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.ApiResult;
import com.app.model.protocol.bean.CometUrl;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.DynamicConfiguration;
import com.app.model.protocol.bean.GreetCheck;
import com.app.model.protocol.bean.GuardRemove;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.Medals;
import com.app.model.protocol.bean.OnlineMatching;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.SignIn;
import com.app.model.protocol.bean.SmsToken;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.UploadIdCard;
import com.app.model.protocol.bean.User;

import java.util.HashMap;
import java.util.Map;

public interface ServerApi {

    /**
     * requestFollow, requestMessageRead, requestPhotoAlbum, sendPresent, requestAccountInfo,
     * requestBaseResult, requestByKey and sendRequest all take (String, callback of BaseProtocol).
     * The compiler cannot catch a call to the wrong one of them.
     */
    void requestFollow(String s, RequestDataCallback<BaseProtocol> requestDataCallback);

    /**
     * Same signature as requestResultByType: an int and a GeneralResultP callback.
     */
    void requestCountByType(int i, RequestDataCallback<GeneralResultP> requestDataCallback);

    void requestTaskReward(String s, int i, RequestDataCallback<BaseProtocol> requestDataCallback);

    void requestHeartbeat(RequestDataCallback<BaseProtocol> requestDataCallback);

    void requestMessageRead(String s, RequestDataCallback<BaseProtocol> requestDataCallback);

    void loadSignInList(RequestDataCallback<SignInListP> requestDataCallback);

    /**
     * Four strings in order; fetchIdCardUploadInfo answers the same UploadIdCard type with no
     * arguments.
     */
    void uploadIdCardDetails(String s, String s1, String s2, String s3, RequestDataCallback<UploadIdCard> requestDataCallback);

    /**
     * requestGiftCoupon, requestGeneralResult, requestGeneralAction, requestStatusUpdate and
     * requestCoinBalance each take one String and answer GeneralResultP.
     */
    void requestGiftCoupon(String s, RequestDataCallback<GeneralResultP> requestDataCallback);

    void loadAbilities(int i, String s, RequestDataCallback<AbilitiesP> requestDataCallback);

    void fetchUserById(String s, RequestDataCallback<User> requestDataCallback);

    void callApi(String s, RequestDataCallback<ApiResult> requestDataCallback);

    void requestPhotoAlbum(String s, RequestDataCallback<BaseProtocol> requestDataCallback);

    /**
     * loadUserList, loadFriendList, loadOnlineUsers, loadUserPage and loadBlacklist all take a
     * UserListP and answer one. loadUserPageByType adds a leading int.
     */
    void loadUserList(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    void checkPluginUpdate(String s, RequestDataCallback<PluginUpdateP> requestDataCallback);

    void loadDynamicConfiguration(RequestDataCallback<DynamicConfiguration> requestDataCallback);

    void loadFishes(int i, String s, RequestDataCallback<FishesP> requestDataCallback);

    void loadIntimacyLevels(String s, String s1, RequestDataCallback<IntimacyLevelInfoListP> requestDataCallback);

    void loadFriendList(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    void loadFastWords(FastWordListP fastWordListP, RequestDataCallback<FastWordListP> requestDataCallback);

    /**
     * The air-drop family splits by arity: loadAirDropList takes three strings,
     * loadAirDropActivities two, and loadAirDropInfo one, each with its own result type.
     */
    void loadAirDropList(String s, String s1, String s2, RequestDataCallback<AirDropListP> requestDataCallback);

    /**
     * Takes only a callback, just like loadGeneralResult; only the name tells the two apart.
     */
    void loadGeneralResultDefault(RequestDataCallback<GeneralResultP> requestDataCallback);

    void loadOnlineUsers(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    void loadFastWordsByType(FastWordListP fastWordListP, String s, RequestDataCallback<FastWordListP> requestDataCallback);

    void requestRoomStatus(String s, String s1, String s2, RequestDataCallback<GeneralResultP> requestDataCallback);

    void requestGeneralResult(String s, RequestDataCallback<GeneralResultP> requestDataCallback);

    void loadUserOptions(String s, RequestDataCallback<UserOptionP> requestDataCallback);

    void loadUserPage(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    /**
     * Same signature as saveUserMedals: a String, a MedalsListP, and a MedalsListP callback.
     */
    void saveMedalsByKey(String s, MedalsListP medalsListP, RequestDataCallback<MedalsListP> requestDataCallback);

    void loadGeneralResult(RequestDataCallback<GeneralResultP> requestDataCallback);

    void getRingByIndex(String s, int i, RequestDataCallback<Ring> requestDataCallback);

    /**
     * requestLevelReward, requestGuardBadge and requestBaseAction each take one int and answer
     * BaseProtocol.
     */
    void requestLevelReward(int i, RequestDataCallback<BaseProtocol> requestDataCallback);

    /**
     * Accepts any Map, unlike requestRingWithParams, which requires a HashMap specifically.
     */
    void updateUserWithParams(Map<String, String> map, RequestDataCallback<User> requestDataCallback);

    /**
     * Same signature as requestLike: two strings answered with Like.
     */
    void likeUser(String s, String s1, RequestDataCallback<Like> requestDataCallback);

    /**
     * The key is a String here, while loadGuardList keys by int; both take and return a
     * GuardListP.
     */
    void loadGuardListByUser(String s, GuardListP guardListP, RequestDataCallback<GuardListP> requestDataCallback);

    /**
     * Three strings here versus four in verifyRealPerson; both answer RealPersonAuth.
     */
    void checkRealPersonStatus(String s, String s1, String s2, RequestDataCallback<RealPersonAuth> requestDataCallback);

    void loadAirDropInfo(String s, RequestDataCallback<AirDrop> requestDataCallback);

    /**
     * submitFormData answers GeneralResultP, while submitQueryParams takes the same Map type but
     * answers BaseProtocol.
     */
    void submitFormData(Map<String, String> map, RequestDataCallback<GeneralResultP> requestDataCallback);

    void checkGreetBetween(String s, String s1, RequestDataCallback<GreetCheck> requestDataCallback);

    /**
     * The DynamicListP comes first here and in loadDynamicListByTopic, but second in
     * loadDynamicListByUser and in UserListApi.loadDynamicListByKey; check the order when
     * switching between them.
     */
    void loadDynamicListForUser(DynamicListP dynamicListP, String s, RequestDataCallback<DynamicListP> requestDataCallback);

    void loadGuardList(int i, GuardListP guardListP, RequestDataCallback<GuardListP> requestDataCallback);

    void sendPresent(String s, RequestDataCallback<BaseProtocol> requestDataCallback);

    void loadAirDropActivities(String s, String s1, RequestDataCallback<AirDropActivities> requestDataCallback);

    void loadAlbumList(String s, RequestDataCallback<AlbumListP> requestDataCallback);

    /**
     * Four strings answered with User. loadUserByKeys, loadUserByPhone and updateUserProfile share
     * a three-string signature with the same User result.
     */
    void loadUserByIdentity(String s, String s1, String s2, String s3, RequestDataCallback<User> requestDataCallback);

    void loadDynamicListByUser(String str, DynamicListP dynamicListP, RequestDataCallback<DynamicListP> requestDataCallback);

    void loadUserPageByType(int i, UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    void loadDynamicListByTopic(DynamicListP dynamicListP, String str, RequestDataCallback<DynamicListP> requestDataCallback);

    /**
     * Same signature as fetchLoggedUser; only the name differs.
     */
    void fetchCurrentUser(RequestDataCallback<User> requestDataCallback);

    void loadUserByKeys(String s, String s1, String s2, RequestDataCallback<User> requestDataCallback);

    void requestVipStatus(String str, int i, RequestDataCallback<BaseProtocol> requestDataCallback);

    void loadGiftList(String str, String str2, RequestDataCallback<GiftListP> requestDataCallback);

    /**
     * Same signature as fetchUserById: one String and a User callback.
     */
    void fetchUserDetail(String userId, RequestDataCallback<User> callback);

    void saveUserMedals(String userId, MedalsListP medalsListP, RequestDataCallback<MedalsListP> requestDataCallback);

    void loadDynamicPage(int i, RequestDataCallback<Dynamic> requestDataCallback);

    /**
     * Requires a HashMap, so a caller holding only a Map must copy it into a HashMap first.
     */
    void requestRingWithParams(HashMap<String, String> hashMap, RequestDataCallback<Ring> requestDataCallback);

    void loadDynamicByKey(String s, RequestDataCallback<Dynamic> requestDataCallback);

    void loadTopicList(TopicCommonListP topicCommonListP, RequestDataCallback<TopicCommonListP> requestDataCallback);

    void loadBlacklist(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    void blockUser(String s, String s1, String s2, RequestDataCallback<BaseProtocol> requestDataCallback);

    void requestCoinBalance(String str, RequestDataCallback<GeneralResultP> requestDataCallback);

    void requestGuardBadge(int i, RequestDataCallback<BaseProtocol> requestDataCallback);

    void requestGeneralAction(String s, RequestDataCallback<GeneralResultP> requestDataCallback);

    /**
     * Five strings then an int; loadDynamicPage, loadDynamicByRange, loadDynamicByKey and
     * loadDynamicDetail answer the same Dynamic type.
     */
    void loadDynamicFiltered(String str, String str2, String str3, String str4, String str5, int i, RequestDataCallback<Dynamic> requestDataCallback);

    void loadDynamicList(DynamicListP dynamicListP, RequestDataCallback<DynamicListP> requestDataCallback);

    void loadDynamicByRange(int i, int i2, RequestDataCallback<Dynamic> requestDataCallback);


    /**
     * Returns an AlbumListP from the call itself, while loadAlbumList takes the same String and
     * answers through a callback.
     */
    AlbumListP getAlbumList(String str);

    void loadDynamicDetail(String str, String str2, RequestDataCallback<Dynamic> requestDataCallback);

    void reportContent(String str, String s1, int i, RequestDataCallback<BaseProtocol> requestDataCallback);

    void requestAccountInfo(String str, RequestDataCallback<BaseProtocol> requestDataCallback);

    void fetchSignIn(RequestDataCallback<SignIn> requestDataCallback);

    /**
     * Argument order is int, String, int.
     */
    void loadGuardRemoval(int i, String str, int i2, RequestDataCallback<GuardRemove> requestDataCallback);

    void loadUserByFlag(boolean z, RequestDataCallback<User> requestDataCallback);

    void fetchOnlineMatching(RequestDataCallback<OnlineMatching> requestDataCallback);

    /**
     * The only method here whose callback is not the last argument; the int follows it.
     */
    void fetchCometUrl(RequestDataCallback<CometUrl> requestDataCallback, int i);

    void requestBaseAction(int i, RequestDataCallback<BaseProtocol> requestDataCallback);

    /**
     * Takes a whole User plus a String and answers a User.
     */
    void updateUserField(User user, String s, RequestDataCallback<User> requestDataCallback);

    void checkGreet(String s, RequestDataCallback<GreetCheck> requestDataCallback);

    void loadMedalsByUser(String s, String s1, RequestDataCallback<Medals> requestDataCallback);

    void submitFeedback(String s, String s1, RequestDataCallback<BaseProtocol> requestDataCallback);

    void requestStatusUpdate(String s, RequestDataCallback<GeneralResultP> requestDataCallback);

    void loadUserByPhone(String str, String str2, String str3, RequestDataCallback<User> requestDataCallback);

    void updateUserProfile(String str, String str2, String str3, RequestDataCallback<User> requestDataCallback);

    void fetchLoggedUser(RequestDataCallback<User> requestDataCallback);

    void fetchIdCardUploadInfo(RequestDataCallback<UploadIdCard> requestDataCallback);

    /**
     * Argument order is String, int, String; getRingByIndex takes String then int. Both answer
     * Ring.
     */
    void requestRingByCode(String str, int i, String str2, RequestDataCallback<Ring> requestDataCallback);

    void submitQueryParams(Map<String, String> map, RequestDataCallback<BaseProtocol> requestDataCallback);

    /**
     * Takes no argument and returns a User directly instead of through a callback.
     */
    User getCachedUser();

    void requestBaseResult(String s, RequestDataCallback<BaseProtocol> requestDataCallback);

    void verifyRealPerson(String s, String s1, String s2, String s3, RequestDataCallback<RealPersonAuth> requestDataCallback);

    /** Turns youth mode on ("1") or off ("0") for the signed-in user. */
    void updateSwitch(String value, RequestDataCallback<BaseProtocol> requestDataCallback);

    /**
     * Answers DynamicComment for one dynamicId; postDynamicComment below answers the same type.
     */
    void loadDynamicComment(String dynamicId, RequestDataCallback<DynamicComment> callback);

    /**
     * After dynamicId come four more Strings (content, replyId, replyUserId, sign). Any swap among
     * them still compiles, so match them by position.
     */
    void postDynamicComment(String dynamicId, String content, String replyId, String replyUserId, String sign, RequestDataCallback<DynamicComment> callback);

    /** Deletes a comment on a dynamic (its writer's, or any on the writer's own dynamic). */
    void deleteDynamicComment(String commentId, RequestDataCallback<BaseProtocol> callback);

    void requestByKey(String s, RequestDataCallback<BaseProtocol> requestDataCallback);

    void sendRequest(String s, RequestDataCallback<BaseProtocol> requestDataCallback);

    /**
     * Takes a ThirdLogin object rather than separate strings and answers User.
     */
    void thirdLogin(ThirdLogin thirdLogin, RequestDataCallback<User> requestDataCallback);

    void requestUser(String s, String s1, RequestDataCallback<User> requestDataCallback);

    void requestByType(int i, int i2, RequestDataCallback<BaseProtocol> requestDataCallback);

    /**
     * Three strings in order, answered as SmsToken.
     */
    void requestSmsToken(String s, String s1, String s2, RequestDataCallback<SmsToken> requestDataCallback);

    void requestLike(String s, String s1, RequestDataCallback<Like> requestDataCallback);

    void requestResultByType(int i, RequestDataCallback<GeneralResultP> requestDataCallback);

    /**
     * Binds the device's push token to the signed-in user.
     */
    void bindPushToken(String token, RequestDataCallback<GeneralResultP> cb);

    /**
     * Registers the device's push token with the server.
     */
    void registerPushToken(String token, RequestDataCallback<GeneralResultP> cb);

    /** Likes one album picture; the answer carries its new like count. */
    void likeAlbum(String albumId, RequestDataCallback<Like> callback);

    /** Accosts (greets) a user, a paid action; from names the page it was done on. */
    void accostUser(String userId, String from, RequestDataCallback<GeneralResultP> callback);

    /** The current user's video goddess application: the state of each requirement. */
    void loadVideoGoddess(RequestDataCallback<User> callback);

    /** Applies to be a video goddess; the answer is the application's new state. */
    void applyVideoGoddess(RequestDataCallback<User> callback);

    /**
     * Sends num of a gift to a user (receiverId, -1 for none) in a place (scene and its id); a gift
     * costs coins, so a short account gets the recharge answer.
     */
    void sendGift(String giftId, String num, String receiverId, String scene, String sceneId, String optionType,
                  RequestDataCallback<GeneralResultP> callback);
}
