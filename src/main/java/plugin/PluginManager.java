package plugin;

import com.app.model.net.RequestDataCallback;
import com.app.plugin.PluginB;

/**
 * The live video engine is a module that must be loaded before a live starts. loadPlugin answers
 * true when it is ready; otherwise it answers false and tells the callback when loading ends (null
 * when the engine is not in this app).
 */
public class PluginManager {
    public static final String VIDEO_ENGINE = "io.agora.rtc.RtcEngine";
    private static PluginManager instance;
    public PluginB videoPlugin;

    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    public boolean loadPlugin(RequestDataCallback<PluginB> callback) {
        if (videoPlugin != null && videoPlugin.isLoaded()) {
            return true;
        }
        try {
            Class.forName(VIDEO_ENGINE, true, PluginManager.class.getClassLoader());
            videoPlugin = new PluginB(VIDEO_ENGINE, true);
            return true;
        } catch (ClassNotFoundException e) {
            if (callback != null) {
                callback.dataCallback(null);
            }
            return false;
        }
    }
}
