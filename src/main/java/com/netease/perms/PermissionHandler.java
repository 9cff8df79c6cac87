/*
 * The two outcomes of a permission check; DeviceUtil requests a location fix in onGranted and
 * clears the stored fix in onDenied.
 */
package com.netease.perms;

/**
 * Answer to PermissionManager.callWithPermissions.
 */
public interface PermissionHandler {
    void onGranted();

    void onDenied();
}
