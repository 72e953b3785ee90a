/*
 * Keeps one cached copy per URL. cacheFile turns the URL into a fixed file name under the cache's
 * "downloads" folder. load answers that file's path when the file already holds data. Otherwise it
 * downloads through HTTPCaller into a sibling ".part" file and renames it into place on success.
 * Every answer passes null as the callback's second argument.
 */
package com.app.util;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.DownloadFileHandler;
import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import callback.ResultCallback;

/**
 * Downloads a file once into the app's cache and answers its local path (on the download thread;
 * at once when it is cached already), or "" when the download failed.
 */
public class DownloadUtil {

    /**
     * The name is the URL's MD5 as 32 hex digits, zero-padded by %032x so leading zero bytes keep
     * the length; the URL's hashCode is used only without MD5.
     */
    public static File cacheFile(String url) {
        String name;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            name = String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            name = String.valueOf(url.hashCode());
        }
        return new File(new File(RuntimeData.getInstance().getContext().getCacheDir(), "downloads"), name);
    }

    public static void load(String url, final ResultCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.weexCallback("", null);
            return;
        }
        final File file = cacheFile(url);
        // An empty file counts as not cached and is downloaded again.
        if (file.exists() && file.length() > 0) {
            callback.weexCallback(file.getAbsolutePath(), null);
            return;
        }
        // Writing to the .part file first means an unfinished download never looks like a cached
        // file; a failed rename answers "".
        final File part = new File(file.getPath() + ".part");
        HTTPCaller.Instance().downloadFile(url, new DownloadFileHandler(url, part.getAbsolutePath(), 0, false) {
            @Override
            public void onSuccess(int responseCode, Header[] headers, byte[] byteArray) {
                boolean moved = part.renameTo(file);
                callback.weexCallback(moved ? file.getAbsolutePath() : "", null);
            }

            @Override
            public void onFailure(int responseCode, byte[] responseData) {
                part.delete();
                callback.weexCallback("", null);
            }
        });
    }
}
