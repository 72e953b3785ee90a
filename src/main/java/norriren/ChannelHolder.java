/*
 * Holds one channel manager, built when the class loads from the provider's list, and finds
 * channels by class through it.
 */
package norriren;

import app.camera.core.ChannelManager;
import app.camera.core.PushChannel;

public class ChannelHolder {
    public static final ChannelManager channelManager = new ChannelManager(
            PushChannelProvider.createChannels());

    public static <T extends PushChannel> T getChannel(Class<T> clazz) {
        return channelManager.find(clazz);
    }

}
