package com.zenravik.car.util.runtimepermissions;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * This is the general API that users of PermissionsManager must use.
 * {@link com.zenravik.car.util.runtimepermissions.PermissionsResultAction#onGranted()}
 * is executed in case all permissions are granted.
 * <p />
 * If any permission is denied,
 * {@link com.zenravik.car.util.runtimepermissions.PermissionsResultAction#onDenied(String)}
 * is executed.
 */
public abstract class PermissionsResultAction {
    private static final String TAG = "PermissionsResultAction";
    /**
     * Permission names still awaiting a result. Duplicate names collapse, so each counts once.
     */
    private final Set<String> remainingPermissions = new HashSet<String>(1);
    private Looper mainLooper;

    public PermissionsResultAction() {
        // Captured at construction, so callbacks run on the main thread whichever thread reports
        // results.
        this.mainLooper = Looper.getMainLooper();
    }

    /**
     * Called when all requested permissions are granted.
     */
    public abstract void onGranted();

    /**
     * Called when a requested permission is denied.
     *
     * @param permission The name of the denied permission (from the Manifest).
     */
    public abstract void onDenied(String permission);

    /**
     * Called when the Result of a permission is set to 'Not Found,'
     * which generally means that the permission in question was not listed
     * in the AndroidManifest.xml.  Returning false triggers this class to
     * call
     * {@link com.zenravik.car.util.runtimepermissions.PermissionsResultAction#onDenied(String)}.
     *
     * @param permission The name of the 'Not Found' permission.
     * @return Whether or not to ignore the permission that was not found.
     */
    public synchronized boolean shouldIgnoreNotFound(String permission) {
        // By default a NOT_FOUND result counts as granted, not denied.
        return true;
    }

    /**
     * 处理单个权限的结果。
     * 如果已安排回调 onGranted 或 onDenied，则返回true，否则返回false
     */
    @CallSuper
    protected final synchronized boolean onPermissionResult(@NonNull String permission, Permissions result) {
        // Removed first, so the emptiness checks below count this permission as done.
        remainingPermissions.remove(permission);
        if (result == Permissions.GRANTED) {
            if (remainingPermissions.isEmpty()) {
                // Posted, not called, so onGranted runs after this method returns and outside this
                // lock.
                new Handler(mainLooper).post(() -> {
                    onGranted();
                });
                return true;
            }
        } else if (result == Permissions.DENIED) {
            // Posted for each denial, even with others remaining, so onDenied can run several
            // times.
            new Handler(mainLooper).post(() -> {
                onDenied(permission);
            });
            return true;
        } else if (result == Permissions.NOT_FOUND) {
            if (!shouldIgnoreNotFound(permission)) {
                new Handler(mainLooper).post(() -> {
                    onDenied(permission);
                });
                return true;
            } else if (remainingPermissions.isEmpty()) {
                new Handler(mainLooper).post(() -> {
                    onGranted();
                });
                return true;
            }
        }
        // False means further results are still expected before any callback.
        return false;
    }

    @CallSuper
    protected final synchronized void addPendingPermissions(@NonNull String[] permissions) {
        Collections.addAll(remainingPermissions, permissions);
    }
}
