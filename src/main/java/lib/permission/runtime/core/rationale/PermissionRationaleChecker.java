package lib.permission.runtime.core.rationale;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import lib.permission.runtime.core.model.PermissionRequest;

/**
 * After the settings screen returns: the rationale is shown while the permission is still not
 * granted.
 */
public class PermissionRationaleChecker {
    public final Activity activity;
    public final PermissionRequest request;

    public PermissionRationaleChecker(Activity activity, PermissionRequest request) {
        this.activity = activity;
        this.request = request;
    }

    public boolean shouldShowRationale() {
        // Reads the current grant on every call, so it reflects changes made on the settings
        // screen. Anything other than granted means the rationale is shown.
        return ContextCompat.checkSelfPermission(activity, request.permission)
                != android.content.pm.PackageManager.PERMISSION_GRANTED;
    }
}
