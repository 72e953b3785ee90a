/*
 * Fetches one RedPacket by its id through a RequestDataCallback.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RedPacket;

public interface RedPacketApi {
    void requestRedPacket(String id, RequestDataCallback<RedPacket> callback);
}
