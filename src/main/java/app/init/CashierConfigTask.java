/*
 * Config task whose JSON config comes from createConfig with the pair "cashier" and "main".
 */
package app.init;

import app.config.JsonConfigTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierConfigTask  extends JsonConfigTask {
    @Override
    public JSONObject getConfig() throws JSONException {
        return createConfig("cashier","main");
    }

    public CashierConfigTask() {
    }
}
