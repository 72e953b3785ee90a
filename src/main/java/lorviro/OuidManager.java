/*
 * Keeps state in static OuidState fields that init must fill before isInitialized or getOuid is
 * called; before that, either method throws a RuntimeException. init stores a boolean from
 * loadOuid, while getOuid reads the "OUID" value again on every call.
 */
package lorviro;

import ouidcore.LorviRoCore;
import ouidcore.OuidState;

import android.content.Context;

public class OuidManager {

    /**
     * @return boolean
     * 返回初始化时记录的状态，未初始化时抛出异常
     */
    public static boolean isInitialized() {

        if (!OuidState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }

        // Returns the boolean that init stored, not the flag checked above.
        return OuidState.ouid;
    }

    /**
     * @return String
     * 获取OUID
     */
    public static String getOuid(Context context) {

        if (!OuidState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return LorviRoCore.IdHelper.IdSource.readValue(context.getApplicationContext(), "OUID");
    }

    public static void init(Context context) {
        // Loading before setting the flag means that if loadOuid throws, initialized stays false.
        OuidState.ouid = LorviRoCore.IdHelper.IdSource.loadOuid(context.getApplicationContext());
        OuidState.initialized = true;
    }
}
