/*
 * Shows a map of nearby sites as markers, follows the device location, and hands a route to an
 * external map app or a web map. initView2 injects the presenter, creates the map view and sets up
 * the map and the location client, then asks the presenter for sites. The presenter answers
 * through nearSites, which adds one marker per site. A marker click records its position in
 * endPosition. An RxEvent with code 1013 then routes from the last saved fix to that position. The
 * location client is destroyed in onPause through deactivate and rebuilt in onResume, while
 * endPosition lives in the companion object and so is shared by every instance.
 */
package com.zenravik.car.ui.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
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
import com.amap.api.maps.LocationSource.OnLocationChangedListener
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.cocosw.bottomsheet.BottomSheet
import com.google.gson.Gson
import com.trello.rxlifecycle2.android.FragmentEvent
import com.zenravik.car.R
import com.zenravik.car.base.BaseFragment
import com.zenravik.car.bean.response.NearSites
import com.zenravik.car.bean.response.Site
import com.zenravik.car.event.RxEvent
import com.zenravik.car.presenter.PlaceTabPresenter
import com.zenravik.car.setting.AppSetting
import com.zenravik.car.ui.adpter.MapAdapter
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.FontUtils
import com.zenravik.car.util.OpenLocalMapUtil
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.injectFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

/**
 * activate and deactivate are the LocationSource callbacks; deactivate is also called directly
 * from onPause, and fixes from the fragment's own client arrive in onLocationChanged.
 */
class PlaceTabFragment : BaseFragment(), AMapLocationListener, AMap.OnMarkerClickListener, LocationSource, IBaseView {
    override val layoutId: Int
        get() = R.layout.fragment_tab_place
    @Inject
    lateinit var presenter: PlaceTabPresenter
    /**
     * Set by launchBaiduMap and launchAmapNavi, and read only by navigateRoute to decide whether
     * the next fallback is tried.
     */
    private var naviLaunched = false
    /**
     * Keeps the camera jump to the first fix to once per fragment instance, so later fixes don't
     * pull the map away from where the user panned.
     */
    private var cameraCentered = false
    private var titleView: TextView? = null
    private var mapAdapter: MapAdapter? = null
    private var back: ImageView? = null
    private var mapView: MapView? = null
    private var locationClient: AMapLocationClient? = null
    private var aMap: AMap? = null
    private var locationListener: OnLocationChangedListener? = null
    private var locationOption: AMapLocationClientOption? = null
    /**
     * Rebuilt for every marker; only the options of the last site added are kept.
     */
    private var markerOptions: MarkerOptions? = null
    /**
     * Holds every marker added, so hideAllInfoWindows can close them all.
     */
    private val markers = ArrayList<Marker>()

    private val startName = "起点"
    private val endName = "终点"
    private val cityName = "杭州"
    private val defaultZoom = 9.68f

    /**
     * Each site is given its index in list order, so the third site gets position 2, and the
     * adapter is built over that same list once all markers exist.
     */
    override fun nearSites(data: NearSites) {
        val sites = data.sites
        var i = 0
        for (site in sites) {
            val latLng = LatLng(site.lat, site.lng)
            site.position = i
            addSiteMarker(latLng, site)
            i++
        }
        mapAdapter = MapAdapter(sites)
        aMap?.setInfoWindowAdapter(mapAdapter)
    }

    override fun nearSitesFail() = Unit

    /**
     * Injection must come before the presenter is used, and mapView.onCreate must run before
     * initView reads mapView.map.
     */
    override fun initView2(savedInstanceState: Bundle?) {
        injectFragment(this)
        mapView = view!!.findViewById(R.id.map)
        mapView?.onCreate(savedInstanceState)
        initView()
        presenter.fetchWashSelfUserNearSites()
    }

    @SuppressLint("CheckResult")
    override fun registerEvent() {
        // The subscription is disposed at DESTROY_VIEW and delivers on the main thread, because
        // the handler starts activities and shows dialogs.
        RxBus.observeEvent(RxEvent::class.java)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when (it.code) {
                        1010 -> {

                        }
                        1013 -> {
                            val site = it.data as Site
                            // Without a location fix yet, the presenters' default position is used.
                            val lat = AppSetting.lat ?: "40"
                            val lng = AppSetting.lng ?: "106"
                            currentPosition.add(lat.toDouble())
                            currentPosition.add(lng.toDouble())
                            // The start is the saved location, but the destination is endPosition,
                            // the last marker clicked, not the Site carried by the event.
                            navigateRoute(lat.toDouble(), lng.toDouble(), startName, cityName)
                        }
                        else -> {
                        }
                    }
                }) {
                    // Errors are only printed; under RxJava rules the subscription then ends, so
                    // later events are not received.
                    it.printStackTrace()
                }
    }

    // lifecyle
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Forwarded so the map view can save its own state with the fragment's.
        mapView?.onSaveInstanceState(outState)
    }


    /**
     * Turns on the location layer with a 2000 ms refresh, sets the starting zoom and closes info
     * windows on map taps.
     */
    private fun initMap() {
        if (aMap == null) {
            mapView = view!!.findViewById(R.id.map)
            aMap = mapView?.map
        }
        val locationStyle = MyLocationStyle()//初始化定位蓝点样式类
        locationStyle.interval(2000)
        aMap?.setMyLocationStyle(locationStyle)
        aMap?.isMyLocationEnabled = true// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        locationStyle.showMyLocation(true)
        aMap?.setMyLocationStyle(locationStyle.myLocationType(5))
        // The map stays at this zoom until the first fix, when onLocationChanged centres the
        // camera at the same zoom.
        aMap?.moveCamera(CameraUpdateFactory.zoomTo(defaultZoom))

        aMap?.setOnMapClickListener { hideAllInfoWindows() }
    }

    /**
     * Sites with machineAvailable above 0 get the blue icon, and sites with 0 or less get the red
     * one, and the whole Site is serialized with Gson into the snippet.
     */
    private fun addSiteMarker(latLng: LatLng,item:Site) {
        if (item.machineAvailable > 0) {
            markerOptions = MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_car_blue))
                    .position(latLng)
                    .title(item.name)
                    .snippet(Gson().toJson(item))
                    .draggable(true)
        }else{
            markerOptions = MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_car_red))
                    .position(latLng)
                    .title(item.name)
                    .snippet(Gson().toJson(item))
                    .draggable(true)
        }
        // The vertical offset is 245 dp converted to pixels.
        markerOptions?.setInfoWindowOffset(0, AppUtils.dpToPx(245).toInt())

        // If aMap is null here the !! throws, so nearSites must not arrive before initView has set
        // the map.
        markers.add(aMap?.addMarker(markerOptions)!!)
    }


    /**
     * Closes only the windows that are open, on every marker in the list.
     */
    private fun hideAllInfoWindows() {
        if (markers.size > 0) {
            for (i in 0 until markers.size) {
                if (markers[i].isInfoWindowShown) {
                    markers[i].hideInfoWindow()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
        // Stops and destroys the location client and drops the map's listener while the fragment
        // is paused.
        deactivate()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        // onPause's deactivate destroyed the location client; a new one starts here.
        initLocation()
    }

    private fun initView() {
        back = view!!.findViewById(R.id.iv_back)
        // The back arrow is hidden on this screen.
        back?.visibility = View.GONE

        // For each new view's map this also runs initMap. Later calls for the same view keep its
        // map and listeners.
        if (aMap != mapView?.map) {
            mapView = view!!.findViewById(R.id.map)
            aMap = mapView?.map
            // Marker taps are routed to onMarkerClick.
            aMap?.setOnMarkerClickListener(this)
            aMap?.uiSettings?.isMyLocationButtonEnabled = true//设置默认定位按钮是否显示
            aMap?.uiSettings?.isZoomControlsEnabled = false
            aMap?.isMyLocationEnabled = true

            initMap()
        }
        titleView = getView()?.findViewById(R.id.tv_title)
        titleView?.text = "洗车点"
        titleView?.typeface = FontUtils.getTypeface()
        // Does nothing when a client already exists, for example when onResume follows.
        initLocation()
    }


    override fun onDetach() {
        super.onDetach()
        // Closes open info windows so none stays shown when the fragment comes back.
        hideAllInfoWindows()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is gone by now; mapView still holds its map.
        mapView?.onDestroy()
    }


    /**
     * Toggles the info window of markers that have a title. Every tapped marker, titled or not,
     * becomes the route destination. Returning true marks the click as handled by this listener.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        if (aMap != null && marker.title != null) {
            if (marker.isInfoWindowShown) {
                marker.hideInfoWindow()
            } else {
                marker.showInfoWindow()
            }
        }
        // Cleared first, so the list always holds exactly latitude then longitude of the latest
        // marker.
        endPosition.clear()
        endPosition.add(marker.position.latitude)
        endPosition.add(marker.position.longitude)
        return true
    }

    /**
     * With both apps installed the user chooses. Otherwise AMap is tried, then Baidu, then the web
     * map, each only if the one before left naviLaunched false. For example, with only Baidu
     * installed, launchAmapNavi sets false, launchBaiduMap starts and sets true, and the web map
     * is skipped.
     */
    private fun navigateRoute(startLat: Double, startLng: Double, startName: String, cityName: String) {
        if (OpenLocalMapUtil.isBaiduMapInstalled() && OpenLocalMapUtil.isGaodeMapInstalled()) {
            showNaviChooser(startLat, startLng, startName, cityName)
        } else {
            // Without a clicked marker there is no destination, so nothing is launched.
            if (endPosition.size <= 0) return
            val endLat = endPosition[0]
            val endLng = endPosition[1]
            launchAmapNavi(startLat, startLng, startName, endLat, endLng, endName)
            if (!naviLaunched) {
                launchBaiduMap(startLat, startLng, startName, endLat, endLng, endName, cityName)

            }
            if (!naviLaunched) {
                launchWebMap(startLat, startLng, startName, endLat, endLng, endName, cityName)
            }
        }
    }

    /**
     * Sheet item 0 launches Baidu and item 1 launches AMap; naviLaunched is set by them but not
     * read here.
     */
    private fun showNaviChooser(startLat: Double, startLng: Double, startName: String, cityName: String) {
        if (endPosition.size <= 0) return
        BottomSheet.Builder(activity, R.style.BottomSheet_Dialog).title("请选择").sheet(0, "百度地图").sheet(1, "高德地图").listener(DialogInterface.OnClickListener { dialog, which ->
            if (which == 0) {
                launchBaiduMap(startLat, startLng, startName, endPosition[0], endPosition[1], endName, cityName)
            } else if (which == 1) {
                launchAmapNavi(startLat, startLng, startName, endPosition[0], endPosition[1], endName)
            }
        }).build().show()
    }


    /**
     * Sets naviLaunched to true only after startActivity returns. A missing app, a parse failure
     * or a failed start leaves it false.
     */
    private fun launchBaiduMap(startLat: Double, startLng: Double, startName: String, endLat: Double, endLng: Double, endName: String, cityName: String) {
        if (OpenLocalMapUtil.isBaiduMapInstalled()) {
            try {
                // Builds the URI string with OpenLocalMapUtil and parses it into an Intent with no
                // flags.
                val intent = Intent.parseUri(OpenLocalMapUtil.getBaiduMapUri(startLat.toString(), startLng.toString(), startName, endLat.toString(),
                        endLng.toString(), endName, cityName, "thirdapp.navi.beiing.openlocalmapdemo"), 0)
                startActivity(intent)
                naviLaunched = true
            } catch (e: Exception) {
                naviLaunched = false
                e.printStackTrace()
            }

        } else {
            naviLaunched = false
        }
    }

    /**
     * If either coordinate conversion throws, one point stays null and nothing is launched, and
     * naviLaunched keeps its earlier value in that case.
     */
    private fun launchAmapNavi(startLat: Double, startLng: Double, startName: String, endLat: Double, endLng: Double, endName: String) {
        if (OpenLocalMapUtil.isGaodeMapInstalled()) {
            try {
                var startDpoint: DPoint? = null
                var endDpoint: DPoint? = null
                val converter = CoordinateConverter(activity)
                // The start (an AMap fix) and the end (a marker on this AMap) are in AMap's own
                // coordinates, MapABC's, so they reach the Gaode app unchanged.
                converter.from(CoordinateConverter.CoordType.MAPABC)
                try {
                    converter.coord(DPoint(startLat, startLng))
                    startDpoint = converter.convert()
                    converter.coord(DPoint(endLat, endLng))
                    endDpoint = converter.convert()

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (startDpoint != null && endDpoint != null) {
                    val uriString = OpenLocalMapUtil.getGaodeMapUri("OPenLocalMapDemo", startDpoint.latitude.toString(),
                            startDpoint.longitude.toString(), startName, endDpoint.latitude.toString(), endDpoint.longitude.toString(), endName)
                    val intent = Intent(Intent.ACTION_VIEW)
                    // Limits the intent to that package, so no other app can take it.
                    intent.`package` = "com.autonavi.minimap"
                    val uri = Uri.parse(uriString)
                    intent.data = uri
                    startActivity(intent)
                    naviLaunched = true
                }
            } catch (e: Exception) {
                naviLaunched = false
                e.printStackTrace()
            }

        } else {
            naviLaunched = false
        }
    }


    /**
     * Has no install check and doesn't touch naviLaunched; the system chooses the app that opens
     * the URI.
     */
    private fun launchWebMap(startLat: Double, startLng: Double, startName: String, endLat: Double, endLng: Double, endName: String, cityName: String) {
        val uriString = OpenLocalMapUtil.getWebMapUri(startLat.toString(), startLng.toString(), startName,
                endLat.toString(), endLng.toString(), endName, cityName, "OPenLocalMapDemo")
        val uri = Uri.parse(uriString)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
    }

    override fun onLocationChanged(aMapLocation: AMapLocation) {
        // Every fix is saved as strings in AppSetting, and the 1013 event handler reads them back
        // as the route start.
        AppSetting.setLat(aMapLocation.latitude.toString())
        AppSetting.setLng(aMapLocation.longitude.toString())
        if (!cameraCentered) {
            // Tilt and bearing are both 0, so the camera looks straight down with north up.
            val update = CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(aMapLocation.latitude, aMapLocation.longitude), defaultZoom, 0f, 0f))
            moveCamera(update)
            cameraCentered = true
        }
    }

    override fun activate(onLocationChangedListener: OnLocationChangedListener) {
        locationListener = onLocationChangedListener
        // Stores the map's listener and makes sure a client is running.
        initLocation()
    }


    /**
     * Builds a high-accuracy client with this fragment as listener and starts it at once.
     */
    private fun initLocation() {
        // initView, onResume and activate call this. The null check keeps a second client from
        // being created.
        if (locationClient == null) {
            locationClient = AMapLocationClient(context)
            locationOption = AMapLocationClientOption()
            locationClient?.setLocationListener(this)
            locationOption?.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
            locationClient?.setLocationOption(locationOption)
            locationClient?.startLocation()
        }
    }

    override fun deactivate() {
        locationListener = null
        if (locationClient != null) {
            locationClient?.stopLocation()
            // stopLocation comes before onDestroy. Setting the field to null afterwards lets
            // initLocation build a new client.
            locationClient?.onDestroy()
        }
        locationClient = null
    }

    private fun moveCamera(update: CameraUpdate) {
        // Does nothing while aMap is null.
        aMap?.moveCamera(update)
    }

    companion object {


        /**
         * Companion-level, so these lists are shared by all instances and outlive a recreated
         * fragment.
         */
        private val currentPosition = ArrayList<Double>()
        private val endPosition = ArrayList<Double>()

        /**
         * The arguments bundle is empty, and nothing in this fragment reads it.
         */
        fun newInstance(): PlaceTabFragment {
            val args = Bundle()
            val fragment = PlaceTabFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
