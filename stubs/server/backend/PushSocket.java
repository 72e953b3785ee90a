package backend;

import com.alibaba.fastjson.JSON;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the backend stand-in: the push connection. The app connects with its session id
 * (ws://127.0.0.1:PORT/?sid=...); push sends a message {"action": ..., "data": ...} to every
 * open connection of an account; pushOrKeep keeps what no connection got until the account connects.
 */
public class PushSocket extends WebSocketServer {
    public final BackendState state;
    public final Map<Integer, List<WebSocket>> connections = new ConcurrentHashMap<>();
    public final java.util.concurrent.CountDownLatch started = new java.util.concurrent.CountDownLatch(1);
    /** By account: the messages kept for it while it was not connected, in order. */
    public final Map<Integer, List<String>> kept = new ConcurrentHashMap<>();
    /** Told the account's id each time one of its connections opens. */
    public final List<java.util.function.IntConsumer> onConnect;

    public PushSocket(BackendState state, List<java.util.function.IntConsumer> onConnect) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.state = state;
        this.onConnect = onConnect;
        setReuseAddr(true);
        setDaemon(true);
    }

    public String url(String sid) {
        return "ws://127.0.0.1:" + getPort() + "/?sid=" + sid;
    }

    public boolean isConnected(int userId) {
        List<WebSocket> open = connections.get(userId);
        return open != null && !open.isEmpty();
    }

    /** Sends the message to the account's open connections; returns how many got it. */
    public int push(int userId, String action, Object data) {
        return send(userId, text(action, data));
    }

    /** As push; a message that no connection got is kept and sent when the account connects. */
    public synchronized void pushOrKeep(int userId, String action, Object data) {
        String text = text(action, data);
        if (send(userId, text) == 0) {
            kept.computeIfAbsent(userId, id -> new ArrayList<>()).add(text);
        }
    }

    private static String text(String action, Object data) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("action", action);
        message.put("data", data);
        return JSON.toJSONString(message);
    }

    private int send(int userId, String text) {
        int sent = 0;
        for (WebSocket socket : new ArrayList<>(connections.getOrDefault(userId, new ArrayList<>()))) {
            if (socket.isOpen()) {
                socket.send(text);
                sent++;
            }
        }
        return sent;
    }

    @Override
    public void onOpen(WebSocket socket, ClientHandshake handshake) {
        String query = URI.create(handshake.getResourceDescriptor()).getQuery();
        String sid = query != null && query.startsWith("sid=") ? query.substring(4) : null;
        BackendState.Account account = state.sessionAccount(sid);
        if (account == null) {
            socket.close(4001, "not signed in");
            return;
        }
        socket.setAttachment(account.id);
        synchronized (this) {
            connections.computeIfAbsent(account.id, id -> new CopyOnWriteArrayList<>()).add(socket);
            for (String text : kept.getOrDefault(account.id, new ArrayList<>())) {
                socket.send(text);
            }
            kept.remove(account.id);
        }
        for (java.util.function.IntConsumer listener : onConnect) {
            listener.accept(account.id);
        }
    }

    @Override
    public void onClose(WebSocket socket, int code, String reason, boolean remote) {
        Integer id = socket.getAttachment();
        if (id != null && connections.containsKey(id)) {
            connections.get(id).remove(socket);
        }
    }

    @Override
    public void onMessage(WebSocket socket, String message) {
    }

    @Override
    public void onError(WebSocket socket, Exception e) {
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    public void awaitStart() {
        try {
            started.await(10, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
