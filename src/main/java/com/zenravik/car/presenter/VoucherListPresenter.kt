/*
 * Fetches vouchers from two endpoints and hands either result to view.fitVoucher. "VoucherList"
 * returns the full list, and "VoucherSuited" returns those matching a site, combo and machine.
 * Both requests build parameters from AppUtils.paramWrap, then serialize, encrypt and sign them
 * before calling mApi.requestApi with the current uid. Their handlers apply the same checks: a
 * null reply, a missing VoucherList or a false isSuccess each end in view.fail. As a result, the
 * view cannot tell which request produced a given fitVoucher or fail call.
 */
package com.zenravik.car.presenter

import android.text.TextUtils
import com.zenravik.car.bean.request.VoucherListParam
import com.zenravik.car.bean.request.VoucherParam
import com.zenravik.car.bean.response.ResponseData
import com.zenravik.car.bean.response.VoucherList
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.EncryptionUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class VoucherListPresenter (private val view: IBaseView) : BasePresenter() {

    fun requestVoucherList() {
        // type is fixed at 1 for this request. The !! throws NullPointerException if transform
        // returns null.
        val param = VoucherListParam.CREATOR.transform(AppUtils.paramWrap)!!
        param.type = 1
        val dataJson = json.toJson(param)
        val data = EncryptionUtils.encrypt(dataJson)
        val sign = EncryptionUtils.signRequest("VoucherList", data)
        val uid = mManager.userInfo.uid
        // An empty signature or payload reports view.fail without making a network call.
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(data)) {
            view.fail()
            return
        }
        val call = mApi.requestApi("VoucherList", data, uid, sign)
        val disposable = call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> handleResponse(response) }, { view.fail() })
        addDisposable(disposable)
    }

    private fun handleResponse(responseData: ResponseData?) {
        if (responseData == null) {
            view.fail()
            return
        }
        // Parsing happens before isSuccess is checked, so a successful reply without a VoucherList
        // body still calls view.fail.
        val voucherList = responseData.getData(VoucherList::class.java)
        if (voucherList == null) {
            view.fail()
            return
        }
        if (responseData.isSuccess) {
            view.fitVoucher(voucherList)
        } else {
            view.fail()
        }
    }

    private class VoucherListError : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {

        }

        companion object {

            val instance = VoucherListError()
        }
    }


    /**
     * Only site_id, combo_id and machine_id are copied from voucherSuitedParam. Its other fields
     * are not sent, because the request uses a fresh object from transform.
     */
    fun requestVoucherSuited(voucherSuitedParam: VoucherParam) {
        val param = VoucherParam.CREATOR.transform(AppUtils.paramWrap)!!
        param.site_id = voucherSuitedParam.site_id
        param.combo_id = voucherSuitedParam.combo_id
        param.machine_id = voucherSuitedParam.machine_id
        val dataJson = json.toJson(param)
        val data = EncryptionUtils.encrypt(dataJson)
        val sign = EncryptionUtils.signRequest("VoucherSuited", data)
        val uid = mManager.userInfo.uid
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(data)) {
            view.fail()
            return
        }
        val call = mApi.requestApi("VoucherSuited", data, uid, sign)
        val disposable = call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> handleSuitedResponse(response) }, { view.fail() })
        addDisposable(disposable)
    }

    private fun handleSuitedResponse(responseData: ResponseData?) {
        if (responseData == null) {
            view.fail()
            return
        }
        // Suited results are parsed as VoucherList too, which is why both handlers feed the same
        // fitVoucher.
        val voucherList = responseData.getData(VoucherList::class.java)
        if (voucherList == null) {
            view.fail()
            return
        }
        if (responseData.isSuccess) {
            view.fitVoucher(voucherList)
        } else {
            view.fail()
        }
    }

    private class VoucherSuitedError : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {

        }

        companion object {

            val instance = VoucherSuitedError()
        }
    }


}
