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
}
