// Stand-in for SoulPermission (com.qw.soul.permission, not served): one permission and its result.
package com.qw.soul.permission.bean;

import android.content.pm.PackageManager;

public class Permission {
    public String permissionName;
    public int grantResult;
    public boolean shouldRationale;

    public Permission(String permissionName, int grantResult, boolean shouldRationale) {
        this.permissionName = permissionName;
        this.grantResult = grantResult;
        this.shouldRationale = shouldRationale;
    }

    public boolean isGranted() {
        return grantResult == PackageManager.PERMISSION_GRANTED;
    }
}
