/*
 * Shows nearby wash sites as markers on an AMap view, keeps the device location in shared
 * preferences, and hands navigation off to an external map app or the browser. onViewCreated sets
 * up the map and starts a location client, then asks PlaceTabPresenter for sites, which come back
 * through showPlaces and become coloured markers. Clicking a marker toggles its info window and
 * records its coordinates in the shared destinationLatLon list. A bus event with code 1018 later
 * uses the saved location as origin and routes to that recorded destination. The location client
 * runs from initMapView until onPause, which destroys it so the next initMapView builds a new one.
 */
package com.quadaren.xiche.wxapi.ui.fragment.place

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.location.CoordinateConverter
import com.amap.api.location.DPoint
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.cocosw.bottomsheet.BottomSheet
import com.google.gson.Gson
import com.quadaren.xiche.R
import com.quadaren.xiche.wxapi.base.BaseMainFragment
import com.quadaren.xiche.wxapi.bean.response.SiteBean
import com.quadaren.xiche.wxapi.event.RxEvent
import com.quadaren.xiche.wxapi.presenter.PlaceTabPresenter
import com.quadaren.xiche.wxapi.ui.iview.IPlacesView
import com.zenravik.car.util.FontUtils
import com.zenravik.car.util.OpenLocalMapUtil
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.SpUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_tab_place.*

class PlaceTabFragment :
    BaseMainFragment(),
    AMapLocationListener,
    AMap.OnMarkerClickListener,
    LocationSource,
    IPlacesView {

    // Start and end labels passed as the origin and destination names in every navigation URI.
    private val startName = "起点"
    private val endName = "终点"
    // Passed only to the Baidu and web URI builders; the Amap URI takes no city.
    private val cityName = "杭州"

    // openBaiduMap and openAmap set this to report whether an external app was started, and
    // navigateToDestination reads it to decide whether to try the next fallback. openBaiduMap
    // assigns it on every path, so each navigation starts from a fresh value.
    private var navigationLaunched = false
    // Becomes true after the first location fix centres the camera and is never reset, so later
    // fixes in this instance leave the camera alone.
    private var firstLocationHandled = false
    // Assigned only together with a new locationClient, in initMapView or activate.
    private lateinit var locationOption: AMapLocationClientOption
    // Non-null from its creation in initMapView or activate until deactivate. The null checks in
    // those methods stop a second client from being started while one exists.
    private var locationClient: AMapLocationClient? = null
    // Holds only the options of the most recently added marker, because addMarker overwrites it on
    // each call.
    private  var markerOptions: MarkerOptions? = null

    // Taken from the map view the first time initMapView or setupMyLocation runs. Most calls on it
    // are null-safe, so they do nothing before then.
    private var aMap: AMap? = null

    private var infoWindowAdapter: InfoWinAdapter? = null
    // Every marker added by addMarker, in site order, kept so hideMarkerInfoWindows can close
    // their windows.
    private val markers: MutableList<Marker> = ArrayList()
    // The list last passed to showPlaces, which is also given to InfoWinAdapter.
    private var sites: ArrayList<SiteBean>? = null
    private var locationChangedListener: LocationSource.OnLocationChangedListener? = null
    // Created in onViewCreated. Reading it earlier throws UninitializedPropertyAccessException.
    lateinit var presenter: PlaceTabPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tab_place, container, false)
    }

    // Forwards the saved state to the map view before initMapView takes its map object. The
    // presenter is created and asked for sites only after the map exists, so showPlaces has a map
    // to add markers to.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        map!!.onCreate(savedInstanceState)
        initMapView(view)
        presenter = PlaceTabPresenter(this)
        presenter.fetchWashSelfUserNearSites()
        // Tapping the map view closes any open info window.
        map!!.setOnClickListener { hideMarkerInfoWindows() }

        registerEvent()
    }

    // Listens on RxBus for RxEvent and keeps the subscription in the inherited event field. Code
    // 1011 does nothing and code 1018 starts navigation. Any object reaching onNext that is not an
    // RxEvent makes the cast throw ClassCastException.
    private fun registerEvent() {
        RxBus.observeEvent(RxEvent::class.java)
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                        event = d
                    }

                    override fun onNext(o: Any) {
                        val rxEvent = o as RxEvent
                        when (rxEvent.code) {
                            1011 -> {

                            }
                            1018 -> {
                                var siteBean: SiteBean = rxEvent.`object` as SiteBean
                                var originLatitude: String = SpUtils.getString("Keep.SP", "getLatitude")!!
                                var originLongitude: String = SpUtils.getString("Keep.SP", "getLongitude")!!
                                // Each 1018 event appends two more values to the shared
                                // originLatLon list.
                                originLatLon.add(originLatitude.toDouble())
                                originLatLon.add(originLongitude.toDouble())
                                navigateToDestination(
                                        originLatitude.toDouble(),
                                        originLongitude.toDouble(),
                                        startName,
                                        cityName
                                )
                            }
                        }
                    }

                    // Errors and completion are ignored, so a failing stream just stops delivering
                    // events.
                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
    }

    // Forwards to the map view so its state survives recreation.
    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map!!.onSaveInstanceState(outState)
    }

    // Turns on the my-location layer with a 2000 ms interval and zooms to level 15. The style is
    // applied twice: first with the interval, then again after myLocationType is changed.
    private fun setupMyLocation() {
        if (aMap == null) {
            aMap = map.map
        }
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.interval(2000)
        aMap?.setMyLocationStyle(myLocationStyle)
        aMap?.isMyLocationEnabled = true
        myLocationStyle.showMyLocation(true)
        aMap?.setMyLocationStyle(myLocationStyle.myLocationType(5))
        aMap?.moveCamera(CameraUpdateFactory.zoomTo(15f))
    }

    // The icon is blue when machine_available > 0 and red otherwise, so a site with 0 available
    // machines gets red. Gson serialises the whole site into the snippet, so the marker carries
    // the site's data. If aMap is null, addMarker yields null and `marker!!` throws.
    private fun addMarker(latLng: LatLng, siteBean: SiteBean) {
        markerOptions = if (siteBean.machine_available > 0) {
            MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_car_blue))
                    .position(latLng)
                    .title(siteBean.name)
                    .snippet(Gson().toJson(siteBean))
                    .draggable(true)

        } else {
            MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_car_red))
                    .position(latLng)
                    .title(siteBean.name)
                    .snippet(Gson().toJson(siteBean))
                    .draggable(true)

        }
        var marker: Marker? = aMap?.addMarker(markerOptions)
        markers.add(marker!!)
    }


    // Closes each marker's info window that is currently shown. With no markers, nothing happens.
    private fun hideMarkerInfoWindows() {
        if (markers.size > 0) {
            for (e in markers.indices) {
                if (markers[e].isInfoWindowShown) {
                    markers[e].hideInfoWindow()
                }
            }
        }
    }

    // deactivate stops, destroys and clears the location client, so no fixes arrive while the
    // fragment is paused.
    override fun onPause() {
        super.onPause()
        map!!.onPause()
        deactivate()
    }

    override fun onResume() {
        super.onResume()
        map!!.onResume()
        // Builds the location client again after onPause destroyed it.
        initMapView(view!!)
    }

    // Runs from onViewCreated and again on every onResume. Map setup happens only while aMap is
    // null, and the toolbar is restyled on every call. A client is built and started only when
    // none exists, so the first onResume after onViewCreated reuses the client that is already
    // running.
    private fun initMapView(contentView: View) {
        if (aMap == null) {
            aMap = map!!.map
            aMap?.setOnMarkerClickListener(this)
            aMap?.uiSettings?.isMyLocationButtonEnabled = true
            aMap?.uiSettings?.isZoomControlsEnabled = false
            aMap?.isMyLocationEnabled = true
            setupMyLocation()
        }
        toolbar_title.text = "洗车点"
        toolbar_title.typeface = FontUtils.getRobotoBold()
        if (locationClient == null) {
            locationClient = AMapLocationClient(context)
            locationOption = AMapLocationClientOption()
            //设置定位监听
            locationClient!!.setLocationListener(this)
            //设置为高精度定位模式
            locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            //设置定位参数
            locationClient!!.setLocationOption(locationOption)
            //启动定位
            locationClient!!.startLocation()
        }
    }

    // Closes any open info window as the fragment leaves its activity.
    override fun onDetach() {
        super.onDetach()
        hideMarkerInfoWindows()
    }


    // Releases the map view's resources.
    override fun onDestroy() {
        super.onDestroy()
        map?.onDestroy()
    }

    // Each site gets its list index as position, so the third site gets 2, and then a marker at
    // its lat/lng. The info window adapter is created after all markers exist and receives the
    // same list.
    override fun showPlaces(sites: ArrayList<SiteBean>) {
        this.sites = sites
        for (e in sites.indices) {
            var latitude: Double = sites[e].lat
            var longitude: Double = sites[e].lng
            var latLonPoint: LatLng = LatLng(latitude, longitude)
            sites[e].position = e

            addMarker(latLonPoint, sites[e])
        }

        infoWindowAdapter = InfoWinAdapter(this, this.sites!!)
        aMap?.setInfoWindowAdapter(infoWindowAdapter)
    }

    // No action when the presenter reports no sites.
    override fun showPlacesEmpty() {

    }

    // originLatLon and destinationLatLon live here, so all instances of this fragment share them.
    companion object {

        /**
         * Returns a fragment with an empty arguments bundle.
         */
        fun newInstance(): PlaceTabFragment {

            val args = Bundle()

            val fragment = PlaceTabFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Receives latitude and then longitude on each 1018 event and is never cleared.
         */
        private val originLatLon: ArrayList<Double> = ArrayList()

        /**
         * Either empty or the [latitude, longitude] of the last clicked marker, because
         * onMarkerClick clears it before adding both values. Readers use indexes 0 and 1.
         */
        private val destinationLatLon: ArrayList<Double> = ArrayList()

        /**
         * appTag and naviPackageName are passed into the OpenLocalMapUtil URI builders.
         */
        private val appTag = "OPenLocalMapDemo"

        private val naviPackageName = "thirdapp.navi.beiing.openlocalmapdemo"
    }

    // The info window toggles only when aMap is set and the marker has a title, but every click
    // replaces the stored destination. Returning true marks the click as handled by this listener.
    override fun onMarkerClick(marker: Marker): Boolean {
        if (aMap != null && marker.title != null) {
            if (marker.isInfoWindowShown) {
                marker.hideInfoWindow()
            } else {
                marker.showInfoWindow()
            }
        }
        destinationLatLon.clear()
        destinationLatLon.add(marker.position.latitude)
        destinationLatLon.add(marker.position.longitude)
        return true
    }



    // When both Baidu and Amap apps are installed, the user picks one and the method returns
    // before the destination check. Otherwise it continues to the check and the launch attempts
    // below.
    private fun navigateToDestination(originLatitude: Double, originLongitude: Double, originName: String, cityName: String) {

        if (OpenLocalMapUtil.isBaiduMapInstalled() && OpenLocalMapUtil.isGaodeMapInstalled()) {
            showMapChooser(originLatitude, originLongitude, originName, cityName)
            return
        }

        // The list stays empty until a marker has been clicked, and then nothing is launched.
        if (destinationLatLon.size <= 0) {
            return
        }

        var destinationLatitude = destinationLatLon[0]
        var destinationLongitude = destinationLatLon[1]

        // Try Baidu Map first, then Amap, then fall back to the browser
        openBaiduMap(originLatitude, originLongitude, originName, destinationLatitude, destinationLongitude, endName, cityName)

        // If only Amap is installed, openBaiduMap sets the flag false, openAmap launches and sets
        // it true, and the browser step is skipped.
        if (!navigationLaunched) {
            destinationLatitude = destinationLatLon[0]
            destinationLongitude = destinationLatLon[1]
            openAmap(originLatitude, originLongitude, originName,
                    destinationLatitude, destinationLongitude, endName
            )
        }

        if(!navigationLaunched){
            destinationLatitude = destinationLatLon[0]
            destinationLongitude = destinationLatLon[1]
            openBrowserMap(originLatitude, originLongitude, originName,
                    destinationLatitude, destinationLongitude, endName, cityName)
        }

    }

    // A bottom sheet with two entries: id 0 opens Baidu and id 1 opens Amap. The destination is
    // read when an entry is tapped, not when the sheet opens.
    private fun showMapChooser(originLatitude: Double, originLongitude: Double, originName: String, cityName: String) {
        BottomSheet.Builder(_mActivity, R.style.BottomSheet_Dialog)
                .title("请选择")
                .sheet(0, "百度地图")
                .sheet(1, "高德地图")
                .listener(DialogInterface.OnClickListener { di, pos ->
                    if(pos==0){
                        var desttinationLatitude = destinationLatLon[0]
                        var destinationLongitude = destinationLatLon[1]
                        openBaiduMap(originLatitude, originLongitude, originName, desttinationLatitude, destinationLongitude, endName, cityName)

                    }else if(pos==1){
                        var destinationLatitude = destinationLatLon[0]
                        var destinationLongitude = destinationLatLon[1]
                        openAmap(originLatitude, originLongitude, originName,
                                destinationLatitude, destinationLongitude, endName
                        )
                    }
                }).build().show()
    }


    // Builds a web-map URI through OpenLocalMapUtil and opens it with ACTION_VIEW, so the system
    // picks the handling app. Nothing here catches errors or sets navigationLaunched.
    private fun openBrowserMap(originLatitude: Double, originLongitude: Double, originName: String,
                               destinationLatitude: Double, destinationLongitude: Double, destinationName: String, cityName: String) {
        val uri = Uri.parse(OpenLocalMapUtil.getWebMapUri(
                originLatitude.toString(), originLongitude.toString(), originName,
                destinationLatitude.toString(), destinationLongitude.toString(), destinationName,
                cityName, appTag))
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
    }

    // Converts both points with CoordinateConverter from Baidu coordinates before building the
    // URI. If a conversion throws, the inner catch leaves a point null, nothing is launched and
    // the flag keeps its earlier value. Exceptions from the outer block, such as startActivity
    // failing, set the flag false.
    private fun openAmap(originLatitude: Double, originLongitude: Double, originName: String,
                         destinationLatitude: Double, destinationLongitude: Double, destinationName: String) {
        if (OpenLocalMapUtil.isGaodeMapInstalled() == true) {
            try {
                val converter = CoordinateConverter(_mActivity)
                converter.from(CoordinateConverter.CoordType.BAIDU)
                var originPoint: DPoint? = null
                var destinationPoint: DPoint? = null
                try {
                    converter.coord(DPoint(originLatitude, originLongitude))
                    originPoint = converter.convert()
                    converter.coord(DPoint(destinationLatitude, destinationLongitude))
                    destinationPoint = converter.convert()
                } catch (e: Exception) {
                    e.printStackTrace()
                }


                if (originPoint != null && destinationPoint != null) {
                    val uri = OpenLocalMapUtil.getGaodeMapUri(
                            appTag,
                            originPoint.latitude.toString(),
                            originPoint.longitude.toString(),
                            originName,
                            destinationPoint.latitude.toString(),
                            destinationPoint.longitude.toString(),
                            destinationName
                    )

                    // setPackage limits the intent to the single app with that package.
                    val intent = Intent("android.intent.action.VIEW")
                    intent.setPackage("com.autonavi.minimap")
                    intent.data = Uri.parse(uri)
                    startActivity(intent)
                    navigationLaunched =true
                }


            } catch (e: Exception) {
                navigationLaunched =false
                e.printStackTrace()
            }

        } else{
            navigationLaunched =false
        }
    }

    // Turns the util's URI string into an Intent with Intent.parseUri (flags 0) and starts it. The
    // flag is set true on success, and false when the app is not installed or when parsing or
    // starting throws.
    private fun openBaiduMap(originLatitude: Double, originLongitude: Double, originName: String,
                             destinationLatitude: Double, destinationLongitude: Double, destinationName: String, cityName: String) {
        if (OpenLocalMapUtil.isBaiduMapInstalled() == true) {
            try {
                val intent = Intent.parseUri(OpenLocalMapUtil.getBaiduMapUri(

                        originLatitude.toString(),
                        originLongitude.toString(),
                        originName,
                        destinationLatitude.toString(),
                        destinationLongitude.toString(),
                        destinationName,
                        cityName,
                        naviPackageName
                ), 0)
                startActivity(intent)
                navigationLaunched =true
            } catch (e: Exception) {
                navigationLaunched =false
                e.printStackTrace()
            }

        } else{
            navigationLaunched =false
        }
    }

    // Every fix is written to "Keep.SP" as strings, which the 1018 handler later reads as the
    // origin. Only the first fix moves the camera, to zoom 15 with no tilt or bearing.
    override fun onLocationChanged(aMapLocation: AMapLocation) {

        SpUtils.putString("Keep.SP", "getLatitude", aMapLocation.latitude.toString() + "")
        SpUtils.putString("Keep.SP", "getLongitude", aMapLocation.longitude.toString() + "")

        if (!firstLocationHandled) {
            val cameraPosition = CameraPosition(LatLng(aMapLocation.latitude, aMapLocation.longitude), 15f, 0f, 0f)
            val update = CameraUpdateFactory.newCameraPosition(cameraPosition)
            moveCamera(update)
            firstLocationHandled = true
        }
    }

    // LocationSource callback: stores the listener and builds and starts a high-accuracy client
    // only when none exists, with the same setup as initMapView.
    override fun activate(onLocationChangedListener: LocationSource.OnLocationChangedListener) {
        locationChangedListener = onLocationChangedListener
        if (locationClient == null) {

            locationClient = AMapLocationClient(context)
            locationOption = AMapLocationClientOption()
            //设置定位监听
            locationClient!!.setLocationListener(this)
            //设置为高精度定位模式
            locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            //设置定位参数
            locationClient!!.setLocationOption(locationOption)
            //启动定位
            locationClient!!.startLocation()
        }
    }

    // Works whether or not a client exists. Afterwards locationClient is null, so the next
    // initMapView or activate builds a fresh one.
    override fun deactivate() {
        locationChangedListener = null
        if (locationClient != null) {
            locationClient!!.stopLocation()
            locationClient!!.onDestroy()
        }
        locationClient = null
    }

    // Does nothing until aMap has been set.
    private fun moveCamera(update: CameraUpdate?) {
        aMap?.moveCamera(update)
    }

    // Only calls the superclass.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
