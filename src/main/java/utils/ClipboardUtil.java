package utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

/**
 * View helpers of the home tab: show or hide a view (optionally fading), and an amount followed
 * by its unit in two colours and sizes.
 */
public class ClipboardUtil {

    public static void showView(View view, boolean show, boolean animate) {
        if (view == null) return;
        int target = show ? View.VISIBLE : View.GONE;
        if (view.getVisibility() == target) return;
        if (animate) {
            AlphaAnimation fade = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(300);
            view.startAnimation(fade);
        }
        view.setVisibility(target);
    }

    /** text in textColor at textSp, then unit in unitColor at unitSp (sizes in sp). */
    public static CharSequence buildSpan(String text, String unit, String textColor, String unitColor, int textSp, int unitSp) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String t = TextUtils.isEmpty(text) ? "" : text;
        sb.append(t);
        sb.setSpan(new ForegroundColorSpan(Color.parseColor(textColor)), 0, t.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new AbsoluteSizeSpan(textSp, true), 0, t.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = sb.length();
        sb.append(unit == null ? "" : unit);
        sb.setSpan(new ForegroundColorSpan(Color.parseColor(unitColor)), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new AbsoluteSizeSpan(unitSp, true), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /** As buildSpan, each part bold or not. */
    public static CharSequence buildTitle(String text, String unit, String textColor, String unitColor, int textSp, int unitSp, boolean textBold, boolean unitBold) {
        SpannableStringBuilder sb = (SpannableStringBuilder) buildSpan(text, unit, textColor, unitColor, textSp, unitSp);
        int split = TextUtils.isEmpty(text) ? 0 : text.length();
        if (textBold) {
            sb.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, split, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (unitBold) {
            sb.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), split, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    /** Puts the drawable above the text, at its own size. */
    public static void setTopDrawable(TextView textView, int drawableId) {
        if (textView == null) {
            return;
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(textView.getContext(), drawableId), null, null);
    }
}
