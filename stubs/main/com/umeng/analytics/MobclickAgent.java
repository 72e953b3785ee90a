/*
 * Stand-in for Umeng's analytics SDK (com.umeng.analytics.MobclickAgent), an analytics service
 * that no registry serves: it keeps the errors it is given, in order, and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    public static final List<String> errors = new ArrayList<>();

    public static synchronized void reportError(Context context, String error) {
        errors.add(error);
    }
}
