/*
 * Hook that either shows a rationale for a permission request or skips it.
 */
package lib.permission.runtime.core.callback;

import lib.permission.runtime.core.model.PermissionRequest;

public interface RationaleHandler {
    void showRationale(PermissionRequest request);

    void skipRationale(PermissionRequest request);
}
