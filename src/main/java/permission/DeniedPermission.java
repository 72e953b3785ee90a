package permission;

/**
 * One permission the user refused, and whether the system will still ask for it (false once
 * "don't ask again" was chosen).
 */
public class DeniedPermission {
    public final String permission;
    public final boolean canAskAgain;

    public DeniedPermission(String permission, boolean canAskAgain) {
        this.permission = permission;
        this.canAskAgain = canAskAgain;
    }

    public String getPermission() {
        return permission;
    }

    public boolean isCanAskAgain() {
        return canAskAgain;
    }
}
