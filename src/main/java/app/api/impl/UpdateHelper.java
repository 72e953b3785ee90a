package app.api.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.DownloadFileHandler;
import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;
import com.app.model.protocol.UpdateP;
import com.app.util.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import widget.ConfirmCallback;

/**
 * The app update: the dialog that offers a newer version (its version and notes, "update" and,
 * unless the update is forced, "cancel") and the download of its file into the app's cache
 * folder as update.apk.
 */
public class UpdateHelper {
    public static final String APK_NAME = "update.apk";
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
     * Downloads the update's file to the cache folder. A finished file whose md5 does not match the
     * one the server gave is deleted; a good one's path is kept in the controller's cache.
     */
    public static void startBackgroundDownload(final AppController controller, final UpdateP obj) {
        final String url = obj.getFile_url();
        Context context = RuntimeData.getInstance().getContext();
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        final File file = new File(context.getCacheDir(), APK_NAME);
        HTTPCaller.Instance().downloadFile(url, new DownloadFileHandler(url, file.getAbsolutePath(), 0, false) {
            @Override
            public void onProgress(long progressBytes, long totalBytes, float percent, float speed) {
                MLog.d("update", "download " + progressBytes + "/" + totalBytes);
            }

            @Override
            public void onSuccess(int responseCode, Header[] headers, byte[] byteArray) {
                if (!TextUtils.isEmpty(obj.getMd5()) && !obj.getMd5().equalsIgnoreCase(md5(file))) {
                    MLog.e("update", "md5 mismatch, dropping " + file);
                    file.delete();
                    return;
                }
                MLog.i("update", "downloaded " + file);
                HTTPCaller.Instance().mainHandler.post(() -> controller.putValue(KEY_APK_PATH, file.getAbsolutePath()));
            }

            @Override
            public void onFailure(int responseCode, byte[] responseData) {
                MLog.e("update", "download failed: " + responseCode);
            }
        });
    }

    /** The file's md5 in lower-case hex, or "" when it cannot be read. */
    public static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            return "";
        }
    }
}
