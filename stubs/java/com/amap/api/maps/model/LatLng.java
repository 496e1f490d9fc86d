// Stand-in for AMap's com.amap.api.maps.model.LatLng (the AMap 3D map SDK, served by no registry):
// a latitude/longitude pair, with the members the app uses.
package com.amap.api.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
