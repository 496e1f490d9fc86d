/*
 * Single shared manager for Android runtime permission requests. On creation it reads every public
 * constant of Manifest.permission by reflection; names outside that set are reported as NOT_FOUND,
 * or are counted as held. requestPermissions first registers the action, which records every name
 * as remaining. Below API 23 it then reports each result at once. Otherwise it asks the system
 * only for names that are neither granted nor pending, and marks them pending. The activity must
 * forward the system's answer to notifyPermissionsChange, which reports each name to the
 * registered actions and clears it from pending.
 */
package com.zenravik.car.util.runtimepermissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PermissionsManager {

    private static final String TAG = "PermissionsManager";

    private static PermissionsManager instance;

    private final Set<String> pendingPermissions = new HashSet<String>(1);
    private final Set<String> manifestPermissions = new HashSet<String>(1);
    /**
     * Held until each action is done: callers pass anonymous actions that nothing else keeps.
     */
    private final List<PermissionsResultAction> resultActions = new ArrayList<>(1);

    private PermissionsManager() {
        loadManifestPermissions();
    }

    /**
     * Created lazily on the first call; every later call returns that same object.
     */
    public static PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    private synchronized void loadManifestPermissions() {
        Field[] fields = Manifest.permission.class.getFields();
        for (Field field : fields) {
            String name = null;
            try {
                // The fields are static, so the argument to get is ignored. If get fails, name
                // stays null and null is added to the set.
                name = (String) field.get("");
            } catch (IllegalAccessException | IllegalArgumentException e) {
                //Can safely ignore this, all permissions are public
            }
            this.manifestPermissions.add(name);
        }
    }

    @NonNull
    public synchronized String[] getRequestedPermissions(@NonNull Activity activity) {
        List<String> permissions = new ArrayList<>(1);
        PackageInfo packageInfo = null;
        try {
            // Reads the uses-permission entries of this app's own package. If the package is not
            // found or declares nothing, the result is an empty array.
            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (packageInfo != null) {
            String[] requestedPermissions = packageInfo.requestedPermissions;
            if (requestedPermissions != null) {
                for (String requestedPermission : requestedPermissions) {
                    Log.d(TAG, "Manifest contained permission: " + requestedPermission);
                    permissions.add(requestedPermission);
                }
            }
        }
        return permissions.toArray(new String[permissions.size()]);
    }

    private synchronized void registerAction(@NonNull String[] permissions,
                                             @Nullable PermissionsResultAction action) {
        // A null action is not registered, but the caller still goes on to request the
        // permissions.
        if (action == null) {
            return;
        }

        // Every requested name becomes remaining on the action, so the action can tell when the
        // last one has been answered.
        action.addPendingPermissions(permissions);

        resultActions.add(action);
    }

    private synchronized void removeAction(@Nullable PermissionsResultAction action) {
        resultActions.remove(action);
    }

    /**
     * The system's answer to a request, handed on by the activity: each permission is reported to
     * the registered actions, which are dropped once done, and may be asked for again.
     */
    public synchronized void notifyPermissionsChange(@NonNull String[] permissions, @NonNull int[] results) {
        for (int i = 0; i < permissions.length; i++) {
            // results[i] answers permissions[i], so results must be at least as long as
            // permissions.
            Permissions result = results[i] == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED : Permissions.DENIED;
            Iterator<PermissionsResultAction> iterator = resultActions.iterator();
            while (iterator.hasNext()) {
                // An action returns true once it has scheduled onGranted or onDenied, and is then
                // dropped. For an action waiting on two names, the first grant returns false and
                // the action stays; the second grant empties its remaining set, returns true, and
                // the action is removed.
                if (iterator.next().onPermissionResult(permissions[i], result)) {
                    iterator.remove();
                }
            }
            // Clearing the pending mark lets a later request ask the system for this name again.
            pendingPermissions.remove(permissions[i]);
        }
    }

    /**
     * has permission
     */
    public synchronized boolean hasPermission(@Nullable Context context,
                                              @NonNull String permission) {
        boolean hasPermission = false;
        if (context != null) {
            // A name missing from Manifest.permission counts as held whatever the system says. A
            // null context gives false.
            hasPermission = (ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
                    || !manifestPermissions.contains(permission));
        }
        return hasPermission;
    }

    public synchronized boolean hasAllPermissions(@Nullable Context context,
                                                  @NonNull String[] permissions) {
        if (context == null) {
            return false;
        }
        // An empty array gives true. &= does not short-circuit, so hasPermission runs for every
        // name.
        boolean hasAllPermissions = true;
        for (String perm : permissions) {
            hasAllPermissions &= hasPermission(context, perm);
        }
        return hasAllPermissions;
    }

    public synchronized void checkPermissions(@Nullable Activity activity,
                                              @Nullable PermissionsResultAction action) {
        if (activity == null) {
            return;
        }
        // Requests every permission the app declares, not a chosen subset.
        String[] permissionsToCheck = getRequestedPermissions(activity);
        requestPermissions(activity, permissionsToCheck, action);
    }

    public synchronized void requestPermissions(@Nullable Activity activity,
                                                @NonNull String[] permissions,
                                                @Nullable PermissionsResultAction action) {
        if (activity == null) {
            return;
        }
        // Registration must come before any result is reported. Otherwise the action's remaining
        // set would be empty, and the first GRANTED would fire onGranted too early.
        registerAction(permissions, action);

        // Below API 23 there is no runtime dialog, so each name is answered at once from its
        // current state.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            handlePreMarshmallow(activity, permissions, action);
        } else {
            List<String> permList = getPermissionsToRequest(activity, permissions, action);

            // Nothing is left to ask for, because every name was granted, not found, or already
            // pending.
            if (permList.isEmpty()) {
                //if there is no permission to request, there is no reason to keep the action in the list
                removeAction(action);
            } else {
                String[] permsToRequest = permList.toArray(
                        new String[permList.size()]);

                // Names are marked pending before the dialog, so a second request for the same
                // name before the answer arrives does not ask again.
                pendingPermissions.addAll(permList);

                // The request code is fixed at 1. The activity's result callback must pass both
                // arrays to notifyPermissionsChange.
                ActivityCompat.requestPermissions(activity, permsToRequest, 1);
            }
        }
    }

    private void handlePreMarshmallow(@NonNull Activity activity, @NonNull String[] permissions,
                                      @Nullable PermissionsResultAction action) {
        for (String perm : permissions) {
            if (action != null) {
                // An unknown name is reported as NOT_FOUND before the system is asked about it.
                if (!manifestPermissions.contains(perm)) {
                    action.onPermissionResult(perm, Permissions.NOT_FOUND);
                } else if (ActivityCompat.checkSelfPermission(activity, perm)
                        != PackageManager.PERMISSION_GRANTED) {
                    action.onPermissionResult(perm, Permissions.DENIED);
                } else {
                    action.onPermissionResult(perm, Permissions.GRANTED);
                }
            }
        }
    }

    @NonNull
    private List<String> getPermissionsToRequest(@NonNull Activity activity,
                                                 @NonNull String[] permissions,
                                                 @Nullable PermissionsResultAction action) {
        List<String> permList = new ArrayList<>(permissions.length);
        for (String perm : permissions) {
            if (!manifestPermissions.contains(perm)) {
                if (action != null) {
                    action.onPermissionResult(perm, Permissions.NOT_FOUND);
                }
            } else if (ActivityCompat.checkSelfPermission(activity, perm)
                    != PackageManager.PERMISSION_GRANTED) {
                // A denied name that is already pending is neither requested again nor reported.
                // The action keeps it as remaining until notifyPermissionsChange reports that name
                // to every registered action.
                if (!pendingPermissions
                        .contains(perm)) { //do not request permission that is already requested
                    permList.add(perm);
                }
            } else if (action != null) {
                action.onPermissionResult(perm, Permissions.GRANTED);
            }
        }
        return permList;
    }
}
