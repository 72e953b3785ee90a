package app.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A start-up task that describes one module's configuration as JSON: its name, the action to
 * run and the module's version.
 */
public abstract class JsonConfigTask {

    public abstract JSONObject getConfig() throws JSONException;

    public String getVersion() {
        return "1.0.0";
    }

    public JSONObject createConfig(String name, String action) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("action", action);
        json.put("version", getVersion());
        return json;
    }
}
