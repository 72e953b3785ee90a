/*
 * Builds the channel list for the manager: empty unless the device brand check passes, otherwise
 * holding a single brand channel.
 */
package norriren;

import java.util.ArrayList;
import java.util.List;

import app.camera.core.PushChannel;

public class PushChannelProvider {

    public static List<PushChannel> createChannels() {
        List<PushChannel> channels = new ArrayList<>();
        if (HuaweiBrandChannel.isHuaweiFamily()) {
            channels.add(new HuaweiBrandChannel());
        }
        return channels;
    }
}
