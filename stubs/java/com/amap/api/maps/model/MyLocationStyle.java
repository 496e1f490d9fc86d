// Stand-in for AMap's com.amap.api.maps.model.MyLocationStyle (the AMap 3D map SDK, served by no
// registry): how the map shows the device's own location. It keeps what the app sets.
package com.amap.api.maps.model;

public final class MyLocationStyle {

    private long interval;
    private boolean showMyLocation;
    private int myLocationType;

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        this.showMyLocation = show;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }
}
