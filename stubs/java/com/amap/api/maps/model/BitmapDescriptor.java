// Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptor (the AMap 3D map SDK, served by no
// registry): the image of a marker. Nothing renders here, so it keeps the image's resource id.
package com.amap.api.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
