/*
 * Outcome for one permission. NOT_FOUND marks names absent from Manifest.permission.
 */
package com.zenravik.car.util.runtimepermissions;

enum Permissions {
    GRANTED, DENIED, NOT_FOUND
}
