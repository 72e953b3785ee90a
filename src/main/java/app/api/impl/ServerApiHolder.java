/*
 * Sends the ServerApi's requests to the server. Most methods send one request: a path, the
 * expected response class, the caller's callback, and either alternating parameter names and
 * values or a parameter map, handed to the get or post that ApiHolder supplies. callApi and
 * sendRequest take the path itself from the caller. Two methods make no request at all.
 * getAlbumList reads the albums that loadAlbumList's callback wrapper stores in a concurrent map.
 * getCachedUser returns the user held by BaseRuntimeData. The shared instance is created lazily by
 * getInstance.
 */
package app.api.impl;

import com.app.model.BaseRuntimeData;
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
import java.util.concurrent.ConcurrentHashMap;

import app.api.ServerApi;

/**
 * The ServerApi: user, sign-in, dynamic, guard, medal, ring and air-drop requests to the server.
 * The album of each user last loaded is kept for getAlbumList.
 */
public class ServerApiHolder extends ApiHolder implements ServerApi {
    /**
     * Stays null until the first getInstance call creates the shared object.
     */
    private static ServerApiHolder instance;

    /**
     * Written by the wrapper loadAlbumList gives keeping and read by getAlbumList, possibly on
     * different threads, which ConcurrentHashMap allows without extra locking. It rejects null
     * keys, which is why both sides convert the user id with String.valueOf.
     */
    private final Map<String, AlbumListP> albums = new ConcurrentHashMap<>();

    /**
     * Synchronized so that concurrent first callers cannot each create an instance; after the
     * first call, every call returns the same object.
     */
    public static synchronized ServerApiHolder getInstance() {
        if (instance == null) {
            instance = new ServerApiHolder();
        }
        return instance;
    }

    /**
     * Posts only the target user_id; nothing else about the follow is sent from here.
     */
    @Override
    public void requestFollow(String s, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/users/follow", callback, "user_id", s);
    }

    /**
     * The int type is passed through v and sent as the only parameter, and the reply is parsed as
     * the generic GeneralResultP.
     */
    @Override
    public void requestCountByType(int i, RequestDataCallback<GeneralResultP> callback) {
        get(GeneralResultP.class, "/api/users/counts", callback, "type", v(i));
    }

    @Override
    public void requestTaskReward(String s, int i, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/tasks/reward", callback, "task_id", s, "type", v(i));
    }

    /**
     * Posts with no parameters of its own; the callback gets a BaseProtocol.
     */
    @Override
    public void requestHeartbeat(RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/users/heartbeat", callback);
    }

    @Override
    public void requestMessageRead(String s, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/messages/read", callback, "user_id", s);
    }

    @Override
    public void loadSignInList(RequestDataCallback<SignInListP> callback) {
        get(SignInListP.class, "/api/sign_ins", callback);
    }

    /**
     * The four strings go out in order as real_name, id_number, front_url and back_url, so callers
     * must pass them in exactly that order.
     */
    @Override
    public void uploadIdCardDetails(String s, String s1, String s2, String s3, RequestDataCallback<UploadIdCard> callback) {
        post(UploadIdCard.class, "/api/id_cards/upload", callback, "real_name", s, "id_number", s1, "front_url", s2, "back_url", s3);
    }

    @Override
    public void requestGiftCoupon(String s, RequestDataCallback<GeneralResultP> callback) {
        post(GeneralResultP.class, "/api/gift_coupons/receive", callback, "coupon_id", s);
    }

    @Override
    public void loadAbilities(int i, String s, RequestDataCallback<AbilitiesP> callback) {
        get(AbilitiesP.class, "/api/users/abilities", callback, "type", v(i), "user_id", s);
    }

    /**
     * Sends the same request as fetchUserDetail: the detail endpoint with user_id as its only
     * parameter.
     */
    @Override
    public void fetchUserById(String s, RequestDataCallback<User> callback) {
        get(User.class, "/api/users/detail", callback, "user_id", s);
    }

    /**
     * The caller's string is used as the whole path, with no parameters, and the reply is parsed
     * as ApiResult. sendRequest does the same with a POST and BaseProtocol.
     */
    @Override
    public void callApi(String s, RequestDataCallback<ApiResult> callback) {
        get(ApiResult.class, s, callback);
    }

    @Override
    public void requestPhotoAlbum(String s, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/albums/add", callback, "image_url", s);
    }

    /**
     * The page value is derived from the list object passed in, through page, so the caller's
     * current list decides which page is asked for. loadFriendList, loadOnlineUsers, loadUserPage
     * and loadBlacklist follow the same pattern against other paths.
     */
    @Override
    public void loadUserList(UserListP userListP, RequestDataCallback<UserListP> callback) {
        get(UserListP.class, "/api/users/list", callback, "page", page(userListP));
    }

    @Override
    public void checkPluginUpdate(String s, RequestDataCallback<PluginUpdateP> callback) {
        get(PluginUpdateP.class, "/api/plugins/update", callback, "name", s);
    }

    @Override
    public void loadDynamicConfiguration(RequestDataCallback<DynamicConfiguration> callback) {
        get(DynamicConfiguration.class, "/api/dynamics/configuration", callback);
    }

    @Override
    public void loadFishes(int i, String s, RequestDataCallback<FishesP> callback) {
        get(FishesP.class, "/api/fishes", callback, "type", v(i), "user_id", s);
    }

    @Override
    public void loadIntimacyLevels(String s, String s1, RequestDataCallback<IntimacyLevelInfoListP> callback) {
        get(IntimacyLevelInfoListP.class, "/api/intimacies/levels", callback, "type", s, "user_id", s1);
    }

    @Override
    public void loadFriendList(UserListP userListP, RequestDataCallback<UserListP> callback) {
        get(UserListP.class, "/api/users/friends", callback, "page", page(userListP));
    }

    /**
     * Sends only the page. loadFastWordsByType queries the same path and adds a type pair after
     * it.
     */
    @Override
    public void loadFastWords(FastWordListP fastWordListP, RequestDataCallback<FastWordListP> callback) {
        get(FastWordListP.class, "/api/fast_words", callback, "page", page(fastWordListP));
    }

    @Override
    public void loadAirDropList(String s, String s1, String s2, RequestDataCallback<AirDropListP> callback) {
        get(AirDropListP.class, "/api/air_drops", callback, "room_id", s, "type", s1, "status", s2);
    }

    /**
     * Three general-result calls share this family. This one uses its own default path with no
     * parameters. loadGeneralResult queries the general_result path with no parameters, and
     * requestGeneralResult queries that same path with a key.
     */
    @Override
    public void loadGeneralResultDefault(RequestDataCallback<GeneralResultP> callback) {
        get(GeneralResultP.class, "/api/users/general_result_default", callback);
    }

    @Override
    public void loadOnlineUsers(UserListP userListP, RequestDataCallback<UserListP> callback) {
        get(UserListP.class, "/api/users/online", callback, "page", page(userListP));
    }

    @Override
    public void loadFastWordsByType(FastWordListP fastWordListP, String s, RequestDataCallback<FastWordListP> callback) {
        get(FastWordListP.class, "/api/fast_words", callback, "page", page(fastWordListP), "type", s);
    }

    /**
     * room_id, user_id and status go out in that order, all as the caller's strings.
     */
    @Override
    public void requestRoomStatus(String s, String s1, String s2, RequestDataCallback<GeneralResultP> callback) {
        post(GeneralResultP.class, "/api/rooms/status", callback, "room_id", s, "user_id", s1, "status", s2);
    }

    @Override
    public void requestGeneralResult(String s, RequestDataCallback<GeneralResultP> callback) {
        get(GeneralResultP.class, "/api/users/general_result", callback, "key", s);
    }

    @Override
    public void loadUserOptions(String s, RequestDataCallback<UserOptionP> callback) {
        get(UserOptionP.class, "/api/users/options", callback, "user_id", s);
    }

    @Override
    public void loadUserPage(UserListP userListP, RequestDataCallback<UserListP> callback) {
        get(UserListP.class, "/api/users/page", callback, "page", page(userListP));
    }

    /**
     * The parameter map comes from fields(medalsListP), and key is added as a further pair after
     * the callback. saveUserMedals does the same against a different path, with user_id in place
     * of key.
     */
    @Override
    public void saveMedalsByKey(String s, MedalsListP medalsListP, RequestDataCallback<MedalsListP> callback) {
        post(MedalsListP.class, "/api/medals/save", fields(medalsListP), callback, "key", s);
    }

    @Override
    public void loadGeneralResult(RequestDataCallback<GeneralResultP> callback) {
        get(GeneralResultP.class, "/api/users/general_result", callback);
    }

    /**
     * user_id is sent with the index passed through v; the reply is a single Ring.
     */
    @Override
    public void getRingByIndex(String s, int i, RequestDataCallback<Ring> callback) {
        get(Ring.class, "/api/rings/detail", callback, "user_id", s, "index", v(i));
    }

    @Override
    public void requestLevelReward(int i, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/levels/reward", callback, "level", v(i));
    }

    /**
     * Posts the caller's map as the parameters, with no fixed names added. updateUserField posts
     * to the same update path, but builds its map from a User and adds a field pair.
     */
    @Override
    public void updateUserWithParams(Map<String, String> map, RequestDataCallback<User> callback) {
        post(User.class, "/api/users/update", map, callback);
    }

    @Override
    public void likeUser(String s, String s1, RequestDataCallback<Like> callback) {
        post(Like.class, "/api/users/like", callback, "user_id", s, "from", s1);
    }

    /**
     * Here user_id comes before page. loadGuardList uses another path and sends a type instead of
     * a user id.
     */
    @Override
    public void loadGuardListByUser(String s, GuardListP guardListP, RequestDataCallback<GuardListP> callback) {
        get(GuardListP.class, "/api/guards", callback, "user_id", s, "page", page(guardListP));
    }

    @Override
    public void checkRealPersonStatus(String s, String s1, String s2, RequestDataCallback<RealPersonAuth> callback) {
        get(RealPersonAuth.class, "/api/real_person_auths/status", callback, "user_id", s, "type", s1, "from", s2);
    }

    @Override
    public void loadAirDropInfo(String s, RequestDataCallback<AirDrop> callback) {
        get(AirDrop.class, "/api/air_drops/detail", callback, "air_drop_id", s);
    }

    /**
     * Like updateUserWithParams, the caller's map is the whole parameter set; the reply is parsed
     * as GeneralResultP.
     */
    @Override
    public void submitFormData(Map<String, String> map, RequestDataCallback<GeneralResultP> callback) {
        post(GeneralResultP.class, "/api/forms/submit", map, callback);
    }

    /**
     * Sends both user_id and target_id. checkGreet queries the same endpoint with user_id alone.
     */
    @Override
    public void checkGreetBetween(String s, String s1, RequestDataCallback<GreetCheck> callback) {
        get(GreetCheck.class, "/api/greets/check", callback, "user_id", s, "target_id", s1);
    }

    /**
     * Pairs the list object's page with a user_id on the feed path. loadDynamicListByUser sends
     * the same two names in the opposite order, to the user path.
     */
    @Override
    public void loadDynamicListForUser(DynamicListP dynamicListP, String s, RequestDataCallback<DynamicListP> callback) {
        get(DynamicListP.class, "/api/dynamics/feed", callback, "page", page(dynamicListP), "user_id", s);
    }

    @Override
    public void loadGuardList(int i, GuardListP guardListP, RequestDataCallback<GuardListP> callback) {
        get(GuardListP.class, "/api/guards/list", callback, "type", v(i), "page", page(guardListP));
    }

    @Override
    public void sendPresent(String s, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/presents/send", callback, "user_id", s);
    }

    @Override
    public void loadAirDropActivities(String s, String s1, RequestDataCallback<AirDropActivities> callback) {
        get(AirDropActivities.class, "/api/air_drops/activities", callback, "room_id", s, "type", s1);
    }

    /**
     * The lambda given to keeping stores a delivered album under String.valueOf(s), the same
     * conversion getAlbumList uses. A null id is therefore stored and read under the key "null"
     * rather than breaking ConcurrentHashMap's null-key rule.
     */
    @Override
    public void loadAlbumList(final String s, RequestDataCallback<AlbumListP> callback) {
        get(AlbumListP.class, "/api/albums", keeping(callback, album -> albums.put(String.valueOf(s), album)), "user_id", s);
    }

    /**
     * The four strings go out as account, password, type and extra, in that order.
     */
    @Override
    public void loadUserByIdentity(String s, String s1, String s2, String s3, RequestDataCallback<User> callback) {
        post(User.class, "/api/auths/identity_login", callback, "account", s, "password", s1, "type", s2, "extra", s3);
    }

    @Override
    public void loadDynamicListByUser(String str, DynamicListP dynamicListP, RequestDataCallback<DynamicListP> callback) {
        get(DynamicListP.class, "/api/dynamics/user", callback, "user_id", str, "page", page(dynamicListP));
    }

    /**
     * Same path as loadUserPage, with a type pair placed before the page.
     */
    @Override
    public void loadUserPageByType(int i, UserListP userListP, RequestDataCallback<UserListP> callback) {
        get(UserListP.class, "/api/users/page", callback, "type", v(i), "page", page(userListP));
    }

    @Override
    public void loadDynamicListByTopic(DynamicListP dynamicListP, String str, RequestDataCallback<DynamicListP> callback) {
        get(DynamicListP.class, "/api/dynamics/topic", callback, "page", page(dynamicListP), "topic_id", str);
    }

    /**
     * Sends the same request as fetchLoggedUser: a GET on the me path with no parameters.
     */
    @Override
    public void fetchCurrentUser(RequestDataCallback<User> callback) {
        get(User.class, "/api/users/me", callback);
    }

    @Override
    public void loadUserByKeys(String s, String s1, String s2, RequestDataCallback<User> callback) {
        get(User.class, "/api/users/by_keys", callback, "user_id", s, "key", s1, "value", s2);
    }

    /**
     * Although this reads as a status lookup, it is a GET with user_id and the int type; the reply
     * is only a BaseProtocol.
     */
    @Override
    public void requestVipStatus(String str, int i, RequestDataCallback<BaseProtocol> callback) {
        get(BaseProtocol.class, "/api/vips/status", callback, "user_id", str, "type", v(i));
    }

    @Override
    public void loadGiftList(String str, String str2, RequestDataCallback<GiftListP> callback) {
        get(GiftListP.class, "/api/gifts", callback, "type", str, "user_id", str2);
    }

    @Override
    public void fetchUserDetail(String userId, RequestDataCallback<User> callback) {
        get(User.class, "/api/users/detail", callback, "user_id", userId);
    }

    @Override
    public void saveUserMedals(String userId, MedalsListP medalsListP, RequestDataCallback<MedalsListP> callback) {
        post(MedalsListP.class, "/api/users/medals/save", fields(medalsListP), callback, "user_id", userId);
    }

    /**
     * The page here is a plain int from the caller passed through v, not one derived from a list
     * object, and the reply is a single Dynamic.
     */
    @Override
    public void loadDynamicPage(int i, RequestDataCallback<Dynamic> callback) {
        get(Dynamic.class, "/api/dynamics/page", callback, "page", v(i));
    }

    /**
     * The caller's HashMap is the whole parameter set for the ring send; requestRingByCode posts
     * to a different exchange path with fixed pairs.
     */
    @Override
    public void requestRingWithParams(HashMap<String, String> hashMap, RequestDataCallback<Ring> callback) {
        post(Ring.class, "/api/rings/send", hashMap, callback);
    }

    @Override
    public void loadDynamicByKey(String s, RequestDataCallback<Dynamic> callback) {
        get(Dynamic.class, "/api/dynamics/by_key", callback, "key", s);
    }

    @Override
    public void loadTopicList(TopicCommonListP topicCommonListP, RequestDataCallback<TopicCommonListP> callback) {
        get(TopicCommonListP.class, "/api/topics", callback, "page", page(topicCommonListP));
    }

    @Override
    public void loadBlacklist(UserListP userListP, RequestDataCallback<UserListP> callback) {
        get(UserListP.class, "/api/users/blacklist", callback, "page", page(userListP));
    }

    @Override
    public void blockUser(String s, String s1, String s2, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/users/block", callback, "user_id", s, "type", s1, "reason", s2);
    }

    @Override
    public void requestCoinBalance(String str, RequestDataCallback<GeneralResultP> callback) {
        get(GeneralResultP.class, "/api/accounts/coins", callback, "user_id", str);
    }

    @Override
    public void requestGuardBadge(int i, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/guards/badge", callback, "guard_id", v(i));
    }

    @Override
    public void requestGeneralAction(String s, RequestDataCallback<GeneralResultP> callback) {
        post(GeneralResultP.class, "/api/users/general_action", callback, "action", s);
    }

    /**
     * The five strings map in order to type, user_id, topic_id, sex and city, followed by the int
     * page, so swapping arguments silently changes the filter.
     */
    @Override
    public void loadDynamicFiltered(String str, String str2, String str3, String str4, String str5, int i, RequestDataCallback<Dynamic> callback) {
        get(Dynamic.class, "/api/dynamics/filter", callback, "type", str, "user_id", str2, "topic_id", str3, "sex", str4, "city", str5, "page", v(i));
    }

    @Override
    public void loadDynamicList(DynamicListP dynamicListP, RequestDataCallback<DynamicListP> callback) {
        get(DynamicListP.class, "/api/dynamics", callback, "page", page(dynamicListP));
    }

    /**
     * Both ints are passed through v and sent as start and end; no check is made here that start
     * is not after end.
     */
    @Override
    public void loadDynamicByRange(int i, int i2, RequestDataCallback<Dynamic> callback) {
        get(Dynamic.class, "/api/dynamics/range", callback, "start", v(i), "end", v(i2));
    }

    /**
     * Only reads the local map, making no request. The result is null for any id whose album has
     * not been stored by loadAlbumList.
     */
    @Override
    public AlbumListP getAlbumList(String str) {
        return albums.get(String.valueOf(str));
    }

    @Override
    public void loadDynamicDetail(String str, String str2, RequestDataCallback<Dynamic> callback) {
        get(Dynamic.class, "/api/dynamics/detail", callback, "dynamic_id", str, "user_id", str2);
    }

    /**
     * target_id and content come first, then the int type through v.
     */
    @Override
    public void reportContent(String str, String s1, int i, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/reports/create", callback, "target_id", str, "content", s1, "type", v(i));
    }

    @Override
    public void requestAccountInfo(String str, RequestDataCallback<BaseProtocol> callback) {
        get(BaseProtocol.class, "/api/accounts/info", callback, "user_id", str);
    }

    /**
     * Posts with no parameters of its own; the reply is parsed as SignIn.
     */
    @Override
    public void fetchSignIn(RequestDataCallback<SignIn> callback) {
        post(SignIn.class, "/api/sign_ins/sign", callback);
    }

    /**
     * The first int becomes type and the second becomes guard_id, with the user_id string between
     * them in the request.
     */
    @Override
    public void loadGuardRemoval(int i, String str, int i2, RequestDataCallback<GuardRemove> callback) {
        post(GuardRemove.class, "/api/guards/remove", callback, "type", v(i), "user_id", str, "guard_id", v(i2));
    }

    /**
     * The boolean is passed through v and sent as the status value to the disturb endpoint.
     */
    @Override
    public void loadUserByFlag(boolean z, RequestDataCallback<User> callback) {
        post(User.class, "/api/users/disturb", callback, "status", v(z));
    }

    @Override
    public void fetchOnlineMatching(RequestDataCallback<OnlineMatching> callback) {
        get(OnlineMatching.class, "/api/matchings/online", callback);
    }

    /**
     * Unlike the other methods, the callback comes before the int here; the int is sent as type.
     */
    @Override
    public void fetchCometUrl(RequestDataCallback<CometUrl> callback, int i) {
        get(CometUrl.class, "/api/comets/url", callback, "type", v(i));
    }

    @Override
    public void requestBaseAction(int i, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/users/base_action", callback, "type", v(i));
    }

    /**
     * The map comes from fields(user), and field is added as a further pair naming which field the
     * post concerns.
     */
    @Override
    public void updateUserField(User user, String s, RequestDataCallback<User> callback) {
        post(User.class, "/api/users/update", fields(user), callback, "field", s);
    }

    /**
     * Only user_id is sent; checkGreetBetween adds target_id on the same endpoint.
     */
    @Override
    public void checkGreet(String s, RequestDataCallback<GreetCheck> callback) {
        get(GreetCheck.class, "/api/greets/check", callback, "user_id", s);
    }

    @Override
    public void loadMedalsByUser(String s, String s1, RequestDataCallback<Medals> callback) {
        get(Medals.class, "/api/medals", callback, "user_id", s, "type", s1);
    }

    @Override
    public void submitFeedback(String s, String s1, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/feedbacks/create", callback, "content", s, "contact", s1);
    }

    @Override
    public void requestStatusUpdate(String s, RequestDataCallback<GeneralResultP> callback) {
        post(GeneralResultP.class, "/api/users/status", callback, "status", s);
    }

    /**
     * Posts mobile and code to the mobile login path; the reply is parsed as a User.
     */
    @Override
    public void loadUserByPhone(String str, String str2, String str3, RequestDataCallback<User> callback) {
        post(User.class, "/api/auths/mobile_login", callback, "mobile", str, "code", str2);
    }

    @Override
    public void updateUserProfile(String str, String str2, String str3, RequestDataCallback<User> callback) {
        post(User.class, "/api/users/update_profile", callback, "key", str, "value", str2, "extra", str3);
    }

    @Override
    public void fetchLoggedUser(RequestDataCallback<User> callback) {
        get(User.class, "/api/users/me", callback);
    }

    @Override
    public void fetchIdCardUploadInfo(RequestDataCallback<UploadIdCard> callback) {
        get(UploadIdCard.class, "/api/id_cards", callback);
    }

    /**
     * The request carries code, then the int type through v, then user_id.
     */
    @Override
    public void requestRingByCode(String str, int i, String str2, RequestDataCallback<Ring> callback) {
        post(Ring.class, "/api/rings/exchange", callback, "code", str, "type", v(i), "user_id", str2);
    }

    /**
     * A GET whose query comes entirely from the caller's map rather than from fixed name-value
     * pairs.
     */
    @Override
    public void submitQueryParams(Map<String, String> map, RequestDataCallback<BaseProtocol> callback) {
        get(BaseProtocol.class, "/api/users/query", map, callback);
    }

    /**
     * Makes no request and uses no callback; it returns whatever user BaseRuntimeData holds at the
     * moment of the call.
     */
    @Override
    public User getCachedUser() {
        return BaseRuntimeData.getInstance().getUser();
    }

    @Override
    public void requestBaseResult(String s, RequestDataCallback<BaseProtocol> callback) {
        get(BaseProtocol.class, "/api/users/base_result", callback, "key", s);
    }

    /**
     * The four strings go out as avatar_url, real_person_url, image_urls and image_keys, in that
     * order.
     */
    @Override
    public void verifyRealPerson(String s, String s1, String s2, String s3, RequestDataCallback<RealPersonAuth> callback) {
        post(RealPersonAuth.class, "/api/real_person_auths/verify", callback, "avatar_url", s, "real_person_url", s1, "image_urls", s2, "image_keys", s3);
    }

    /**
     * The caller's value is posted as status to the teenager_mode endpoint.
     */
    @Override
    public void updateSwitch(String value, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/users/teenager_mode", callback, "status", value);
    }

    @Override
    public void loadDynamicComment(String dynamicId, RequestDataCallback<DynamicComment> callback) {
        get(DynamicComment.class, "/api/dynamics/comments", callback, "dynamic_id", dynamicId);
    }

    /**
     * The five strings go out in order as dynamic_id, content, reply_id, reply_user_id and sign.
     */
    @Override
    public void postDynamicComment(String dynamicId, String content, String replyId, String replyUserId, String sign, RequestDataCallback<DynamicComment> callback) {
        post(DynamicComment.class, "/api/dynamics/comments/create", callback, "dynamic_id", dynamicId, "content", content, "reply_id", replyId, "reply_user_id", replyUserId, "sign", sign);
    }

    @Override
    public void deleteDynamicComment(String commentId, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/dynamics/comments/delete", callback, "comment_id", commentId);
    }

    @Override
    public void requestByKey(String s, RequestDataCallback<BaseProtocol> callback) {
        get(BaseProtocol.class, "/api/users/by_key", callback, "key", s);
    }

    /**
     * The caller's string is the whole path, posted with no parameters; callApi is the GET
     * counterpart.
     */
    @Override
    public void sendRequest(String s, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, s, callback);
    }

    @Override
    public void thirdLogin(ThirdLogin thirdLogin, RequestDataCallback<User> callback) {
        post(User.class, "/api/auths/third_login", fields(thirdLogin), callback);
    }

    /**
     * Sends user_id together with from, on a path distinct from both detail and by_keys.
     */
    @Override
    public void requestUser(String s, String s1, RequestDataCallback<User> callback) {
        get(User.class, "/api/users/info", callback, "user_id", s, "from", s1);
    }

    /**
     * The two ints are passed through v and sent as type and status.
     */
    @Override
    public void requestByType(int i, int i2, RequestDataCallback<BaseProtocol> callback) {
        get(BaseProtocol.class, "/api/users/by_type", callback, "type", v(i), "status", v(i2));
    }

    /**
     * Posts mobile and type to the sms_code path; the reply is parsed as SmsToken.
     */
    @Override
    public void requestSmsToken(String s, String s1, String s2, RequestDataCallback<SmsToken> callback) {
        post(SmsToken.class, "/api/auths/sms_code", callback, "mobile", s, "type", s1);
    }

    @Override
    public void requestLike(String s, String s1, RequestDataCallback<Like> callback) {
        post(Like.class, "/api/dynamics/like", callback, "dynamic_id", s, "type", s1);
    }

    @Override
    public void requestResultByType(int i, RequestDataCallback<GeneralResultP> callback) {
        get(GeneralResultP.class, "/api/users/result", callback, "type", v(i));
    }

    /**
     * Sends the same token pair as registerPushToken, but to the bind path rather than the
     * register path.
     */
    @Override
    public void bindPushToken(String token, RequestDataCallback<GeneralResultP> cb) {
        post(GeneralResultP.class, "/api/push/bind", cb, "token", token);
    }

    @Override
    public void registerPushToken(String token, RequestDataCallback<GeneralResultP> cb) {
        post(GeneralResultP.class, "/api/push/register", cb, "token", token);
    }

    @Override
    public void likeAlbum(String albumId, RequestDataCallback<Like> callback) {
        post(Like.class, "/api/albums/like", callback, "album_id", albumId);
    }

    @Override
    public void accostUser(String userId, String from, RequestDataCallback<GeneralResultP> callback) {
        post(GeneralResultP.class, "/api/users/accost", callback, "user_id", userId, "from", from);
    }

    /**
     * A parameterless GET for the status. applyVideoGoddess posts, also without parameters, to the
     * apply path; both replies are parsed as User.
     */
    @Override
    public void loadVideoGoddess(RequestDataCallback<User> callback) {
        get(User.class, "/api/video_goddesses/status", callback);
    }

    @Override
    public void applyVideoGoddess(RequestDataCallback<User> callback) {
        post(User.class, "/api/video_goddesses/apply", callback);
    }

    /**
     * All six values, count included, are sent as strings, in the order gift_id, num, receiver_id,
     * scene, scene_id and option_type.
     */
    @Override
    public void sendGift(String giftId, String num, String receiverId, String scene, String sceneId, String optionType,
                         RequestDataCallback<GeneralResultP> callback) {
        post(GeneralResultP.class, "/api/gifts/send", callback, "gift_id", giftId, "num", num, "receiver_id", receiverId,
                "scene", scene, "scene_id", sceneId, "option_type", optionType);
    }
}
