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
 * Static getters, each delegating to a holder's getInstance(). Getter names do not follow the
 * returned types; for example, getOrderApi returns a DialogApi and getImageApi a LiveRoomApi.
 * Choose a getter by its return type.
 */
public class ApiProvider extends ApiFactory {
    public static ServerApi getServerApi() {
        return ServerApiHolder.getInstance();
    }

    public static DialogApi getOrderApi() {
        return OrderApiHolder.getInstance();
    }

    public static ConfigApi getAppApi() {
        return ConfigApiHolder.getInstance();
    }

    public static ApiRegistryHolder getApiRegistry() {
        // The cast throws ClassCastException unless getSettingsHolder() returns an
        // ApiRegistryHolder.
        return (ApiRegistryHolder) ApiFactory.createRoomApi().getSettingsHolder();
    }

    public static ChatRequestApi getAccountApi() {
        return WalletApiHolder.getInstance();
    }

    public static RedPacketApi getCallApi() {
        return CallApiHolder.getInstance();
    }

    public static FamilyApi getGiftApi() {
        return ChatApiHolder.getInstance();
    }

    public static BuyModel getFeedApi() {
        return FeedHolder.getInstance();
    }

    public static UserListApi getUserListApi() {
        return AppApiHolder.getInstance();
    }

    public static LiveRoomApi getImageApi() {
        return ImageHolder.getInstance();
    }

    public static WalletApi getSettingsApi() {
        return SettingsHolder.getInstance();
    }

    public static ChatApi getChatApi() {
        return ActivityHolder.getInstance();
    }
}
