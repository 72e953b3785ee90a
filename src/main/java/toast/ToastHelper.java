package toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * One toast at a time: a new one replaces the one showing; cancel hides it.
 */
public class ToastHelper {
    private static Toast current;

    /** Shows message, in the middle of the screen when center, for long when longTime. */
    public static void show(Context context, String message, boolean center, boolean longTime) {
        cancel();
        current = Toast.makeText(context.getApplicationContext(), message, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (center) {
            current.setGravity(Gravity.CENTER, 0, 0);
        }
        current.show();
    }

    public static void cancel() {
        if (current != null) {
            current.cancel();
            current = null;
        }
    }
}
