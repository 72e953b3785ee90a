package permission;

import java.util.List;

/**
 * The answer to a runtime-permission request, on the main thread. A denial that the system will
 * not ask about again goes to onForceDenied, any other denial to onPermissionsDenied.
 */
public interface PermissionCallback {
    void onPermissionsGranted(int requestCode);

    default void onPermissionsDenied(int requestCode, List<DeniedPermission> deniedPermissions) {
    }

    default void onForceDenied(int requestCode) {
    }
}
