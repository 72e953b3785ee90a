package app.api.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;

import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UpdateP;
import com.app.util.MLog;

import app.download.DownloadTask;
import widget.ConfirmCallback;

/**
 * The app update: the dialog that offers a newer version (its version and notes, "update" and,
 * unless the update is forced, "cancel") and the download of its file into the app's cache.
 */
public class UpdateHelper {
    /** The AppController cache key under which the path of a finished download is kept. */
    public static final String KEY_APK_PATH = "update_apk_path";

    /** Shows the update dialog over the current activity; nothing is shown when there is none. */
    public static void showUpdateDialog(final AppController controller, final UpdateP obj, final ConfirmCallback callback) {
        Activity activity = controller.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            MLog.w("update", "no activity to show the update dialog on");
            return;
        }
        final boolean force = obj.getForce_update() == 1;
        StringBuilder title = new StringBuilder("发现新版本");
        if (!TextUtils.isEmpty(obj.getVersion())) {
            title.append(" ").append(obj.getVersion());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title.toString())
                .setMessage(TextUtils.isEmpty(obj.getFeature()) ? "" : obj.getFeature())
                .setCancelable(!force)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    startBackgroundDownload(controller, obj);
                    if (callback != null) {
                        callback.confirm((Dialog) dialog);
                    }
                });
        if (!force) {
            builder.setNegativeButton("取消", (dialog, which) -> {
                if (callback != null) {
                    callback.cancel((Dialog) dialog);
                }
            });
        }
        builder.show();
    }

    /**
     * Downloads the update's file into the cache (a DownloadTask of scene "upgrade", checked
     * against the md5 the server gave); the finished file's path is kept in the controller's cache.
     */
    public static void startBackgroundDownload(final AppController controller, final UpdateP obj) {
        if (TextUtils.isEmpty(obj.getFile_url())) {
            return;
        }
        DownloadTask.create().setUrl(obj.getFile_url()).setMd5(obj.getMd5()).setScene("upgrade")
                .setCallback(new RequestDataCallback<DownloadTask>() {
                    @Override
                    public void dataCallback(DownloadTask task) {
                        if (task.isSuccess()) {
                            MLog.i("update", "downloaded " + task.getFilePath());
                            HTTPCaller.Instance().mainHandler.post(() -> controller.putValue(KEY_APK_PATH, task.getFilePath()));
                        } else if (task.isFailed()) {
                            MLog.e("update", "download failed: " + task.getUrl());
                        }
                    }
                }).start(true);
    }
}
