package app.click;

import android.os.SystemClock;

import widget.OnNormalClickListener;

/**
 * Tells a repeated tap from a new one: a tap within 500 ms of the last accepted one (on any page)
 * is a fast click, which the caller drops.
 */
public class ClickUtil {
    public static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        if (lastClickTime > 0 && now - lastClickTime < OnNormalClickListener.MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
