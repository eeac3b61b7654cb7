/*
 * AndroidX Fragment with the same flow as the platform permission fragment: requestPermissions
 * issues request code 1024 and keeps the callback, onRequestPermissionsResult builds one
 * PermissionResult per permission and passes them on while the activity is valid, and
 * onActivityResult sends code 2048 to the rationale handler and code 4096 to
 * activityResultCallback. The instance is retained, so its public callback fields outlive activity
 * recreation.
 */
package permission.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import lib.permission.runtime.core.PermissionUtils;
import lib.permission.runtime.core.callback.ActivityResultCallback;
import lib.permission.runtime.core.callback.PermissionCallback;
import lib.permission.runtime.core.callback.RationaleHandler;
import lib.permission.runtime.core.model.PermissionRequest;
import lib.permission.runtime.core.model.PermissionResult;
import lib.permission.runtime.core.rationale.PermissionRationaleChecker;
import lib.permission.runtime.core.request.PermissionRequester;

/**
 * Fragment which requests and handles permission for request using {@link SupportPermissionFragment#requestPermissions(String[], PermissionCallback)}
 */
public class SupportPermissionFragment extends Fragment implements PermissionRequester {
    
    public PermissionCallback callback;
    
    public RationaleHandler rationaleHandler;
    
    public PermissionRequest pendingRequest;
    
    public ActivityResultCallback activityResultCallback;
    
    /**
     * Retaining the instance keeps callback, rationaleHandler and pendingRequest set when a
     * configuration change recreates the activity, so a result arriving afterwards still finds
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // retain fragment permission flow
        setRetainInstance(true);
    }
    
    @TargetApi (Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        // Results stay all null when the code is not 1024, and that array is still delivered.
        PermissionResult[] results = new PermissionResult[permissions.length];
        
        if (grantResults == null) {
            return;
        }
        
        // build result for each permission
        if (requestCode == 1024) {
            // Index i is used in both arrays, so grantResults must be no shorter than permissions.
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
            // Skipped when no callback is stored or the activity is no longer usable, dropping the
            // results.
            callback.onResults(results);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        FragmentActivity activity = getActivity();
        
        if (!PermissionUtils.isActivityValid(activity)) {
            return;
        }
        
        // if rationale result
        if (requestCode == 2048 && pendingRequest != null && rationaleHandler != null) {
            // Decides from the current state of pendingRequest whether the handler shows or skips
            // the rationale.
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
        requestPermissions(permissions, 1024);
        // Stored after the request is sent; the field is read only when onRequestPermissionsResult
        // later runs.
        this.callback = callback;
    }
    
}
