package permission;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.app.model.RuntimeData;

/** Tells whether a permission is granted already (PermissionManager asks for the missing ones). */
public class PermissionHelper {
    private static final PermissionHelper INSTANCE = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    public boolean isGranted(String permission) {
        return RuntimeData.getInstance().getContext() != null && ContextCompat.checkSelfPermission(
                RuntimeData.getInstance().getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
