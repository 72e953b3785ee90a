/*
 * Declares one configuration-data contract whose methods are keyed by string, int or boolean
 * arguments. Since none has a default body, adding a method here forces every implementation to
 * add it.
 */
package app.api;

import app.callback.ResultCallback;

import com.app.model.CustomerProgress;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AppMenusP;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.InviteShareP;
import com.app.model.protocol.LoveStoryListP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.TelevisionsListP;
import com.app.model.protocol.bean.ProductChannels;
import com.app.model.protocol.bean.PurviewGuide;
import com.app.model.protocol.bean.PurviewNotify;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.UserAgreement;

/**
 * Banners, agreements, red packets, payments, menus and client configuration. Most results come
 * through RequestDataCallback. Exceptions: uploadFile returns its value directly, setConfigFlag and
 * requestBannerRefresh take no callback, and loadWithProgress reports through ResultCallback.
 */
public interface ConfigApi {

    /**
     * The String comes back from the call itself, so callers read it at once instead of waiting
     * for a callback.
     */
    String uploadFile(String path, String kind);

    void loadBanners(String type, RequestDataCallback<BannerListP> callback);

    /**
     * Takes two strings; loadInviteShareByCode answers the same InviteShareP type but takes three.
     */
    void loadInviteShare(String s, String s1, RequestDataCallback<InviteShareP> requestDataCallback);

    /**
     * Takes only a callback, exactly like loadUserAgreementDefault; only the name tells the two
     * apart.
     */
    void loadUserAgreement(RequestDataCallback<UserAgreement> requestDataCallback);

    /**
     * No callback and no return value, so this method gives the caller no success or error back.
     */
    void setConfigFlag(boolean flag, String s, String s1, String s2);

    /**
     * The only method here that takes a progress argument; its result arrives through
     * ResultCallback, not RequestDataCallback.
     */
    void loadWithProgress(String s, String s1, ResultCallback resultCallback, CustomerProgress customerProgress);

    void loadProductChannels(RequestDataCallback<ProductChannels> requestDataCallback);

    void loadTelevisions(String s, RequestDataCallback<TelevisionsListP> requestDataCallback);

    void loadBannerList(RequestDataCallback<BannerListP> requestDataCallback);

    /**
     * loadRedPacketByTag, loadRedPacketById, loadRedPacketByType and loadRedPacketByCode all take
     * one String and answer RedPacket. Passing a value meant for one to another still compiles, so
     * only the method name picks the request.
     */
    void loadRedPacketByTag(String s, RequestDataCallback<RedPacket> requestDataCallback);

    void loadLoveStories(String s, RequestDataCallback<LoveStoryListP> requestDataCallback);

    /**
     * loadBaseProtocol, loadBaseInfo, loadBaseByType and loadBaseByName share the signature
     * (String, callback of BaseProtocol), so the compiler cannot catch a call to the wrong one.
     */
    void loadBaseProtocol(String key, RequestDataCallback<BaseProtocol> callback);

    void loadBaseByPair(String key, String type, RequestDataCallback<BaseProtocol> callback);

    void loadBaseInfo(String key, RequestDataCallback<BaseProtocol> callback);

    void loadClientConfig(RequestDataCallback<ClientConfigP> requestDataCallback);

    /**
     * Takes two ints in order; swapping them still compiles.
     */
    void loadPurviewNotify(int i, int i1, RequestDataCallback<PurviewNotify> requestDataCallback);

    void loadBaseByTriple(String k1, String k2, String k3, RequestDataCallback<BaseProtocol> callback);

    void loadPurviewGuide(RequestDataCallback<PurviewGuide> requestDataCallback);

    /**
     * Six strings then an int; since any two strings can be swapped without a compile error,
     * argument order has to be checked at each call site.
     */
    void loadRedPacketWithCount(String s, String s1, String s2, String s3, String s4, String s5, int i, RequestDataCallback<RedPacket> requestDataCallback);

    void loadAppMenus(String s, RequestDataCallback<AppMenusP> requestDataCallback);

    void loadBaseByType(String s, RequestDataCallback<BaseProtocol> requestDataCallback);

    void loadRedPacketById(String s, RequestDataCallback<RedPacket> requestDataCallback);

    /**
     * loadGeneralConfig takes two strings and loadGeneralByKeys four; both answer GeneralResultP.
     */
    void loadGeneralConfig(String s, String s1, RequestDataCallback<GeneralResultP> requestDataCallback);

    void loadBaseInfoByKeys(String s, String s1, String s2, RequestDataCallback<BaseProtocol> requestDataCallback);

    /**
     * Like setConfigFlag, it takes no callback, so the caller learns nothing back from it.
     */
    void requestBannerRefresh(String str);

    /**
     * loadPaymentsByType takes one string and loadPayments three; both answer PaymentsP.
     */
    void loadPaymentsByType(String str, RequestDataCallback<PaymentsP> requestDataCallback);

    void loadRedPacketByKey(String str, String str2, RequestDataCallback<RedPacket> requestDataCallback);

    void loadUserAgreementDefault(RequestDataCallback<UserAgreement> requestDataCallback);

    void loadInviteShareByCode(String s, String s1, String s2, RequestDataCallback<InviteShareP> requestDataCallback);

    void loadRedPacketByType(String s, RequestDataCallback<RedPacket> requestDataCallback);

    void loadBaseByName(String s, RequestDataCallback<BaseProtocol> requestDataCallback);

    void loadRedPacketByCode(String s, RequestDataCallback<RedPacket> requestDataCallback);

    void loadGeneralByKeys(String s, String s1, String s2, String s3, RequestDataCallback<GeneralResultP> requestDataCallback);

    void loadPayments(String str, String str2, String str3, RequestDataCallback<PaymentsP> requestDataCallback);
}
