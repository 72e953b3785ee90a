/*
 * A push channel that always reports itself supported, plus a static check of whether the device
 * brand, upper-cased, equals either of two names.
 */
package norriren;

import android.os.Build;

import app.camera.core.PushChannel;

public class HuaweiBrandChannel implements PushChannel {

    public static boolean isHuaweiFamily() {
        String brand = Build.BRAND;
        return "HUAWEI".equals(brand.toUpperCase())
                || "HONOR".equals(brand.toUpperCase());
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
