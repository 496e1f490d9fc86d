/*
 * Declares callbacks that show a list of sites or an empty state.
 */
package com.quadaren.xiche.wxapi.ui.iview

import com.quadaren.xiche.wxapi.bean.response.SiteBean

interface IPlacesView : IView {
    fun showPlaces(sites: ArrayList<SiteBean>)
    fun showPlacesEmpty()
}
