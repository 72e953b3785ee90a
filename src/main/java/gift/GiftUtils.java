package gift;

import android.text.TextUtils;

import com.app.util.DisplayHelper;

/**
 * Helpers for gift animation URLs: the alpha query parameter that dims an animation, the SVGA URL
 * of a gift and the frame size to decode it at.
 */
public class GiftUtils {

    /**
     * Returns url with its "alpha" query parameter set to alpha (a percent: 50 plays the
     * animation half transparent); an alpha parameter already there is replaced, other parameters
     * and a #fragment are kept. An empty url is returned as it is.
     * Example: withAlpha("https://h/a.svga?v=2", 50) is "https://h/a.svga?v=2&alpha=50".
     */
    public static String withAlpha(String url, int alpha) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        String base = url;
        String query = "";
        int mark = url.indexOf('?');
        if (mark >= 0) {
            base = url.substring(0, mark);
            query = url.substring(mark + 1);
        }
        StringBuilder kept = new StringBuilder();
        for (String param : query.split("&")) {
            if (param.isEmpty()) {
                continue;
            }
            int eq = param.indexOf('=');
            String name = eq >= 0 ? param.substring(0, eq) : param;
            if (name.equals("alpha")) {
                continue;
            }
            kept.append(param).append('&');
        }
        return base + "?" + kept + "alpha=" + alpha + fragment;
    }

    /** The URL of the gift's full-screen SVGA animation. */
    public static String getSvgaUrl(GiftMessage gift) {
        return gift == null ? null : gift.getSvga();
    }

    /**
     * The width in pixels to decode the animation at url: the screen's width, which gift
     * animations fill.
     */
    public static int getFrameSize(String url) {
        return DisplayHelper.getWidthPixels();
    }
}
