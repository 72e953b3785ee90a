package com.app.util;

import com.app.model.RuntimeData;

/**
 * The app's folders.
 */
public class FileUtil {

    /** The app's private files folder. */
    public static String getPrivatePath() {
        return RuntimeData.getInstance().getContext().getFilesDir().getAbsolutePath();
    }

    /** The app's cache folder. */
    public static String getCachePath() {
        return RuntimeData.getInstance().getContext().getCacheDir().getAbsolutePath();
    }

    /** Where the file downloaded from url is kept in the cache: a name made from the url. */
    public static String getCacheFilePath(String url) {
        String name = RSAUtil.md5(url);
        int dot = url.lastIndexOf('.');
        int slash = url.lastIndexOf('/');
        if (dot > slash && url.length() - dot <= 5) {
            name += url.substring(dot);
        }
        return getCachePath() + "/download/" + name;
    }
}
