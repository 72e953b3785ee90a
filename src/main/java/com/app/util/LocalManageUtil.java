package com.app.util;

import android.content.Context;

/**
 * The language the user chose for the app: 0 follows the system.
 */
public class LocalManageUtil {
    public static final String[] LANGUAGES = {"", "zh", "en"};

    public static void saveSelectLanguage(Context context, int select) {
        context.getSharedPreferences("app_language", Context.MODE_PRIVATE).edit().putInt("language", select).apply();
    }

    /** The chosen language's code, or the system's when the user follows it. */
    public static String getLocalSaveLanguage(Context context) {
        int select = context.getSharedPreferences("app_language", Context.MODE_PRIVATE).getInt("language", 0);
        if (select <= 0 || select >= LANGUAGES.length) {
            return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        }
        return LANGUAGES[select];
    }
}
