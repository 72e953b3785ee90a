package widget;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that, unless made with false, ignores a click that follows the last one within
 * 500 ms.
 */
public abstract class OnNormalClickListener implements View.OnClickListener {
    public static final long MIN_INTERVAL = 500L;
    public final boolean filterRepeat;
    public long lastClickTime;

    public OnNormalClickListener() {
        this(true);
    }

    public OnNormalClickListener(boolean filterRepeat) {
        this.filterRepeat = filterRepeat;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (filterRepeat && lastClickTime > 0 && now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onNormalClick(v);
    }

    public abstract void onNormalClick(View v);
}
