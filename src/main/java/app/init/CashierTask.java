/*
 * Config task whose JSON config is built by createConfig from "cashier" and "main".
 */
package app.init;

import app.config.JsonConfigTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierTask extends JsonConfigTask {
    @Override
    public JSONObject getConfig() throws JSONException {
        return createConfig("cashier","main");
    }

    public CashierTask () {

    }


}
