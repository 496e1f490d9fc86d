/*
 * Requests one page of the commodity list under the "CommodityExpList" action. It passes the
 * parsed CommodityList to the view's suc, or calls fail. The request goes through the same
 * serialize, encrypt, sign and requestApi sequence as the other presenters, with limit and page
 * added to the shared parameters.
 */
package com.zenravik.car.presenter

import android.text.TextUtils
import com.zenravik.car.bean.request.PrizeParam
import com.zenravik.car.bean.response.CommodityList
import com.zenravik.car.bean.response.ResponseData
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.EncryptionUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class VipListPresenter @Inject constructor(private val view: IBaseView) : BasePresenter() {

    fun requestCommodityList(limit:Int, page:Int){
        // The !! throws NullPointerException if transform returns null, before any view callback
        // runs.
        val param = PrizeParam.CREATOR.transform(AppUtils.paramWrap)!!
        // limit and page are not range-checked here. For example, limit 10 and page 2 go straight
        // into the payload as given.
        param.limit = limit
        param.page = page
        val dataJson = json.toJson(param)
        val data = EncryptionUtils.encrypt(dataJson)
        val sign = EncryptionUtils.signRequest("CommodityExpList", data)
        // An empty signature or payload reports fail without reaching the network.
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(data)) {
            view.fail()
            return
        }
        val uid = mManager.userInfo.uid
        val call = mApi.requestApi("CommodityExpList", data, uid, sign)
        val disposable = call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> handleResponse(response) }) { throwable -> view.fail() }
        addDisposable(disposable)
    }

    private fun handleResponse(responseData: ResponseData?) {
        if (responseData == null) {
            view.fail()
            return
        }
        // A missing CommodityList is reported as fail even when isSuccess is true, so suc never
        // receives null.
        val commodityList = responseData.getData(CommodityList::class.java)
        if (commodityList == null) {
            view.fail()
            return
        }
        if (responseData.isSuccess) {
            view.suc(commodityList)
        } else {
            view.fail()
        }
    }
}
