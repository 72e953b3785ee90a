/*
 * Wraps one private SharedPreferences file, app_settings, behind a lazily created singleton. Each
 * read and write looks the file up again through RuntimeData's context, and writes use apply, so
 * they reach disk asynchronously. The UserId methods prefix keys with the current user id and an
 * underscore, so each signed-in user keeps separate values under the same base key.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.model.RuntimeData;

/**
 * The app's key-value settings in one preferences file; the UserId forms keep a value per
 * signed-in user.
 */
public class SPManager {
    private static SPManager instance;

    /**
     * Synchronized so that two threads cannot each create an instance on first use.
     */
    public static synchronized SPManager getInstance() {
        if (instance == null) {
            instance = new SPManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return RuntimeData.getInstance().getContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    private String userKey(String key) {
        // Example: user id 42 and key "guide" give "42_guide". The id is read on every call, so
        // switching users switches which values are seen.
        return RuntimeData.getInstance().getUserId() + "_" + key;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as an empty string.
        return prefs().getString(key, "");
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public long getLong(String key) {
        // A missing key reads as 0.
        return prefs().getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public boolean getUserIdBoolean(String key, boolean defaultValue) {
        return getBoolean(userKey(key), defaultValue);
    }

    public void putUserIdBoolean(String key, boolean value) {
        putBoolean(userKey(key), value);
    }

    public long getUserIdLong(String key) {
        return getLong(userKey(key));
    }

    public void putUserIdLong(String key, long value) {
        putLong(userKey(key), value);
    }
}
