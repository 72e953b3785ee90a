package utils;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * View helpers of the list pages.
 */
public class ClipboardUtil {
    /** Puts the drawable above the text, at its own size. */
    public static void setTopDrawable(TextView textView, int drawableId) {
        if (textView == null) {
            return;
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(textView.getContext(), drawableId), null, null);
    }
}
