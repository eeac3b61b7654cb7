// Stand-in for SoulPermission (com.qw.soul.permission, not served): checks permissions and asks for
// the missing ones on the top activity through the project's permission.fragment.SupportPermissionFragment.
package com.qw.soul.permission;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.util.ArrayList;
import java.util.List;

import lib.permission.runtime.core.model.PermissionResult;
import permission.fragment.SupportPermissionFragment;

public class SoulPermission {
    private static final String TAG = "soul_permission_fragment";
    private static final SoulPermission INSTANCE = new SoulPermission();
    private static Application application;
    private Activity topActivity;

    public static SoulPermission getInstance() {
        return INSTANCE;
    }

    public static void init(Application app) {
        if (application == app) return;
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { INSTANCE.topActivity = a; }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { INSTANCE.topActivity = a; }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { if (INSTANCE.topActivity == a) INSTANCE.topActivity = null; }
        });
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    public void checkAndRequestPermissions(Permissions permissions, final CheckRequestPermissionsListener listener) {
        final String[] names = permissions.getPermissionsString();
        final List<Permission> all = new ArrayList<>();
        boolean granted = true;
        for (String name : names) {
            int result = ContextCompat.checkSelfPermission(application, name);
            all.add(new Permission(name, result, false));
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onAllPermissionOk(all.toArray(new Permission[0]));
            return;
        }
        // Unlike SoulPermission, which requests through a support fragment on a FragmentActivity
        // and through a framework fragment on any other activity, this stub casts the top activity
        // to FragmentActivity, so a plain Activity on top throws ClassCastException.
        FragmentManager fm = ((FragmentActivity) topActivity).getSupportFragmentManager();
        SupportPermissionFragment fragment = (SupportPermissionFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new SupportPermissionFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        fragment.requestPermissions(names, results -> {
            List<Permission> refused = new ArrayList<>();
            List<Permission> ok = new ArrayList<>();
            for (PermissionResult r : results) {
                Permission p = new Permission(r.permission, r.grantResult, r.shouldRationale);
                (r.isGranted() ? ok : refused).add(p);
            }
            if (refused.isEmpty()) {
                listener.onAllPermissionOk(ok.toArray(new Permission[0]));
            } else {
                listener.onPermissionDenied(refused.toArray(new Permission[0]));
            }
        });
    }
}
