/*
 * Loads the client config from the server, caches it on disk as JSON and stores it in the app
 * controller under "auth_version", the key that BaseAppPresenter's config getters read. The view
 * is shown the user only after a successful load.
 */
package app.base;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.bean.User;
import com.app.util.FileUtil;
import com.app.util.MLog;

import app.api.ApiProvider;
import app.json.JsonUtil;
import app.view.ConfigView;

import java.io.File;
import java.io.FileOutputStream;

public class ClientConfigLoader extends BaseAppPresenter {
    public ConfigView view;

    public ClientConfigLoader(ConfigView view) {
        this.view = view;
    }

    public void loadConfig(final User user) {
        ApiProvider.getConfigApi().loadClientConfig(new RequestDataCallback<ClientConfigP>() {

            @Override
            public void dataCallback(ClientConfigP p) {
                // A reply rejected by the inherited checks stops here, with no toast, no file
                // write and no view update.
                if (!checkCallbackData(p, false))
                    return;

                if (p.getError() == 0) {
                   // an auth version keeps no cached config on disk
                   writeConfigFile(p.isIs_auth_version()?null:p);
                    getAppController().putValue("auth_version", p);
                    view.showUser(user);
                }
            }
        });
    }

    public final void writeConfigFile(ClientConfigP value) {
        // Uses a fixed path in the app's private directory. A null value deletes the file instead
        // of writing it.
        String path = FileUtil.getPrivatePath() + "/config.dat";
        File file = new File(path);
        if(value == null){
            MLog.i("launch","delete cache");
            file.delete();
            return;
        }
        String content = JsonUtil.toJSONString(value);
        try {
            if (file.exists()) {
                // Any old file is removed and recreated, then written without append. Failures are
                // only printed, which can leave no file or a partial one.
                file.delete();
            }
            file.getParentFile().mkdirs();
            file.createNewFile();
            FileOutputStream output = new FileOutputStream(file, false);
            try {
                output.write(content.getBytes());
            } finally {
                output.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
