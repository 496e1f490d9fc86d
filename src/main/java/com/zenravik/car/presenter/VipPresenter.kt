/*
 * Loads the VIP page and a single card's details, each through a signed requestApi call answered
 * on the main thread. VIP page failures are silent: an empty signature or payload returns without
 * a callback, and a null or unsuccessful reply is ignored. Transport errors go to VipPageError,
 * whose accept does nothing. Card requests instead report failure through view.cardInfoFail. They
 * pass the reply's desc when the server answered, and no argument when the request itself failed.
 */
package com.zenravik.car.presenter

import android.text.TextUtils
import com.zenravik.car.bean.request.CardParam
import com.zenravik.car.bean.response.CardInfo
import com.zenravik.car.bean.response.VipPage
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.EncryptionUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * 数据交互Presenter
 *
 */
class VipPresenter @Inject constructor(private val view: IBaseView) : BasePresenter() {

    fun requestVipPage() {
        val param = AppUtils.paramWrap
        val data = json.toJson(param)
        val encrypt = EncryptionUtils.encrypt(data)
        val sign = EncryptionUtils.signRequest("VipPage", encrypt)
        val uid = mManager.userInfo.uid
        // Returns without notifying the view, so when signing or encryption yields an empty string
        // the caller receives no result at all.
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(encrypt)) {
            return
        }
        val call = mApi.requestApi("VipPage", encrypt, uid, sign)
        val disposable = call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response == null) return@subscribe
                    if (response.isSuccess) {
                        // The VipPage body is not null-checked, so vipSuc may receive null from a
                        // successful reply without data.
                        val vipPage = response.getData<VipPage>(VipPage::class.java)
                        view.vipSuc(vipPage)
                    }
                }, VipPageError.instance)
        addDisposable(disposable)
    }


    fun requestCardInfo(cardId : String) {
        // card_id is set only when transform returns non-null. cardId itself is not validated, so
        // an empty string is sent as is.
        val param = CardParam.CREATOR.transform(AppUtils.paramWrap)
        param?.card_id = cardId
        val dataJson = json.toJson(param)
        val data = EncryptionUtils.encrypt(dataJson)
        val sign = EncryptionUtils.signRequest("Card", data)
        val uid = mManager.userInfo.uid
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(data)) {
            return
        }
        val call = mApi.requestApi("Card", data, uid, sign)
        val disposable = call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response == null) return@subscribe
                    // cardInfo is passed to view.cardInfo even when null, as long as isSuccess is
                    // true.
                    val cardInfo = response.getData<CardInfo>(CardInfo::class.java)
                    if (response.isSuccess) {
                        view.cardInfo(cardInfo)
                    } else {
                        view.cardInfoFail(response.desc)
                    }
                }, { view.cardInfoFail() })
        addDisposable(disposable)

    }

    /**
     * Single shared error consumer for requestVipPage. accept discards the throwable, so transport
     * errors never reach the view.
     */
    private class VipPageError : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {

        }

        companion object {

            val instance = VipPageError()
        }
    }

    private class CardInfoError : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {

        }

        companion object {

            val instance = CardInfoError()
        }
    }
}
