package app.camera.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the push channels of this device and finds one by its class.
 */
public class ChannelManager {
    public final List<PushChannel> channels;

    public ChannelManager(List<PushChannel> channels) {
        this.channels = new ArrayList<>(channels);
    }

    /** The first supported channel of the given class, or null. */
    public <T extends PushChannel> T find(Class<T> clazz) {
        for (PushChannel channel : channels) {
            if (clazz.isInstance(channel) && channel.isSupported()) {
                return clazz.cast(channel);
            }
        }
        return null;
    }
}
