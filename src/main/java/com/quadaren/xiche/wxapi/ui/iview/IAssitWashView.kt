/*
 * Declares callbacks that show one site's info or a site list, with separate empty and error
 * callbacks for the list.
 */
package com.quadaren.xiche.wxapi.ui.iview

import com.quadaren.xiche.wxapi.bean.response.SiteBean
import com.zenravik.car.bean.response.AgencySiteInfo

interface IAssitWashView : IView {
    fun showSiteInfo(siteBean: AgencySiteInfo)
    fun showSitesEmpty()
    fun showSiteList(sites: ArrayList<SiteBean>)
    fun showSitesError()
}
