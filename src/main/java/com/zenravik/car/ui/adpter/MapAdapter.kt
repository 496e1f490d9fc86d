/*
 * Supplies AMap with a custom info window for a site marker. getInfoWindow stores the tapped
 * marker, then builds the view from it. The marker snippet is parsed as a Site, and its position
 * picks the live entry in the list given at construction. That entry drives the free or busy state
 * and the address. The close button hides the window, and the guide row posts the parsed site on
 * RxBus.
 */
package com.zenravik.car.ui.adpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.google.gson.Gson
import com.zenravik.car.R
import com.zenravik.car.base.App
import com.zenravik.car.bean.response.Site
import com.zenravik.car.event.RxEvent
import com.zenravik.car.util.RxBus

class MapAdapter(siteBeanArrayList: List<Site>) : AMap.InfoWindowAdapter {
    private var title: String? = null
    private var snippet: String? = null
    private var latLng: LatLng? = null
    private val mContext: Context = App.instance.baseContext
    private var marker: Marker? = null
    private var sites: List<Site>? = siteBeanArrayList

    override fun getInfoWindow(marker: Marker): View {
        updateMarkerInfo(marker)
        return createInfoView()
    }

    override fun getInfoContents(marker: Marker): View? {
        return null
    }

    /**
     * createInfoView reads the marker stored here, so this must run before it.
     */
    private fun updateMarkerInfo(marker: Marker) {
        this.latLng = marker.position
        this.snippet = marker.snippet
        this.title = marker.title
        this.marker = marker
    }

    private fun createInfoView(): View {
        val v = LayoutInflater.from(mContext).inflate(R.layout.dialog_map, null)
        val tvTitle = v.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = marker?.title
        // the marker snippet carries the site as JSON
        val markerSite = marker?.snippet.run { Gson().fromJson(this, Site::class.java) }
        // position must index the constructor list, so the snippet JSON has to be built from that
        // same list order. The count and address shown come from this entry, not from the snippet.
        val site = sites!![markerSite.position]
        val tvNum = v.findViewById<TextView>(R.id.tv_number)
        tvNum.text = site.machineAvailable.toString()
        // Any available machine gives the free labels with the selected state cleared. Zero or
        // fewer sets the selected state on the status text, the guide row and its icon.
        if (site.machineAvailable > 0) {
            v.findViewById<TextView>(R.id.tv_status).isSelected = false
            v.findViewById<TextView>(R.id.tv_status).text = "空闲"
            v.findViewById<TextView>(R.id.tv_guide).setText("前往洗车")
            v.findViewById<LinearLayout>(R.id.ll_guide).isSelected = false
            v.findViewById<ImageView>(R.id.iv_guide).isSelected = false

        } else {
            v.findViewById<TextView>(R.id.tv_status).isSelected = true
            v.findViewById<TextView>(R.id.tv_status).text = "忙绿"
            v.findViewById<TextView>(R.id.tv_guide).setText("前往等待")
            v.findViewById<LinearLayout>(R.id.ll_guide).isSelected = true
            v.findViewById<ImageView>(R.id.iv_guide).isSelected = true
        }
        v.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            if (null != marker) {
                marker!!.hideInfoWindow()
            }
        }
        v.findViewById<LinearLayout>(R.id.ll_guide).setOnClickListener {
            // Event code 1013 carries the site decoded from the snippet, not the list entry.
            RxBus.post(RxEvent(1013, markerSite))
        }
        v.findViewById<TextView>(R.id.tv_gps).setText(site.address)

        return v

    }
}
