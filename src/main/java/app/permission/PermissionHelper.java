/*
 * Answers permission checks against the context held by RuntimeData, through one instance created
 * when the class loads.
 */
package app.permission;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.app.model.RuntimeData;

/**
 * Tells whether the app holds a permission.
 */
public class PermissionHelper {
    private static final PermissionHelper INSTANCE = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(String permission) {
        // Returns true only when the check equals PERMISSION_GRANTED; any other result gives
        // false.
        return ContextCompat.checkSelfPermission(RuntimeData.getInstance().getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
