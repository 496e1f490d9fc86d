// Stand-in for AMap's com.amap.api.maps.model.CameraPosition (the AMap 3D map SDK, served by no
// registry): where the map camera looks, how far it is zoomed, its tilt and bearing.
package com.amap.api.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
