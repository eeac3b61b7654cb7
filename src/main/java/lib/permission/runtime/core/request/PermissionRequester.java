/*
 * Contract for requesting a set of permissions and getting the outcome through a
 * PermissionCallback.
 */
package lib.permission.runtime.core.request;

import lib.permission.runtime.core.callback.PermissionCallback;

public interface PermissionRequester {
    void requestPermissions(String[] permissions, PermissionCallback callback);
}
