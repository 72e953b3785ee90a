/*
 * Checks StatusBarCompat.setStatusBarColorCompat on a bare AppCompatActivity. The status bar takes
 * the first colour and the navigation bar the second. The window draws the system bar backgrounds,
 * and the final true sets the light status bar flag on the decor view.
 */
package statusbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusBarCompatTest {

    @Test
    public void colorsTheBarsAndSetsTheLightStatusFlag() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        StatusBarCompat.setStatusBarColorCompat(activity, Color.TRANSPARENT, Color.BLACK, true);
        Window window = activity.getWindow();
        assertEquals(Color.TRANSPARENT, window.getStatusBarColor());
        assertEquals(Color.BLACK, window.getNavigationBarColor());
        // Android draws the bar colours only while this window flag is set.
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
        // The light-flag check below runs with the ROM reported as ROM_TYPE_OTHER.
        assertEquals(RomUtils.ROM_TYPE_OTHER, RomUtils.getRomType());
        assertTrue((window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }
}
