/*
 * Wraps a text in a SpannableString and attaches every given span across the whole text, from
 * index 0 to its length. A null source or span array fails at once with an exception. The shared
 * INSTANCE is the one object callers use.
 */
package app.text;

import android.text.Spannable;
import android.text.SpannableString;

import kotlin.jvm.internal.Intrinsics;

public final class TextSpans {

    public static final TextSpans INSTANCE = new TextSpans();

    public final Spannable applySpans(CharSequence source, Object... spans) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(spans, "spans");
        SpannableString spannableString = SpannableString.valueOf(source);
        for (Object span : spans) {
            spannableString.setSpan(span, 0, spannableString.length(), 33);
        }
        Intrinsics.checkNotNullExpressionValue(spannableString, "SpannableString.valueOf(\u2026)\n            }\n        }");
        return spannableString;
    }
}
