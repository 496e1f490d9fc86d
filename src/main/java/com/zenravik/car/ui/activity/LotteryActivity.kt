/*
 * Runs an animated prize draw for one order. It fetches a Lottery for the order id in the intent
 * and lays its prizes in a 4x4 grid. It then moves a highlight clockwise around the twelve border
 * cells until it stops on the winning prize, and shows a result panel. The presenter's suc
 * callback builds the adapter, asks for the draw to start, disables the start button and launches
 * a 100 ms interval timer. The timer's tick numbers decide when the highlight moves, and its
 * completion fills the result panel. back() reads the start button's clickability and the panel's
 * visibility to pick a dialog or to finish.
 */
package com.zenravik.car.ui.activity

import android.annotation.SuppressLint
import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.trello.rxlifecycle2.android.ActivityEvent
import com.zenravik.car.R
import com.zenravik.car.base.App
import com.zenravik.car.base.BaseActivity
import com.zenravik.car.bean.response.Commodity
import com.zenravik.car.bean.response.Lottery
import com.zenravik.car.di.module.BaseModule
import com.zenravik.car.di.module.GlideApp
import com.zenravik.car.event.RxEvent
import com.zenravik.car.presenter.LotteryPresenter
import com.zenravik.car.ui.adpter.LotteryAdapter
import com.zenravik.car.ui.dialog.AlertDialog
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.formatAmountCents
import com.zenravik.car.util.injectActivity
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.startActivityWithData
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_lottery.*
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class LotteryActivity : BaseActivity(), IBaseView {
    @Inject
    lateinit var mPresenter: LotteryPresenter
    /**
     * Assigned in suc. Being lateinit, any read before that throws.
     */
    private lateinit var lottery: Lottery
    private var adapter: LotteryAdapter? = null
    /**
     * Set in the timer's onSubscribe and disposed in onDestroy.
     */
    private lateinit var spinTimer: Disposable
    override fun init() {

        setContentView(R.layout.activity_lottery)
        setStatusBar(isGrey = false, color = R.color.lottery)
        injectActivity(this)


        // Sent with both presenter requests and forwarded to AddressActivity when the prize is
        // delivered.
        orderId = intent.getStringExtra("item0")
        mPresenter.requestLottery(orderId)
        // Four columns give the 0–15 cell layout that slotOrder indexes.
        rv_select.layoutManager = GridLayoutManager(this, 4)
        rv_select.addItemDecoration(SpacesItemDecoration())
        iv_back.setOnClickListener {
            back()
        }
        btn_confirm_lottery.setOnClickListener {
            // The won prize's deliveryMethod 3 leads to AddressActivity first. Every path ends by
            // closing this screen.
            val commodity = getCommodityById(lottery.winInfo.cid)
            if (commodity != null) {
                if (commodity.deliveryMethod == 3) {
                    startActivityWithData(AddressActivity::class.java, orderId)
                }
            }
            finish()
        }
        registerEvent()
    }

    private lateinit var orderId: String
    private fun back() {
        // suc makes the start button unclickable, so this branch only applies once a draw has
        // begun. Before that, back just finishes.
        if (!btn_start_lottery.isClickable) {
            // A hidden result panel means the highlight is still moving.
            if (rl_confirm.visibility != View.VISIBLE) {
                showNoChanceDialog()
                return
            } else {
                // The highlight always comes to rest on slotOrder[winIndex] (see isValidStop), so
                // this is the cell with the won prize.
                val commodity = adapter?.getCommodity(slotOrder[winIndex])
                if (commodity != null && commodity.deliveryMethod == 3) {
                    showDeliveryDialog()
                    return
                }
            }
        }
        finish()
    }

    private fun showDeliveryDialog() {
        val alertDialog = AlertDialog(this)
        // 9 and 10 are also the data values on which registerEvent closes the activity.
        alertDialog.setData(9)
        alertDialog.show()
    }

    private fun showNoChanceDialog() {
        val alertDialog = AlertDialog(this)
        alertDialog.setData(10)
        alertDialog.show()
    }

    private fun startTimer() {
        startTime = System.currentTimeMillis()
        // Ticks 0, 1, 2… arrive on the main thread every 100 ms. take stops after winIndex + 38
        // ticks, so the last tick is winIndex + 37 and complete runs about (winIndex + 38) × 100
        // ms after the start.
        Observable.interval(0, 100, TimeUnit.MILLISECONDS)
                .take(getWinOffset(38))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onComplete() {
                        complete()
                    }

                    override fun onNext(t: Any) {
                        // Only selected ticks move the highlight. Each move lights the current
                        // slot and then advances position, wrapping from 11 to 0.
                        if ((t as Number).toLong().isValidStop()) {
                            updateStartButton()
                            position++
                            if (position == 12) {
                                position = 0
                            }
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        spinTimer = d

                    }

                    // Errors are dropped, so complete never runs and the result panel stays
                    // hidden.
                    override fun onError(e: Throwable) {

                    }
                })
    }

    override fun onBackPressed() {
        back()
    }

    private fun complete() {
        tv_title.text = getString(R.string.result_lottery)
        val winInfo = lottery.winInfo
        val commodity = getCommodityById(winInfo.cid)
        GlideApp.with(App.instance)
                .load(commodity?.imageUrl)
                .placeholder(R.drawable.shape_white_slide)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv_confirm_lottery)
        tv_tip.text = commodity?.name
        // The red packet line is shown only for a nonzero amount given in cents.
        if (winInfo.redPacket != 0) {
            tv_balance.visibility = View.VISIBLE
        } else {
            tv_balance.visibility = View.GONE
        }
        tv_balance.text = winInfo.redPacket.formatAmountCents() + " " + getString(R.string.dw)
        // Tips containing "元" show only the piece after the first "元". For "5元红包" this gives "红包";
        // other text is shown whole.
        if (winInfo.tips.split("元").size > 1) {
            tv_type.text = winInfo.tips.split("元").get(1)
        } else {
            tv_type.text = winInfo.tips
        }
        rv_select.visibility = View.GONE
        rl_confirm.visibility = View.VISIBLE
        btn_confirm_lottery.text = winInfo.btnTitle
        // Slides the result area back to its resting place while fading it in over one second.
        rl_anim.animate().translationY(0f).alpha(1f).setDuration(1000).start()
    }

    /**
     * Index into slotOrder of the next cell to light, kept in 0..11.
     */
    var position = 0

    // Ticks of the timer on which the highlight moves on to the next cell
    private fun Long.isValidStop(): Boolean {
        // Moves happen at ticks 0, 1, 5, 8 and 10, then every tick from 11 to w+27, then at w+29,
        // w+32 and w+37, with w = winIndex. The gaps give a slow start and a slowing finish. That
        // is w+25 moves in all, lighting positions 0 to w+24, so the last lit position is w mod
        // 12. For w = 2 there are 27 moves, the last position is 26 mod 12 = 2, and cell
        // slotOrder[2] stays lit.
        return this == 0L || this == 1L
                || this == 5L
                || this == 8L
                || this == 10L
                || this in 11L..getWinOffset(27)
                || this == getWinOffset(29)
                || this == getWinOffset(32)
                || this == getWinOffset(37)
                || this == getWinOffset(38)
    }

    /**
     * Index of the winning prize in lottery.commoditys, filled lazily by getWinOffset.
     */
    private var winIndex = 0
    /**
     * Returns the winning commodity's index in lottery.commoditys plus ticks. If no id matches, the
     * index is 0. Zero also means "not yet found", so a winner at index 0 is searched again on
     * every call with the same result.
     */
    private fun getWinOffset(ticks: Long): Long {
        if (winIndex == 0) {
            var i = 0
            var index = 0
            // The first commodity whose id matches the winning cid decides the index.
            for (commodity in lottery.commoditys) {
                if (commodity.id == lottery.winInfo.cid) {
                    winIndex = index
                    i = index
                    break
                }
                index++
            }
            return i + ticks
        } else {
            return winIndex + ticks
        }
    }

    // Cells of the 4x4 grid along its border, in clockwise order
    private val slotOrder = arrayOf(0, 1, 2, 3, 7, 11, 15, 14, 13, 12, 8, 4)

    private fun updateStartButton() {
        // Neither startTime assignment is read anywhere in this class.
        startTime = System.currentTimeMillis()
        if (position == 0) {
            // The previously lit cell goes along with the new one. For position 0 that is the last
            // border cell, slotOrder[11] = 4.
            adapter?.select(slotOrder[position], slotOrder[11])
        } else {
            adapter?.select(slotOrder[position], slotOrder[position - 1])
        }
        val commodity = adapter?.getCommodity(slotOrder[position])
        btn_start_lottery.setBackgroundResource(R.drawable.shape_white_slide)
        // The start button shows the image of the prize under the highlight.
        GlideApp.with(App.instance)
                .asBitmap()
                .load(commodity?.imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.shape_white_slide)
                .dontAnimate()
                .into(btn_start_lottery)
    }

    private var startTime: Long = 0

    /**
     * spinTimer is set only once the timer subscribes, which never happens if suc is not reached.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter release its own resources with the screen.
        mPresenter.onDestroy()
        if (::spinTimer.isInitialized) {
            spinTimer.dispose()
        }
    }

    /**
     * A linear search that returns the first commodity with the id, or null when none matches.
     */
    fun getCommodityById(id: Int): Commodity? {
        lottery.commoditys.forEach {
            if (it.id == id) {
                return it
            }
        }
        return null
    }

    override fun suc(data: Any) {
        lottery = data as Lottery
        // The adapter works on the same list that getWinOffset and getCommodityById search, so
        // grid cell indices match list indices.
        adapter = LotteryAdapter(lottery.commoditys)
        rv_select.adapter = adapter
        mPresenter.requestLotteryStart(orderId)
        // This non-clickable state is the "draw in progress" flag that back() checks.
        btn_start_lottery.isClickable = false
        startTimer()
    }

    override fun fail() {
    }

    @SuppressLint("CheckResult")
    private fun registerEvent() {
        RxBus.instance.observeEvent(RxEvent::class.java)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only event code 1020 carrying data 9 or 10 closes the screen. The
                    // bindUntilEvent call ends the subscription at DESTROY.
                    if (it.code == 1020) {
                        val data = it.data
                        if (data == 9 || data == 10) {
                            finish()
                        }

                    }
                }, {
                    it.printStackTrace()
                })
    }

    inner class SpacesItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Each item gets 4 dp on every side, so neighbouring cells sit 8 dp apart.
            val padding = AppUtils.dpToPx(4).toInt()
            outRect.left = padding
            outRect.right = padding
            outRect.bottom = padding
            outRect.top = padding
        }
    }
}
