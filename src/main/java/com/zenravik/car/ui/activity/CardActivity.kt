/*
 * Shows an activation screen for a card whose id comes from the "item0" extra. After injection,
 * VipPresenter is asked for the card info, and the cardInfo callback fills the views and wires the
 * activate button to PayComboDialog. registerEvent listens on RxBus until destroy. On code 1040,
 * or on 1048 carrying an Order with payType 0, it dismisses the wait dialog, posts RxEvent(1042),
 * shows a toast and finishes. Any other 1048 shows the wait dialog instead. A failed lookup shows
 * a toast and closes the screen.
 */
package com.zenravik.car.ui.activity

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ruffian.library.widget.RImageView
import com.trello.rxlifecycle2.android.ActivityEvent
import com.zenravik.car.R
import com.zenravik.car.base.App
import com.zenravik.car.base.BaseActivity
import com.zenravik.car.bean.response.CardInfo
import com.zenravik.car.bean.response.Order
import com.zenravik.car.di.module.GlideApp
import com.zenravik.car.event.RxEvent
import com.zenravik.car.presenter.VipPresenter
import com.zenravik.car.ui.dialog.PayComboDialog
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.ToastUtils
import com.zenravik.car.util.dismissWaitDialog
import com.zenravik.car.util.formatAmountCents
import com.zenravik.car.util.injectActivity
import com.zenravik.car.util.setGroupBackgroundColor
import com.zenravik.car.util.showWaitDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

@Suppress("UNCHECKED_CAST")
class CardActivity : BaseActivity() ,IBaseView{

    @Inject
    lateinit var mPresenter : VipPresenter

    /**
     * Replaced by getStringExtra, which may return null; in that case no info request is made.
     */
    private var cardId : String? = ""

    override fun init() {
        setContentView(R.layout.activity_card)
        // Must run before mPresenter is used, because reading the lateinit field before injection
        // throws.
        injectActivity(this)
        setStatusBar(true,R.color.base_bac)
        findViewById<RelativeLayout>(R.id.rl_title).setGroupBackgroundColor(R.color.base_bac)
        findViewById<TextView>(R.id.tv_title).text = "实体卡激活"
        this.cardId = intent.getStringExtra("item0")
        cardId?.let { mPresenter.requestCardInfo(it) }
        registerEvent()
    }

    override fun cardInfo(info: CardInfo?) {
        super.cardInfo(info)
        val commodity = info?.commodityInfo
        GlideApp.with(App.instance)
            .load(commodity?.imageUrl)
            .into(findViewById<RImageView>(R.id.iv_card))
        findViewById<TextView>(R.id.tv_name).text = commodity?.name
        findViewById<TextView>(R.id.tv_native_price).text = "原价${commodity?.let {
            it.originalPrice.formatAmountCents()
        }}元"
        findViewById<TextView>(R.id.tv_desc).text = commodity?.discount
        // Does nothing while commodity is null; a null cardId is passed on as "".
        findViewById<TextView>(R.id.tv_active).setOnClickListener {
            commodity?.let {
                PayComboDialog.showCardPay(this,cardId?:"",it)
            }
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Example: a price of 0 gives the button text "免费激活"; any other price is formatted from
        // cents and followed by the currency label.
        val priceStr = if(commodity?.price == 0){
            "免费"
        }else{
            "${commodity?.price?.formatAmountCents()}元"
        }
        findViewById<TextView>(R.id.tv_active).text = "${priceStr}激活"
    }

    override fun cardInfoFail(error: String?) {
        super.cardInfoFail(error)
        // Uses the server message when present, otherwise a fixed fallback, then leaves the
        // screen.
        ToastUtils.instance.showToast(error?:"无法识别洗车卡")
        finish()
    }

    @SuppressLint("CheckResult")
    private fun registerEvent(){
        // bindUntilEvent disposes the subscription at DESTROY, and observeOn keeps the dialogs and
        // toasts on the main thread.
        RxBus.instance.observeEvent(RxEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({
                when(it.code){
                    1040 -> {
                        dismissWaitDialog()
                        RxBus.instance.post(RxEvent(1042))
                        ToastUtils.instance.showToast("已激活")
                        finish()
                    }
                    1048 -> {
                        // If data is not an Order, the cast throws inside onNext, RxJava routes it
                        // to the error handler, and the subscription ends.
                        val order = it.data as Order?
                        if(order != null && order.payType == 0){
                            dismissWaitDialog()
                            RxBus.instance.post(RxEvent(1042))
                            ToastUtils.instance.showToast("已激活")
                            finish()
                        }else{
                            // A null order or a non-zero payType keeps the screen open, waiting
                            // for a later event.
                            showWaitDialog("支付确认中...")
                        }
                    }
                }
            },{ it.printStackTrace() })
    }
}
