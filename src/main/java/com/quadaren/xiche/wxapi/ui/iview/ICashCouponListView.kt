/*
 * Declares callbacks that show a list of cash coupons or an empty state.
 */
package com.quadaren.xiche.wxapi.ui.iview

import com.quadaren.xiche.wxapi.bean.response.CashCouponBean

interface ICashCouponListView : IView {
    fun showCouponList(coupons: ArrayList<CashCouponBean>)
    fun showCouponsEmpty()
}
