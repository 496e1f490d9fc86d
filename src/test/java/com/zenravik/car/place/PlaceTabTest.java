/*
 * Drives the sites tab of the main screen and its AMap map. placeTab switches the pager to the tab
 * and waits for the three site markers. openSite hands a marker tap to the tab and returns the
 * info window the MapView appended last, and goTo taps the route button there and returns the
 * intent the main screen started. Which intent that is depends on the packages a test installs:
 * none gives a web URL, one map app gets the route directly, and with two a chooser dialog
 * appears. The location test also runs AMap's location service in-process and feeds GPS fixes to
 * the device.
 */
package com.zenravik.car.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import com.amap.api.location.APSService;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.zenravik.car.MainScreenCase;
import com.zenravik.car.R;
import com.zenravik.car.setting.AppSetting;
import com.zenravik.car.ui.activity.MainActivity;
import com.zenravik.car.ui.fragment.PlaceTabFragment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** J29: the nearby sites on the map, their info windows, and the route handed to a map app or the web. */
public class PlaceTabTest extends MainScreenCase {

    /** The user taps the sites tab of the main screen. */
    static PlaceTabFragment placeTab(MainActivity main) throws InterruptedException {
        ((ViewPager) main.findViewById(R.id.fvp_content)).setCurrentItem(1);
        // Running the main looper lets the page switch take effect before the fragments are
        // searched.
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlaceTabFragment) {
                AMap map = map((PlaceTabFragment) f);
                // Returns only once the map shows all three sites, so callers can look markers up
                // by title right away.
                waitFor(() -> map.getMapScreenMarkers().size() == 3);
                return (PlaceTabFragment) f;
            }
        }
        throw new AssertionError("no sites tab");
    }

    static MapView mapView(PlaceTabFragment tab) {
        return tab.getView().findViewById(R.id.map);
    }

    static AMap map(PlaceTabFragment tab) {
        return mapView(tab).getMap();
    }

    /** Taps a site's marker (the map hands the tap to the tab) and returns the info window it shows. */
    static View openSite(PlaceTabFragment tab, String name) {
        for (Marker marker : map(tab).getMapScreenMarkers()) {
            if (name.equals(marker.getTitle())) {
                tab.onMarkerClick(marker);
                assertTrue(marker.isInfoWindowShown());
                MapView view = mapView(tab);
                // The info window is taken to be the MapView's last child, which holds only while
                // nothing else is added to that view after it.
                return view.getChildAt(view.getChildCount() - 1);
            }
        }
        throw new AssertionError("no marker " + name);
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Collects texts depth first in view order, a view's own text before its children's.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** "前往洗车" in a site's info window: the route starts from the phone's position. */
    static Intent goTo(MainActivity main, PlaceTabFragment tab, String name) {
        openSite(tab, name).findViewById(R.id.ll_guide).performClick();
        ShadowLooper.idleMainLooper();
        // The looper is idled so the click's work has run before the next activity started from
        // the main screen is read.
        return shadowOf(main).getNextStartedActivity();
    }

    static void install(String packageName) {
        // Only a package name is set; registering it with the shadow package manager makes the app
        // see the package as installed.
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    @Test
    public void sitesShowOnTheMapWithTheirFreeMachines() throws Exception {
        // A machine is set offline for this test and put back online in finally, because the
        // server is shared with other tests.
        server.setMachineOnline(1005, false);
        try {
            PlaceTabFragment tab = placeTab(signedIn("13700000301"));
            List<String> free = texts(openSite(tab, "阳光花园站"));
            assertTrue(free.toString(), free.containsAll(Arrays.asList("2", "空闲", "幸福路1号阳光花园地下车库", "前往洗车")));
            View busyWindow = openSite(tab, "科技园站");
            List<String> busy = texts(busyWindow);
            // The second site shows zero free machines and the wait label on its route button.
            assertTrue(busy.toString(), busy.containsAll(Arrays.asList("0", "忙绿", "创新路6号科技园停车场", "前往等待")));
            busyWindow.findViewById(R.id.iv_close).performClick();
            // The close button removes the info window from its parent.
            assertEquals(null, busyWindow.getParent());
        } finally {
            server.setMachineOnline(1005, true);
        }
    }

    @Test
    public void withoutAMapAppTheRouteOpensOnTheWeb() throws Exception {
        MainActivity main = signedIn("13700000302");
        Intent route = goTo(main, placeTab(main), "滨河广场站");
        // With neither map app installed, the route goes out as a VIEW intent on a web URL whose
        // destination is the site marker's position.
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // no location fix yet: the route starts from the presenters' default position
        assertTrue(route.getDataString(), route.getDataString().startsWith("http://api.map.baidu.com/direction?"
                + "origin=latlng:40.0,106.0|name:起点&destination=latlng:40.0105,105.995|name:终点"));
    }

    @Test
    public void installedMapAppsTakeTheRoute() throws Exception {
        MainActivity main = signedIn("13700000303");
        PlaceTabFragment tab = placeTab(main);
        // Installed after the tab has loaded, so the app notices map apps when the route button is
        // tapped.
        install("com.autonavi.minimap");
        Intent gaode = goTo(main, tab, "滨河广场站");
        assertEquals("com.autonavi.minimap", gaode.getPackage());
        assertTrue(gaode.getDataString(), gaode.getDataString().startsWith("androidamap://route?sourceApplication="));
        assertTrue(gaode.getDataString(), gaode.getDataString().contains("&dlat=40.0105&dlon=105.995&")); // the marker's own position

        install("com.baidu.BaiduMap");
        openSite(tab, "科技园站").findViewById(R.id.ll_guide).performClick();
        ShadowLooper.idleMainLooper();
        // With both map apps installed, the tap shows a dialog whose grid lists them. The Baidu
        // entry is found by the text its item view renders and is clicked as a user would click
        // it.
        GridView choices = (GridView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        int baidu = -1;
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if (texts(choices.getAdapter().getView(i, null, choices)).contains("百度地图")) baidu = i;
        }
        choices.performItemClick(null, baidu, choices.getAdapter().getItemId(baidu));
        ShadowLooper.idleMainLooper();
        Intent route = shadowOf(main).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", route.getPackage());
        // Baidu's route names the tapped site's position as its destination.
        assertTrue(route.getDataString(), route.getDataString().contains("destination=latlng:39.993,106.012|name:终点"));
    }

    private static Location gps(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Accuracy, wall-clock time and an elapsed-realtime stamp make the fix complete and
        // current, as a provider would report it.
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    @Test
    public void gpsFixFromTheAMapClientCentresTheMapAndStartsTheRoute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device: location allowed, GPS on at a known position, and AMap's location service run by the system
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // APSService is created here and its binder registered for bindService, so the AMap client
        // in the app binds to this in-process service.
        ServiceController<APSService> service = Robolectric.buildService(APSService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, APSService.class),
                service.get().onBind(new Intent(app, APSService.class)));
        LocationManager device = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(device).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The last known fix is set before the app starts, so a first position is there at once.
        shadowOf(device).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps(40.005, 106.001));
        try {
            MainActivity main = signedIn("13700000304");
            PlaceTabFragment tab = placeTab(main);
            // Up to 80 rounds, each running 250 ms of looper time, pausing 50 ms and feeding a
            // fresh fix, until the app has stored a latitude.
            for (int i = 0; i < 80 && AppSetting.INSTANCE.getLat() == null; i++) {
                ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
                shadowOf(device).simulateLocation(gps(40.005, 106.001));
            }
            // AMap reports the WGS-84 fix 40.005/106.001 in GCJ-02 coordinates
            double lat = Double.parseDouble(AppSetting.INSTANCE.getLat());
            double lng = Double.parseDouble(AppSetting.INSTANCE.getLng());
            // A tolerance of 0.001 around the converted values; the fix at 40.005/106.001 comes
            // back near 40.006/106.005.
            assertEquals(40.006, lat, 0.001);
            assertEquals(106.005, lng, 0.001);
            // The map camera was moved to exactly the stored latitude.
            assertEquals(lat, map(tab).getCameraPosition().target.latitude, 1e-9);
            Intent route = goTo(main, tab, "阳光花园站");
            // The route origin now uses the stored position in place of the default.
            assertTrue(route.getDataString(), route.getDataString().contains("origin=latlng:" + lat + "," + lng + "|"));

            // the user leaves the app and comes back, then moves on: the fixes go on
            for (ActivityController<?> screen : screens) if (screen.get() == main) screen.pause().stop().restart().start().resume();
            // The same bounded loop with a fix at 40.015, running until the stored latitude moves
            // off the first fix's value.
            for (int i = 0; i < 80 && Double.parseDouble(AppSetting.INSTANCE.getLat()) == lat; i++) {
                ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
                shadowOf(device).simulateLocation(gps(40.015, 106.001));
            }
            // A fix 0.01 further north comes back near 40.016 after conversion, checked within
            // 0.002.
            assertEquals(40.016, Double.parseDouble(AppSetting.INSTANCE.getLat()), 0.002);
        } finally {
            // The service is destroyed in finally even when an assertion fails.
            service.destroy();
        }
    }

    @Test
    public void aRebuiltTabViewShowsTheSitesOnItsNewMapWhichLeavingClears() throws Exception {
        MainActivity main = signedIn("13700000305");
        PlaceTabFragment tab = placeTab(main);
        // the tab's view is rebuilt, as a pager does with pages far from the shown one
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        AMap rebuilt = map(tab);
        // The rebuilt view has a new MapView and AMap, which must get all three markers again.
        waitFor(() -> rebuilt.getMapScreenMarkers().size() == 3);
        // Closing the main screen also destroys the tab and its map.
        close(main);
        assertTrue(rebuilt.getMapScreenMarkers().isEmpty()); // the map was destroyed with the tab
    }

    static View find(View view, Class<?> type) {
        // Depth first, returning the first view of the given type, or null when there is none.
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
