/*
 * Shows the account tab: a title bar, the voucher count and service phone read from mManager, and
 * rows that open other activities. Both labels are filled on the first view setup and again on
 * each onResume, and they can also be refreshed through RxBus events. Tapping the service phone
 * opens an AlertDialog of type 6; when event 1020 later arrives carrying 6, the fragment dials
 * through callPhone. The event subscription lasts only until the view is destroyed, because every
 * handler reads views through view!!.
 */
package com.zenravik.car.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.trello.rxlifecycle2.android.FragmentEvent
import com.zenravik.car.R
import com.zenravik.car.base.BaseFragment
import com.zenravik.car.event.RxEvent
import com.zenravik.car.ui.activity.PrizeActivity
import com.zenravik.car.ui.activity.RecordActivity
import com.zenravik.car.ui.activity.SettingActivity
import com.zenravik.car.ui.activity.VipPageActivity
import com.zenravik.car.ui.activity.VipSendActivity
import com.zenravik.car.ui.dialog.AlertDialog
import com.zenravik.car.util.FontUtils
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.callPhone
import com.zenravik.car.util.startActivityWithData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class MineTabFragment : BaseFragment() {

    override val layoutId: Int get() {
        return R.layout.fragment_tab_mine
    }


    companion object {
        /**
         * Arguments is set to an empty Bundle, so it is non-null but holds no values.
         */
        fun newInstance() = MineTabFragment().apply {
            arguments = Bundle()
        }
    }

    override fun initView2(savedInstanceState: Bundle?) {
        initTitleBar()
        refreshInfo()
        bindClickListeners()
    }

    /**
     * Re-reads both labels every time the fragment resumes, for example after returning from one
     * of the activities started below.
     */
    override fun onResume() {
        super.onResume()
        refreshInfo()
    }

    private fun initTitleBar() {
        view!!.findViewById<TextView>(R.id.tv_title).text = "我的"
        view!!.findViewById<TextView>(R.id.tv_title).typeface = FontUtils.defaultTypeface()
        view!!.findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
    }

    private fun refreshInfo() {
        // If homeSetting is null, the count argument is null and String.format prints it
        // as "null".
        view!!.findViewById<TextView>(R.id.tv_number).text = String.format(getString(R.string.number_voucher),
            mManager.homeSetting?.voucherCount)
        view!!.findViewById<TextView>(R.id.tv_service).text = mManager.setting.servicePhone
    }

    private fun bindClickListeners() {

        view!!.findViewById<TextView>(R.id.tv_service).setOnClickListener {
            // If the fragment is detached, activity is null, so no dialog is created and the tap
            // does nothing.
            val dialog = activity?.let { AlertDialog(it) }
            dialog?.setData(6)
            dialog?.show()

        }

        // 优惠券
        view!!.findViewById<RelativeLayout>(R.id.rl_coupon).setOnClickListener {
            activity?.startActivityWithData(VipSendActivity::class.java)
        }

        view!!.findViewById<RelativeLayout>(R.id.rl_history).setOnClickListener {
            activity?.startActivityWithData(RecordActivity::class.java)
        }

        // 设置
        view!!.findViewById<RelativeLayout>(R.id.rl_setting).setOnClickListener {
            activity?.startActivityWithData(SettingActivity::class.java)
        }


        view!!.findViewById<RelativeLayout>(R.id.rl_prize).setOnClickListener {
            activity?.startActivityWithData(PrizeActivity::class.java)
        }

        view!!.findViewById<RelativeLayout>(R.id.rl_vip).setOnClickListener {

            activity?.startActivityWithData(VipPageActivity::class.java)
        }
    }

    @SuppressLint("CheckResult")
    override fun registerEvent() {
        // bindUntilEvent disposes the subscription at DESTROY_VIEW, so no handler calls view!!
        // after the view is gone; observeOn keeps the view updates on the main thread.
        RxBus.instance.observeEvent(RxEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Any> {
                override fun accept(o: Any) {
                    handleEvent(o as RxEvent)
                }

                private fun handleEvent(event: RxEvent) {
                    when (event.code) {
                        1002 -> refreshInfo()

                        1026 -> updateVoucherCount()

                        // dialog callback; type 6 is the service phone dialog
                        1020 -> {
                            // If data is not an Int, this cast throws; RxJava then passes the
                            // exception to the error consumer below, and the subscription ends.
                            val type = event.data as Int
                            if (type == 6) {
                                activity?.callPhone()
                            }
                        }
                    }
                }
            }, Consumer<Throwable> {
                it.printStackTrace()
            })
    }

    /**
     * Updates only the voucher count label and leaves the service phone as it was; event 1026 uses
     * this, while event 1002 refreshes both labels.
     */
    private fun updateVoucherCount() {
        view!!.findViewById<TextView>(R.id.tv_number).text = String.format(getString(R.string.number_voucher),
            mManager.homeSetting?.voucherCount)
    }

}
