/*
 * Shows a VIP referral share screen: after setup it asks the injected presenter for invite data,
 * and the presenter's suc callback fills in the counts, the rule text, a highlighted site line and
 * a background image. It then centers the embedded AMap view on the shared site and drops a single
 * marker there. Each lifecycle callback of the activity is passed on to the MapView so the map
 * follows the activity. The share and face buttons hand off to a utility call and a dialog.
 */
package com.zenravik.car.ui.activity

import android.os.Bundle
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.google.gson.Gson
import com.zenravik.car.R
import com.zenravik.car.base.App
import com.zenravik.car.base.BaseActivity
import com.zenravik.car.bean.response.Site
import com.zenravik.car.bean.response.VipShare
import com.zenravik.car.di.module.GlideApp
import com.zenravik.car.presenter.SharePresenter
import com.zenravik.car.ui.dialog.ShareDialog
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.FontUtils
import com.zenravik.car.util.injectActivity
import com.zenravik.car.util.setGroupBackgroundColor
import com.zenravik.car.util.setTextColorFromRes
import kotlinx.android.synthetic.main.activity_vip_share.*
import javax.inject.Inject

class ShareVipActivity : BaseActivity(), IBaseView {

    @Inject
    lateinit var mPresenter: SharePresenter

    private var map: AMap? = null
    private var markerOptions: MarkerOptions? = null

    /**
     * Order matters: initTitle sets the content view and injects mPresenter, so requestVipInvite
     * has to come after it or it would touch an uninitialized lateinit property.
     */
    override fun init() {
        initTitle()
        click()
        mPresenter.requestVipInvite()
    }

    override fun initBundle(savedInstanceState: Bundle?) {
        super.initBundle(savedInstanceState)
        // Passes the saved state to the MapView so it can restore itself; the resume, pause,
        // destroy and save overrides below pass on their calls in the same way.
        mv_map.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        mv_map.onResume()
    }

    override fun onPause() {
        super.onPause()
        mv_map.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestroy()
        mv_map.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        mv_map.onSaveInstanceState(outState)
    }
    private fun initTitle() {
        setContentView(R.layout.activity_vip_share)
        injectActivity(this)
        iv_back.setImageResource(R.drawable.icon_back)
        tv_title.text = "分享"
        tv_title.setTextColorFromRes(R.color.vip_status_bac)
        rl_title.setGroupBackgroundColor(R.color.share_vip)
        setStatusBar(false, R.color.share_vip)

        tv_title.typeface = FontUtils.getTypeface()
        // The guard makes the map handle be fetched and its zoom buttons hidden only once, even if
        // this runs again.
        if (null == map) {
            map = mv_map.map
            map?.uiSettings?.isZoomControlsEnabled = false
        }
    }

    private fun click() {
        tv_share.setOnClickListener {
            AppUtils.shareVipInvite()
        }
        tv_face.setOnClickListener {
            ShareDialog(this).show()
        }
        iv_back.setOnClickListener { finish() }
    }

    private fun addSiteMarker(latLng: LatLng, site: Site) {
        // A site with at least one available machine gets the blue icon, and zero or fewer gets
        // the red one. Both markers carry the whole Site serialized as JSON in the snippet.
        markerOptions = if (site.machineAvailable > 0) {
             MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_car_blue))
                .position(latLng)
                .title(site.name)
                .snippet(Gson().toJson(site))
                .draggable(true)
        } else {
             MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_car_red))
                .position(latLng)
                .title(site.name)
                .snippet(Gson().toJson(site))
                .draggable(true)
        }
        // Moves the info window down by 245 dp, converted to pixels for the current screen
        // density.
        markerOptions?.setInfoWindowOffset(0, AppUtils.dpToPx(245).toInt())
        map?.addMarker(markerOptions)!!
    }
    override fun fail() {

    }

    /**
     * The cast throws ClassCastException if anything other than a VipShare is delivered.
     */
    override fun suc(data_: Any) {
        val data = data_ as VipShare
        tv_money.text = data.vipDurationInc.toString()
        tv_total.text = data.invetedCountVip.toString()
        tv_person.text = data.invitedCount.toString()
        tv_rule.text = data.rule.toString()
        val shareName = data.site.name
        val shareText = "分享 $shareName 场地洗车机给好友去洗车"
        // The highlight range starts at index 3 because the text begins with two characters plus a
        // space. For a name of length 4, the range runs from index 3 to index 7, which covers
        // exactly the name.
        tv_site.text = AppUtils.highlightText(null, shareText, 1.0, 3, 3 + shareName.length, R.color.siteName, 1)
        GlideApp.with(App.instance)
            .load(data.activityImgNew)
            .centerCrop()
            .into(bg_share)
        val latLng = LatLng(data.site.lat, data.site.lng)
        // Centers the camera on the site first, then sets the zoom level to 15.
        map?.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
        map?.moveCamera(CameraUpdateFactory.zoomTo(15.0f))
        addSiteMarker(latLng, data.site)
    }
}
