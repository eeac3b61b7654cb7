/*
 * Holds one permission's outcome: its name, the raw grant code and whether a rationale should be
 * shown. isGranted compares the code with PackageManager.PERMISSION_GRANTED, so any other code
 * counts as not granted.
 */
package lib.permission.runtime.core.model;

import android.content.pm.PackageManager;

public class PermissionResult {
    public final String permission;
    public final int grantResult;
    public final boolean shouldRationale;

    public PermissionResult(String permission, int grantResult, boolean shouldRationale) {
        this.permission = permission;
        this.grantResult = grantResult;
        this.shouldRationale = shouldRationale;
    }

    public boolean isGranted() {
        return grantResult == PackageManager.PERMISSION_GRANTED;
    }
}
