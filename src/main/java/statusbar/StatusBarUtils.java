/*
 * Applies dark or light status bar icons for the detected ROM. setStatusBarDarkMode picks a path
 * from RomUtils.getRomType. MIUI and Flyme use reflection on vendor window fields, and each vendor
 * path falls back to the standard system UI visibility flags when reflection fails. Because
 * setSystemUiVisibility replaces the whole flag set, a later call overwrites the layout flags
 * chosen by an earlier setLightStatusBar call.
 */
package statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * Sets the MIUI dark flag through setExtraFlags(value, mask) with the flag as the mask, so
     * only that bit changes: on when dark, off otherwise. Returns false after falling back to
     * setSystemUiDarkMode when any reflective step fails.
     */
    public static boolean setMiuiDarkMode(Activity activity, boolean isStatusBarDark, boolean isNavigationBarDark, boolean darkNavigation, boolean dark) {
        setLightStatusBar(activity, isStatusBarDark, isNavigationBarDark);
        boolean result = true;
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            result = false;
            setSystemUiDarkMode(activity, isStatusBarDark, isNavigationBarDark, darkNavigation, dark);
        }
        return result;
    }

    /**
     * MIUI version code 7 or higher uses the standard flags, and lower codes use the MIUI extra
     * flag. ROM_TYPE_ELSE, meaning below Lollipop with no vendor match, changes nothing. Return
     * values of the vendor methods are ignored.
     */
    public static void setStatusBarDarkMode(Activity activity, boolean isStatusBarDark, boolean isNavigationBarDark, boolean darkNavigation, boolean dark) {
        switch (RomUtils.getRomType()) {
            case RomUtils.ROM_TYPE_MIUI:
                if (RomUtils.getMiuiVersionCode() >= 7) {
                    setSystemUiDarkMode(activity, isStatusBarDark, isNavigationBarDark, darkNavigation, dark);
                } else {
                    setMiuiDarkMode(activity, isStatusBarDark, isNavigationBarDark, darkNavigation, dark);
                }
                break;
            case RomUtils.ROM_TYPE_FLYME:
                setFlymeDarkMode(activity, isStatusBarDark, isNavigationBarDark, darkNavigation, dark);
                break;
            case RomUtils.ROM_TYPE_OTHER:
                setSystemUiDarkMode(activity, isStatusBarDark, isNavigationBarDark, darkNavigation, dark);
                break;
            default:
                break;
        }
    }

    /**
     * When darkNavigation is true, from Lollipop the bar pair picks the layout flags, and dark
     * status with light navigation sets nothing. Otherwise only the icon flag is set, and VISIBLE
     * clears all others. SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is added only when dark is true on API 23
     * or higher. Exceptions are ignored.
     */
    @TargetApi(11)
    public static void setSystemUiDarkMode(Activity activity, boolean isStatusBarDark, boolean isNavigationBarDark, boolean darkNavigation, boolean dark) {
        try {
            if (darkNavigation) {
                Window window = activity.getWindow();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (isStatusBarDark && isNavigationBarDark) {//statusDark，bottomDark
                        if (dark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        } else {
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        }
                    } else if (!isStatusBarDark && !isNavigationBarDark) {//!statusDark，!bottomDark
                        if (dark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        } else {
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        }
                    } else if (!isStatusBarDark && isNavigationBarDark) {//!statusDark，bottomDark
                        if (dark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        } else {
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        }
                    }
                }
            } else {
                View decorView = activity.getWindow().getDecorView();
                if (dark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    // Zero flags, so any layout flags set earlier are removed.
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns false for a null activity or when the Meizu fields cannot be read or written, and
     * true after the bit is written.
     */
    public static boolean setFlymeDarkMode(Activity activity, boolean isStatusBarDark, boolean isNavigationBarDark, boolean darkNavigation, boolean dark) {
        boolean result = false;
        if (activity != null) {
            setLightStatusBar(activity, isStatusBarDark, isNavigationBarDark);
            try {
                // 通过反射设置魅族的状态栏深色图标标志
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit is a static constant, so no instance is passed; meizuFlags is read from
                // the current attributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // With bit 0b0001, flags 0b0100 become 0b0101 when dark, and 0b0101 become 0b0100
                // when not.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Writing the attributes back makes the window apply the changed flags.
                activity.getWindow().setAttributes(lp);
                result = true;
            } catch (Exception e) {
                result = false;
                // 反射失败时改用系统方式设置
                setSystemUiDarkMode(activity, isStatusBarDark, isNavigationBarDark, darkNavigation, dark);
                return result;
            }
            try {
                // Flyme 7 or later also gets the standard flags on top of the Meizu bit. If this
                // throws, the standard flags are applied again in the catch and the result stays
                // true.
                if (RomUtils.getFlymeVersion() >= 7) {
                    setSystemUiDarkMode(activity, isStatusBarDark, isNavigationBarDark, darkNavigation, dark);
                }
            } catch (Exception ex) {
                result = true;
                setSystemUiDarkMode(activity, isStatusBarDark, isNavigationBarDark, darkNavigation, dark);
            }

        }
        return result;
    }

    /**
     * From API 16, a dark status bar with a dark navigation bar keeps content below the status bar
     * with LAYOUT_STABLE alone, while a light status bar adds LAYOUT_FULLSCREEN. Dark status with
     * light navigation leaves the flags untouched.
     */
    public static void setLightStatusBar(Activity activity, boolean isStatusBarDark, boolean isNavigationBarDark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (isStatusBarDark && isNavigationBarDark) {//statusDark，bottomDark
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else if (!isStatusBarDark && !isNavigationBarDark) {//!statusDark，!bottomDark
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else if (!isStatusBarDark && isNavigationBarDark) {//!statusDark，bottomDark
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }
}
