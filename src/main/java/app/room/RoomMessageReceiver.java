/*
 * The singleton holds the current WebSocketClient and a connected flag. open replaces any earlier
 * client under the instance lock, and the client's callbacks update the flag. Each change of the
 * flag is announced to the state listeners on the main thread. Frames the client receives are
 * posted to the main thread before dispatch parses them, so their handlers run there.
 */
package app.room;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.model.net.RequestDataCallback;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.CometUrl;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.MedalWS;
import com.app.model.protocol.bean.Notify;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.TipPopup;
import com.app.util.MLog;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.api.ApiProvider;
import app.api.impl.ApiRegistryHolder;
import event.EventBus2;
import executor.AppExecutors;

/**
 * The app's end of the push connection. Once a user is signed in it asks the server for the
 * connection's address (ServerApi.fetchCometUrl), keeps a WebSocket open to it, and hands each
 * pushed message {"action": ..., "data": {...}} to its handler on the main thread: the router's
 * show and handle methods, onLogout, or EventBus2 for the pages that registered for the tag.
 */
public class RoomMessageReceiver {
    private static final RoomMessageReceiver INSTANCE = new RoomMessageReceiver();

    /** Told when the connection opens or closes. */
    public interface StateListener {
        /**
         * This is called on the main thread, once for each real change of the flag.
         */
        void onStateChanged(boolean connected);
    }

    /**
     * The client is replaced or cleared under the instance lock in open and disconnect and
     * compared in onClose. It is null before the first open and after disconnect.
     */
    public WebSocketClient client;
    /**
     * The field is volatile so isConnected on any thread sees the latest value written by the
     * socket's callbacks.
     */
    public volatile boolean connected;
    public final List<StateListener> stateListeners = new ArrayList<>();

    public static RoomMessageReceiver getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * There is no duplicate check, so a listener added twice is told twice.
     */
    public void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    public void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    /** Opens the connection for the signed-in user (closing an earlier one). */
    public void connect() {
        // The address request is asynchronous. A null reply, an error reply or a reply without a
        // url is only logged and leaves any existing connection as it is.
        ApiProvider.getServerApi().fetchCometUrl(new RequestDataCallback<CometUrl>() {
            @Override
            public void dataCallback(CometUrl comet) {
                if (comet == null || !comet.isErrorNone() || comet.getUrl() == null) {
                    MLog.e("push", "no push address");
                    return;
                }
                open(comet.getUrl());
            }
        }, 0);
    }

    public synchronized void open(String url) {
        // Closing the old client first keeps this instance to one socket at a time.
        disconnect();
        client = new WebSocketClient(URI.create(url)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                setConnected(true);
            }

            @Override
            public void onMessage(String message) {
                // Routing runs on the main thread because the handlers show dialogs and
                // animations.
                AppExecutors.getInstance().mainThread().execute(() -> dispatch(message));
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                synchronized (RoomMessageReceiver.this) {
                    // A client replaced by open or cleared by disconnect still reports onClose
                    // later. This comparison keeps it from marking the newer connection as closed.
                    if (client == this) {
                        setConnected(false);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // Errors are only logged. Nothing here reconnects, and the flag changes only
                // through onOpen, onClose or disconnect.
                MLog.e("push", "connection error: " + e);
            }
        };
        // This call returns at once while the handshake goes on in the background; onOpen sets the
        // flag when it completes.
        client.connect();
    }

    public synchronized void disconnect() {
        if (client != null) {
            client.close();
            client = null;
        }
        // The flag is cleared even when no client existed, and that notifies listeners only if it
        // was true.
        setConnected(false);
    }

    private void setConnected(boolean value) {
        // Unchanged values return early, so listeners hear only real transitions. For example,
        // disconnecting while already disconnected notifies nobody.
        if (connected == value) {
            return;
        }
        connected = value;
        AppExecutors.getInstance().mainThread().execute(() -> {
            // The loop iterates a copy, so a listener can remove itself during the callback
            // without breaking the iteration.
            for (StateListener listener : new ArrayList<>(stateListeners)) {
                listener.onStateChanged(value);
            }
        });
    }

    /** Hands one pushed message to its handler. Unknown actions are only logged. */
    public void dispatch(String message) {
        JSONObject json = JSON.parseObject(message);
        String action = json.getString("action");
        JSONObject data = json.getJSONObject("data");
        // A missing data object becomes an empty one, so each case below reads fields from an
        // object rather than from null.
        if (data == null) {
            data = new JSONObject();
        }
        ApiRegistryHolder router = ApiProvider.getApiRegistry();
        // A null action maps to the empty string, which falls through to the default case and logs
        // "unhandled message null".
        switch (action == null ? "" : action) {
            case "gift": {
                Gift gift = data.toJavaObject(Gift.class);
                // Room, group, family and full-screen gifts go to the room display; every other
                // gift goes to handleNormalGift.
                if (gift.isRoomGift() || gift.isGroupGift() || gift.isFamilyGift() || gift.isFullLantaRenGift()) {
                    router.showRoomGift(gift);
                } else {
                    router.handleNormalGift(gift);
                }
                break;
            }
            case "ring":
                // getBooleanValue gives false when my_receive is absent.
                router.showRingAnimation(data.toJavaObject(Ring.class), data.getBooleanValue("my_receive"));
                break;
            case "red_packet":
                router.showRedPacket(data.toJavaObject(RedPacket.class));
                break;
            case "logout":
                // Status and reason are passed as strings, and either one is null when absent.
                router.onLogout(data.getString("status"), data.getString("reason"));
                break;
            case "popup":
                router.showPopup(data.toJavaObject(TipPopup.class));
                break;
            case "top_tip":
                router.showTopTip(data.toJavaObject(Notify.class));
                break;
            case "action":
                router.showActionDialog(data.toJavaObject(InterAction.class));
                break;
            case "action_panel":
                router.showActionPanel(data.toJavaObject(InterAction.class));
                break;
            case "interaction":
                router.showInterAction(data.toJavaObject(InterAction.class));
                break;
            case "notice":
                router.showConfirmDialog(data.toJavaObject(InterAction.class));
                break;
            case "sign_in":
                router.showSignInDialog(data.toJavaObject(InterAction.class));
                break;
            case "disturb":
                router.showDisturbDialog(data.toJavaObject(InterAction.class));
                break;
            case "fortune_upgrade":
                router.showFortuneUpgradeDialog(data.toJavaObject(InterAction.class));
                break;
            case "medal_upgrade":
                router.showMedalUpgradeRemind(data.toJavaObject(MedalWS.class));
                break;
            case "chat": {
                // a message from another user: kept, counted as unread unless its chat is open
                User open = router.currentChat;
                // store gets the open chat user's id, or 0 when no chat is open.
                data.toJavaObject(ChatMsgDM.class).store(open == null ? 0 : open.getId());
                break;
            }
            case "family_chat":
                // a family message or event: kept as the family's conversation, and shown when its chat is open
                familychat.FamilyChatPresenter.receive(data);
                break;
            case "chat_list":
                router.showChatListDialog();
                break;
            case "share":
                router.showShareOptions(data.getString("share"));
                break;
            case "like_remind":
                router.showLikeDynamicRemind();
                break;
            case "teenager":
                router.showTeenagersPasswordDialog(data.getString("tips"));
                break;
            case "agora":
                router.showAgora(data.toJavaObject(AgoraDialog.class));
                break;
            case "event": {
                String tag = data.getString("tag");
                // For the "interaction" tag the body is turned into an InterAction. Any other tag
                // passes the raw body through, whether it is an object, an array, a string or
                // null.
                Object body = "interaction".equals(tag)
                        ? data.getJSONObject("body").toJavaObject(InterAction.class) : data.get("body");
                // The body is posted as a one-element list under its tag, so a subscriber reads
                // element 0. For example, {"tag":"interaction","body":{...}} delivers one
                // InterAction.
                EventBus2.getInstance().post(tag, Collections.singletonList(body));
                break;
            }
            default:
                // Unknown actions are only logged and have no other effect.
                MLog.i("push", "unhandled message " + action);
        }
    }
}
