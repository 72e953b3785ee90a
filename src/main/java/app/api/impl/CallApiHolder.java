/*
 * requestRedPacket sends a GET for a red packet's detail by its id, and the callback gets the
 * answer parsed as a RedPacket. getInstance creates the one shared holder under a lock on first
 * use.
 */
package app.api.impl;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RedPacket;

import app.api.RedPacketApi;

/**
 * The RedPacketApi: loads a red packet from the server.
 */
public class CallApiHolder extends ApiHolder implements RedPacketApi {
    private static CallApiHolder instance;

    public static synchronized CallApiHolder getInstance() {
        if (instance == null) {
            instance = new CallApiHolder();
        }
        return instance;
    }

    @Override
    public void requestRedPacket(String id, RequestDataCallback<RedPacket> callback) {
        get(RedPacket.class, "/api/red_packets/detail", callback, "red_packet_id", id);
    }
}
