// Stand-in for AMap's com.amap.api.maps.LocationSource (the AMap 3D map SDK, served by no
// registry): a source of device locations for the map. The app implements it; it calls nothing
// on the listener it is given.
package com.amap.api.maps;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
    }
}
