package com.zenravik.car.presenter

import android.text.TextUtils
import com.zenravik.car.bean.request.HistoryListParam
import com.zenravik.car.bean.request.PrizeParam
import com.zenravik.car.bean.response.CommodityList
import com.zenravik.car.bean.response.RecordConsume
import com.zenravik.car.bean.response.ResponseData
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.EncryptionUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class RecordPresenter @Inject constructor(internal val mView: IBaseView) : BasePresenter() {

    /**
     * Fetches one page of consumption records, 100 per page. recordConsume is called only when the
     * reply is non-null, carries a RecordConsume payload and reports success. Every other case
     * calls recordConsumeFail.
     */
    fun recordConsume(page: Int) {
        val limit = 100
        val param: HistoryListParam = HistoryListParam.CREATOR.transform(AppUtils.paramWrap)!!
        param.limit = limit
        param.page = page
        val jsonParam: String = json.toJson(param)
        val encrypt: String? = EncryptionUtils.encrypt(jsonParam)
        // The signature is taken over the encrypted body, not the plain JSON, so every param field
        // must be set before encrypt runs.
        val sign: String? = EncryptionUtils.signRequest("RecordConsume", encrypt)
        val uid: Int = mManager.userInfo.uid
        // An empty signature or ciphertext fails the call at once; nothing is subscribed in that
        // case.
        if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(encrypt)) {
            val disposable: Disposable = mApi.requestApi("RecordConsume", encrypt, uid, sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        val responseData = it as ResponseData?
                        if (responseData == null) {
                            mView.recordConsumeFail()
                            return@subscribe
                        }
                        val recordConsume = responseData.getData(RecordConsume::class.java)
                        if (recordConsume == null) {
                            mView.recordConsumeFail()
                            return@subscribe
                        }
                        if (responseData.isSuccess) {
                            mView.recordConsume(recordConsume)
                        } else {
                            mView.recordConsumeFail()
                        }

                    }) { mView.recordConsumeFail() }
            // Kept with the presenter's other disposables rather than left unreferenced.
            addDisposable(disposable)
        } else {
            mView.recordConsumeFail()
        }
    }

    /**
     * Follows the same flow as recordConsume, for "CommodityBuyList" pages of 100. Results go to
     * suc and fail, and a stream error also reaches fail.
     */
    fun requestCommodityBuyList(page: Int) {
        val param: PrizeParam = PrizeParam.CREATOR.transform(AppUtils.paramWrap)!!
        param.limit = 100
        param.page = page
        val jsonParam: String = json.toJson(param)
        val encrypt: String? = EncryptionUtils.encrypt(jsonParam)
        val sign: String? = EncryptionUtils.signRequest("CommodityBuyList", encrypt)
        if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(encrypt)) {
            val disposable = mApi.requestApi("CommodityBuyList", encrypt, mManager.userInfo.uid, sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ it ->
                        val responseData = it as ResponseData?
                        if(responseData == null) {
                            mView.fail()
                        } else {
                            val commodityList = responseData.getData(CommodityList::class.java)
                            if(commodityList == null) {
                                mView.fail()
                            } else {
                               if(responseData.isSuccess) {
                                   mView.suc(commodityList)
                               } else {
                                   mView.fail()
                               }
                            }
                        }
                    }, {mView.fail()})
            addDisposable(disposable)
        } else {
            mView.fail()
        }
    }


}
