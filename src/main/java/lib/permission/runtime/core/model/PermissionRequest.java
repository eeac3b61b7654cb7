package lib.permission.runtime.core.model;

/**
 * A permission that is granted on a settings screen rather than by the runtime dialog.
 */
public class PermissionRequest {
    public final String permission;

    public PermissionRequest(String permission) {
        // Holds the permission name as the platform spells it.
        this.permission = permission;
    }
}
