package util;

import android.text.TextUtils;

public class TextValidator {

    /** A value counts when it is neither null nor empty nor only spaces. */
    public static boolean isValid(String text) {
        return !TextUtils.isEmpty(text) && text.trim().length() > 0;
    }
}
