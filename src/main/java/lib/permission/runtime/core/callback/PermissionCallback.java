/*
 * Callback that receives the results of a permission request as an array.
 */
package lib.permission.runtime.core.callback;

import lib.permission.runtime.core.model.PermissionResult;

public interface PermissionCallback {
    void onResults(PermissionResult[] results);
}
