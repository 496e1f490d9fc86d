package com.quadaren.xiche.wxapi.ui.iview

import com.quadaren.xiche.wxapi.bean.response.SiteBean
import com.quadaren.xiche.wxapi.bean.response.SiteInfoBean

interface IAssitWashView : IView {
    fun showSiteInfo(siteBean: SiteInfoBean)
    fun showSitesEmpty()
    fun showSiteList(sites: ArrayList<SiteBean>)
    fun showSitesError()
}
