// Stand-in for AMap's com.amap.api.maps.model.Marker (the AMap 3D map SDK, served by no registry):
// a marker added to a map, keeping what its MarkerOptions gave it. Its info window is shown and
// hidden through the map that holds it. The members the app calls, and the link to its map.
package com.amap.api.maps.model;

public final class Marker {

    /** The map that holds a marker: it shows and hides the marker's info window (not in the real SDK). */
    public interface InfoWindowHost {
        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);
    }

    private final InfoWindowHost host;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final int infoWindowOffsetX;
    private final int infoWindowOffsetY;

    public Marker(InfoWindowHost host, MarkerOptions options) {
        this.host = host;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.infoWindowOffsetX = options.infoWindowOffsetX;
        this.infoWindowOffsetY = options.infoWindowOffsetY;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public int getInfoWindowOffsetX() {
        return infoWindowOffsetX;
    }

    public int getInfoWindowOffsetY() {
        return infoWindowOffsetY;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return host.isInfoWindowShown(this);
    }
}
