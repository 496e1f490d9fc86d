/*
 * Builds the custom info window that AMap shows for a tapped marker, and fills it from the site
 * list passed in. AMap calls getInfoWindow, which records the marker and inflates the view. The
 * marker's snippet holds JSON for a SiteBean, and that bean's position indexes into the list. The
 * close button hides the window, and the guide button posts the parsed bean on RxBus.
 */
package com.quadaren.xiche.wxapi.ui.fragment.place

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.google.gson.Gson
import com.quadaren.xiche.R
import com.zenravik.car.base.App
import com.quadaren.xiche.wxapi.bean.response.SiteBean
import com.quadaren.xiche.wxapi.event.RxEvent
import com.zenravik.car.util.RxBus

import kotlinx.android.synthetic.main.dialog_map_path.view.*

class InfoWinAdapter constructor(private val fragment: PlaceTabFragment, private val siteBeanArrayList: ArrayList<SiteBean>) : AMap.InfoWindowAdapter {

    private val mContext: Context = App.instance.baseContext

    private var latLng: LatLng? = null
    private var snippet: String? = null
    private var title: String? = null
    private var marker: Marker? = null


    // Because this returns a non-null view, AMap uses it as the whole window and does not consult
    // getInfoContents.
    override fun getInfoWindow(marker: Marker): View {
        saveMarkerInfo(marker)
        return initView()
    }

    private fun saveMarkerInfo(marker: Marker) {
        latLng = marker.position
        snippet = marker.snippet
        title = marker.title
        this.marker = marker
    }

    private fun initView(): View {
        val view = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_map_path, null)
        view.findViewById<TextView>(R.id.tv_title).text = marker?.title
        // The snippet must parse to a SiteBean whose position is a valid index into
        // siteBeanArrayList; a null or malformed snippet, or a position out of range, throws while
        // the window is built.
        val data = Gson().fromJson(marker?.snippet, SiteBean::class.java)
        with(siteBeanArrayList[data.position]) {
            // A count of one or more uses the first label set with the status and guide views
            // unselected; zero or less selects them and uses the second label set.
            if (machine_available > 0) {
                view.tv_status.isSelected = false
                view.tv_status.text = "空闲"
                view.tv_guide.text = "前往洗车"
                view.ll_guide.isSelected = false
                view.iv_guide.isSelected = false
            } else {
                view.tv_status.isSelected = true
                view.tv_status.text = "忙绿"
                view.tv_guide.text = "前往等待"
                view.ll_guide.isSelected = true
                view.iv_guide.isSelected = true
            }
        }
        view.iv_close.setOnClickListener {
            marker?.hideInfoWindow()

        }
        view.ll_guide.setOnClickListener {

            // The event carries the bean parsed from the snippet, not the entry taken from
            // siteBeanArrayList.
            RxBus.post(RxEvent(1018, data))
        }
        return view
    }

    // Not reached for content, since getInfoWindow always returns a view.
    override fun getInfoContents(marker: Marker): View? {
        return null
    }
}
