package statusbar;

import android.app.Activity;
import android.view.View;

/**
 * Lays a page's title bar under a see-through status bar: the bar gets the status bar's height
 * as extra top padding.
 */
public class StatusBarHelper {
    private static StatusBarHelper instance;

    public static synchronized StatusBarHelper getInstance() {
        if (instance == null) {
            instance = new StatusBarHelper();
        }
        return instance;
    }

    public int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public void setPadding(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(activity),
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
