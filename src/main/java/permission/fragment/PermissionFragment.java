/*
 * Platform Fragment that asks for runtime permissions and routes the results back through stored
 * callbacks. requestPermissions saves the callback and issues request code 1024;
 * onRequestPermissionsResult turns the platform arrays into PermissionResult objects and hands
 * them to that callback while the activity is valid. onActivityResult sends code 2048 to the
 * rationale handler for pendingRequest and code 4096 to activityResultCallback, so those fields
 * must be set before the matching activity result arrives.
 */
package permission.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;

import lib.permission.runtime.core.PermissionUtils;
import lib.permission.runtime.core.callback.ActivityResultCallback;
import lib.permission.runtime.core.callback.PermissionCallback;
import lib.permission.runtime.core.callback.RationaleHandler;
import lib.permission.runtime.core.model.PermissionRequest;
import lib.permission.runtime.core.model.PermissionResult;
import lib.permission.runtime.core.rationale.PermissionRationaleChecker;
import lib.permission.runtime.core.request.PermissionRequester;

/**
 * Fragment which requests and handles permission for request using {@link PermissionFragment#requestPermissions(String[], PermissionCallback)}
 */
public class PermissionFragment extends Fragment implements PermissionRequester {
    
    /**
     * Set by requestPermissions and read when the permission result comes back.
     */
    public PermissionCallback callback;
    
    public RationaleHandler rationaleHandler;
    
    /**
     * Checked again on code 2048 to decide between showing and skipping the rationale.
     */
    public PermissionRequest pendingRequest;
    
    public ActivityResultCallback activityResultCallback;
    
    @TargetApi (Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        // Allocated before the null check; for any request code other than 1024 its entries stay
        // null yet still reach the callback.
        PermissionResult[] results = new PermissionResult[permissions.length];
        
        if (grantResults == null) {
            return;
        }
        
        // build result for each permission
        if (requestCode == 1024) {
            // Assumes grantResults has at least as many entries as permissions, pairing them by
            // index.
            for (int i = 0; i < permissions.length; i++) {
                results[i] = new PermissionResult(
                        permissions[i],
                        grantResults[i],
                        shouldShowRequestPermissionRationale(permissions[i])
                );
            }
        }
        
        // send results to callback
        if (callback != null && PermissionUtils.isActivityValid(getActivity())) {
            callback.onResults(results);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        Activity activity = getActivity();
        
        if (!PermissionUtils.isActivityValid(activity)) {
            return;
        }
        
        // if rationale result
        if (requestCode == 2048 && pendingRequest != null && rationaleHandler != null) {
            // Re-evaluates the rationale for the pending request after returning from the other
            // activity.
            if (new PermissionRationaleChecker(activity, pendingRequest).shouldShowRationale()) {
                rationaleHandler.showRationale(pendingRequest);
            } else {
                rationaleHandler.skipRationale(pendingRequest);
            }
        }
        // check other activity results
        else if (requestCode == 4096 && activityResultCallback != null) {
            activityResultCallback.onResult(data);
        }
    }
    
    @TargetApi (Build.VERSION_CODES.M)
    @Override
    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        this.callback = callback;
        // Code 1024 is the only one onRequestPermissionsResult fills results for.
        requestPermissions(permissions, 1024);
    }
    
}
