package permission.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lib.permission.runtime.core.model.PermissionResult;

@RunWith(RobolectricTestRunner.class)
public class SupportPermissionFragmentTest {

    @Test
    public void handsGrantAndDenialToCallback() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SupportPermissionFragment fragment = new SupportPermissionFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "p").commitNow();
        final PermissionResult[][] got = new PermissionResult[1][];
        fragment.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION},
                results -> got[0] = results);
        fragment.onRequestPermissionsResult(1024,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(2, got[0].length);
        assertTrue(got[0][0].isGranted());
        assertFalse(got[0][1].isGranted());
    }
}
