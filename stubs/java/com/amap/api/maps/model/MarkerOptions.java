// Stand-in for AMap's com.amap.api.maps.model.MarkerOptions (the AMap 3D map SDK, served by no
// registry): the settings a marker is added with. Only the members the app calls.
package com.amap.api.maps.model;

public final class MarkerOptions {

    BitmapDescriptor icon;
    LatLng position;
    String title;
    String snippet;
    boolean draggable;
    int infoWindowOffsetX;
    int infoWindowOffsetY;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    /** Offset in screen pixels of the info window from where the map places it. */
    public MarkerOptions setInfoWindowOffset(int x, int y) {
        this.infoWindowOffsetX = x;
        this.infoWindowOffsetY = y;
        return this;
    }
}
