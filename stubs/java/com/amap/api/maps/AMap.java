// Stand-in for AMap's com.amap.api.maps.AMap (the AMap 3D map SDK, served by no registry). The
// real one renders with native code; this one keeps what the app sets: markers, camera, listeners,
// location settings. A marker's info window is the view the InfoWindowAdapter makes, shown inside
// the MapView (one at a time). A tap on the MapView goes to the marker under it (Web Mercator
// projection around the camera, marker image taken as a 40 dp box standing on its position) or
// else to the map click listener. The members the app calls, plus getCameraPosition and
// getMapScreenMarkers to read the state back.
package com.amap.api.maps;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10f, 0f, 0f);
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private Marker infoWindowMarker;
    private View infoWindow;

    private final Marker.InfoWindowHost infoWindowHost = new Marker.InfoWindowHost() {
        @Override
        public void showInfoWindow(Marker marker) {
            hideInfoWindow(infoWindowMarker);
            View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
            if (window == null && infoWindowAdapter != null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
            if (window == null) {
                TextView text = new TextView(mapView.getContext());
                text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
                window = text;
            }
            window.setTranslationX(marker.getInfoWindowOffsetX());
            window.setTranslationY(marker.getInfoWindowOffsetY());
            mapView.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            infoWindowMarker = marker;
            infoWindow = window;
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            if (marker != null && marker == infoWindowMarker) {
                mapView.removeView(infoWindow);
                infoWindowMarker = null;
                infoWindow = null;
            }
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return marker == infoWindowMarker;
        }
    };

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(infoWindowHost, options);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** A tap at view pixel (x, y): the top marker whose image box holds it gets the click, else the map. */
    void tap(float x, float y) {
        float density = mapView.getResources().getDisplayMetrics().density;
        double world = 256 * density * Math.pow(2, cameraPosition.zoom);
        double cx = projectX(cameraPosition.target, world) - mapView.getWidth() / 2.0;
        double cy = projectY(cameraPosition.target, world) - mapView.getHeight() / 2.0;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            double dx = x - (projectX(marker.getPosition(), world) - cx);
            double dy = y - (projectY(marker.getPosition(), world) - cy);
            if (Math.abs(dx) <= 20 * density && dy <= 0 && dy >= -40 * density) {
                if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
                    infoWindowHost.showInfoWindow(marker);
                }
                return;
            }
        }
        if (onMapClickListener != null) {
            double lng = (x + cx) / world * 360 - 180;
            double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (y + cy) / world))));
            onMapClickListener.onMapClick(new LatLng(lat, lng));
        }
    }

    private static double projectX(LatLng p, double world) {
        return (p.longitude + 180) / 360 * world;
    }

    private static double projectY(LatLng p, double world) {
        double lat = Math.toRadians(p.latitude);
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * world;
    }

    /** Drops the markers and their info window (the map view is being destroyed). */
    void clear() {
        infoWindowHost.hideInfoWindow(infoWindowMarker);
        markers.clear();
    }
}
