// Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptorFactory (the AMap 3D map SDK, served
// by no registry). Only the member the app calls.
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
