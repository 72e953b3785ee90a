/*
 * Wires the back arrow inside a title layout so it finishes the given activity. One eagerly made
 * instance is shared.
 */
package titlebar;

import android.app.Activity;
import android.view.View;

import com.bravatro.assemble.R;

/**
 * Wires a page's title bar (layout_title): its back arrow closes the page it sits on.
 */
public class TitleBarHelper {
    private static final TitleBarHelper INSTANCE = new TitleBarHelper();

    public static TitleBarHelper getInstance() {
        return INSTANCE;
    }

    public void setup(final Activity activity, View titleLayout) {
        // A null activity or layout leaves everything unwired, without error.
        if (activity == null || titleLayout == null) {
            return;
        }
        View back = titleLayout.findViewById(R.id.iv_top_left);
        // A layout without the arrow view is left untouched.
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }
}
