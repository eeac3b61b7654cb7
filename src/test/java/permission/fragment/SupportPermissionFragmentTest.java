/*
 * Checks that the AndroidX and platform permission fragments turn the grant array given to
 * onRequestPermissionsResult into PermissionResult objects for the callback passed to
 * requestPermissions. It also checks that no callback comes once the host activity is finishing,
 * and that the logging requester passes permissions and callback unchanged to its delegate. Each
 * fragment is attached with commitNow before it requests anything. Results land in one-element
 * arrays because lambdas may only capture effectively final locals.
 */
package permission.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lib.permission.runtime.core.callback.PermissionCallback;
import lib.permission.runtime.core.model.PermissionResult;

@RunWith(RobolectricTestRunner.class)
public class SupportPermissionFragmentTest {

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Pairs index by index with PERMISSIONS: camera granted, fine location denied.
     */
    private static final int[] GRANT_DENY = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};

    /**
     * Also checks that order is kept: the first result must be the camera and granted, and the
     * second denied.
     */
    private static void assertGrantThenDenial(PermissionResult[] results) {
        assertEquals(2, results.length);
        assertEquals(Manifest.permission.CAMERA, results[0].permission);
        assertTrue(results[0].isGranted());
        assertFalse(results[1].isGranted());
    }

    @Test
    public void supportFragmentHandsGrantAndDenialToCallback() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SupportPermissionFragment fragment = new SupportPermissionFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "p").commitNow();
        PermissionResult[][] got = new PermissionResult[1][];
        fragment.requestPermissions(PERMISSIONS, results -> got[0] = results);
        // Calls the result hook directly in place of the system dialog, with request code 1024.
        fragment.onRequestPermissionsResult(1024, PERMISSIONS, GRANT_DENY);
        assertGrantThenDenial(got[0]);
    }

    @Test
    public void platformFragmentHandsGrantAndDenialToCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionFragment fragment = new PermissionFragment();
        activity.getFragmentManager().beginTransaction().add(fragment, "p").commitNow();
        PermissionResult[][] got = new PermissionResult[1][];
        fragment.requestPermissions(PERMISSIONS, results -> got[0] = results);
        fragment.onRequestPermissionsResult(1024, PERMISSIONS, GRANT_DENY);
        assertGrantThenDenial(got[0]);
    }

    @Test
    public void noResultsOnceTheActivityIsFinishing() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SupportPermissionFragment fragment = new SupportPermissionFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "p").commitNow();
        PermissionResult[][] got = new PermissionResult[1][];
        fragment.requestPermissions(PERMISSIONS, results -> got[0] = results);
        // The activity is already finishing when the results arrive, so the fragment must drop
        // them and got[0] stays null.
        activity.finish();
        fragment.onRequestPermissionsResult(1024, PERMISSIONS, GRANT_DENY);
        assertEquals(null, got[0]);
    }

    @Test
    public void loggingRequesterHandsOnToItsDelegate() {
        String[][] asked = new String[1][];
        PermissionCallback callback = results -> { };
        PermissionCallback[] handed = new PermissionCallback[1];
        // The delegate only records what it is given, so the assertions can check equal permission
        // contents and, with assertSame, the very same callback object.
        new LoggingPermissionRequester((permissions, cb) -> {
            asked[0] = permissions;
            handed[0] = cb;
        }).requestPermissions(PERMISSIONS, callback);
        assertArrayEquals(PERMISSIONS, asked[0]);
        assertSame(callback, handed[0]);
    }
}
