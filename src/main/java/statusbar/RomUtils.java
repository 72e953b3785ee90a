/*
 * Identifies the device's system build. It reads system properties by running getprop and inspects
 * Build.DISPLAY to classify the ROM as MIUI 4+, Flyme 4+, other Lollipop-or-later, or older. The
 * result is cached in a static field.
 */
package statusbar;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

public class RomUtils {

    static final int ROM_TYPE_MIUI = 1;

    static final int ROM_TYPE_FLYME = 2;

    static final int ROM_TYPE_OTHER = 3;

    static final int ROM_TYPE_ELSE = 4;

    /**
     * Accepts only an optional sign followed by digits, e.g. "+7" gives 7 and "7a" gives 0.
     */
    public static int parseIntSafe(String val) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
        if (pattern.matcher(val).matches()) {
            return Integer.valueOf(val);
        } else {
            return 0;
        }
    }

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Spawns a getprop process and returns the first line of its output, or null when the command
     * fails or prints nothing; the process is destroyed either way.
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(
                    new InputStreamReader(
                            process.getInputStream()),
                    1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return line;
    }

    public static boolean isFlymeAbove4() {
        return getFlymeVersion() >= 4;
    }

    /**
     * Null until getRomType first runs; afterwards every call returns this value without
     * re-reading properties.
     */
    public static Integer cachedRomType = null;

    /**
     * Checks run in order, so a device passing both the MIUI and Flyme tests counts as MIUI.
     * ROM_TYPE_ELSE means none matched and the API level is below Lollipop.
     */
    public static int getRomType() {
        if (cachedRomType != null) return cachedRomType;
        if (isMiuiAbove4()) {
            cachedRomType = ROM_TYPE_MIUI;
        } else if (isFlymeAbove4()) {
            cachedRomType = ROM_TYPE_FLYME;
        } else if (isLollipop()) {
            cachedRomType = ROM_TYPE_OTHER;
        } else {
            cachedRomType = ROM_TYPE_ELSE;
        }
        return cachedRomType;
    }

    /**
     * Returns 0 when the property is missing or not an integer.
     */
    public static int getMiuiVersionCode() {
        String version = getSystemProperty("ro.miui.ui.version.code");
        if (!TextUtils.isEmpty(version)) {
            try {
                return Integer.parseInt(version);
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 检测是否是魅族返回Flyme版本数
     *
     * @return Flyme 数字版本号，0为非Flyme
     */
    public static int getFlymeVersion() {
        // Only the first character left after removing "Flyme", "OS" and spaces is parsed, e.g.
        // "Flyme OS 6.1.0" becomes "6.1.0" and yields 6; a non-digit yields 0.
        String display = Build.DISPLAY;
        if (!TextUtils.isEmpty(display)) {
            if (display.contains("Flyme")) {
                String temp = display.replaceAll("Flyme", "").replaceAll("OS", "").replaceAll(" ", "")
                        .substring(0, 1);
                if (temp != null) {
                    return parseIntSafe(temp);
                }
            }
        }

        return 0;
    }

    /**
     * 通过判断是否存在miui的版本号来确定该机器是否属于MIUI
     *
     * @return true：MIUI false：非MIUI
     */
    public static boolean isMiuiAbove4() {
        // Reads the same property as getMiuiVersionCode, so each call starts its own getprop
        // process.
        String miuiVersionName = getSystemProperty("ro.miui.ui.version.code");
        if (!TextUtils.isEmpty(miuiVersionName)) {
            try {
                int v = Integer.parseInt(miuiVersionName);
                if (v >= 4) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }
}
