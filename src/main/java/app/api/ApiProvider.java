/*
 * Gathers static accessors that hand out API implementations. Every getter but getApiRegistry
 * returns a holder class's getInstance() result, typed as the interface the getter names. Because
 * the methods are static, callers need no ApiProvider instance, and the class also inherits
 * ApiFactory's members.
 */
package app.api;

import app.api.impl.ActivityHolder;
import app.api.impl.ApiRegistryHolder;
import app.api.impl.AppApiHolder;
import app.api.impl.CallApiHolder;
import app.api.impl.ChatApiHolder;
import app.api.impl.ConfigApiHolder;
import app.api.impl.FeedHolder;
import app.api.impl.ImageHolder;
import app.api.impl.OrderApiHolder;
import app.api.impl.ServerApiHolder;
import app.api.impl.SettingsHolder;
import app.api.impl.WalletApiHolder;

/**
 * Static getters, each named after the API it returns and delegating to a holder's getInstance().
 */
public class ApiProvider extends ApiFactory {
    public static ServerApi getServerApi() {
        return ServerApiHolder.getInstance();
    }

    public static DialogApi getDialogApi() {
        // The holder is not named after the interface: OrderApiHolder.getInstance() must declare a
        // type assignable to DialogApi for this to compile. The same holds for each getter below
        // (for example WalletApiHolder for ChatRequestApi, SettingsHolder for WalletApi).
        return OrderApiHolder.getInstance();
    }

    public static ConfigApi getConfigApi() {
        return ConfigApiHolder.getInstance();
    }

    public static ApiRegistryHolder getApiRegistry() {
        // Builds its result from ApiFactory.createRoomApi().getSettingsHolder() and casts it. If
        // that object is not an ApiRegistryHolder, the cast throws ClassCastException at runtime
        // rather than failing at compile time.
        return (ApiRegistryHolder) ApiFactory.createRoomApi().getSettingsHolder();
    }

    public static ChatRequestApi getChatRequestApi() {
        return WalletApiHolder.getInstance();
    }

    public static RedPacketApi getRedPacketApi() {
        return CallApiHolder.getInstance();
    }

    public static FamilyApi getFamilyApi() {
        return ChatApiHolder.getInstance();
    }

    public static BuyModel getBuyModel() {
        return FeedHolder.getInstance();
    }

    public static UserListApi getUserListApi() {
        return AppApiHolder.getInstance();
    }

    public static LiveRoomApi getLiveRoomApi() {
        return ImageHolder.getInstance();
    }

    public static WalletApi getWalletApi() {
        return SettingsHolder.getInstance();
    }

    public static ChatApi getChatApi() {
        return ActivityHolder.getInstance();
    }
}
