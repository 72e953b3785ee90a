/*
 * Config task that builds its JSON config from "sdkConfig" and "obtain" through createConfig, and
 * overrides getVersion to report "5.0.0".
 */
package app.init;

import app.config.JsonConfigTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfigTask  extends JsonConfigTask  {

    public SdkConfigTask () {
    }

    @Override
    public JSONObject getConfig() throws JSONException {
        JSONObject json = createConfig("sdkConfig","obtain");
        return json;
    }

    @Override
    public String getVersion() {
        String str = "5.0.0";
        return str;
    }
}
