/*
 * Shows a self-service wash order from launch to its end. launchWithHome packs the order, the
 * combo and a home flag into the intent and sets the shared running flag; init reads them back to
 * build the screen. With home false the page blinks and waits for bus event 1020, which calls
 * start to switch to the washing state; with home true it opens straight in that state. Ending
 * takes two taps on the end button, and the second one sends the finish request to the presenter.
 * Bus event 1007 then picks a finish view or closes the page according to its sub type.
 */
package com.quadaren.xiche.wxapi.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.quadaren.xiche.R
import com.quadaren.xiche.wxapi.base.BaseActivity
import com.quadaren.xiche.wxapi.bean.response.ComboBean
import com.quadaren.xiche.wxapi.bean.response.SelfOrderBean
import com.quadaren.xiche.wxapi.bean.response.UserLoopBean
import com.quadaren.xiche.wxapi.event.RxEvent
import com.quadaren.xiche.wxapi.presenter.SelfWashShowPagePresenter
import com.quadaren.xiche.wxapi.ui.dialog.AlertDialog
import com.quadaren.xiche.wxapi.ui.dialog.LoadingDialog
import com.quadaren.xiche.wxapi.ui.iview.ISelfWashShowPageView
import com.quadaren.xiche.wxapi.util.AmountUtils
import com.quadaren.xiche.wxapi.util.AppUtils
import com.quadaren.xiche.wxapi.util.EventUtils
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.ToastUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_self_wash_show_page.*

class SelfWashShowPageActivity : BaseActivity(), ISelfWashShowPageView {

  // True between the first tap on the end button and either the cancel button or the second tap;
  // handleOverClick uses it to choose between arming and sending the finish request.
  private var confirming = false
  // Set in init from the intent extras, so onOrderRefresh must not run before init.
  private lateinit var orderBean: SelfOrderBean
  // Assigned only in showLoading, which is why dismissLoading checks isInitialized first.
  private lateinit var loadingDialog: LoadingDialog
  private lateinit var pagePresenter: SelfWashShowPagePresenter

  companion object {
    /**
     * A single flag shared by every instance: launchWithHome sets it to true and each onDestroy
     * sets it back to false.
     */
    private var running = false

    fun isRunning(): Boolean {
      return running
    }

    fun setRunning(running: Boolean) {
      this.running = running
    }

    /**
     * Passes home as false, so the page opens in the blinking waiting state with the 30-second
     * auto-close.
     */
    fun launch(context: Activity, orderBean: SelfOrderBean, comboBean: ComboBean) {
      launchWithHome(context, orderBean, comboBean, false)
    }

    fun launchWithHome(context: Activity,
                       orderBean: SelfOrderBean,
                       comboBean: ComboBean,
                       home: Boolean) {
      // Set before startActivity, so isRunning reports true even before the new activity is
      // created.
      setRunning(true)
      val intent = Intent(context, SelfWashShowPageActivity::class.java)
      val b = Bundle()
      // These keys must match the ones init reads back.
      b.putSerializable("orderBean", orderBean)
      b.putSerializable("comboBean", comboBean)
      b.putBoolean("home", home)
      intent.putExtras(b)
      context.overridePendingTransition(R.anim.anim_splash_out, R.anim.anim_hold)
      context.startActivity(intent)
    }
  }

  override fun init() {
    registerEvent()
    setContentView(R.layout.activity_self_wash_show_page)
    setStatusBarMode(false, R.color.wash)
    pagePresenter = SelfWashShowPagePresenter(this)
    // The `!!` throws if the page is started without extras, so launchWithHome is the entry point
    // that supplies them.
    val serializable = intent.extras!!.getSerializable("orderBean")
    orderBean = serializable as SelfOrderBean
    val combo = intent.extras!!.getSerializable("comboBean")
    val comboBean = combo as ComboBean
    val home = intent.extras!!.getBoolean("home")
    // A home launch skips the waiting phase by showing the washing status, the washing controls
    // and the tech link, and by hiding the start animation.
    if (home) {
      tv_self_wash_status.textSize = 52f
      tv_self_wash_status.text = getString(R.string.washing_)
      tv_self_wash_status.setTextColor(resources.getColor(R.color.started))
      rl_washing.visibility = View.VISIBLE
      tv_tech.visibility = View.VISIBLE
      lav_start.visibility = View.GONE
    } else {
      blinkViews(v_root, view_status_bar_place)
      // After 30 * 1000 = 30000 ms, the page closes itself if lav_start is still visible. Both
      // start() and sub type 5 of event 1007 hide lav_start, which prevents this close.
      v_root.postDelayed({
        if (lav_start.visibility == View.VISIBLE) {
          finish()
        }
      }, 30 * 1000)
    }
    // Combo types other than 1 and 2 leave the description texts as they are in the layout.
    val type = comboBean?.type ?: 0
    combo_item_tv.text = comboBean.name
    if (type == 1) {
      item_quick_wash_root.visibility = View.GONE
      // Dividing by a Float gives a decimal result: a price of 1250 shows as "12.5" and a price of
      // 1000 shows as "10.0", each followed by R.string.y.
      val price = comboBean.price / 100.toFloat()
      combo_tv_des.text = "$price${getString(R.string.y)}  ${comboBean.duration}${getString(R.string.m)}"
    } else if (type == 2) {
      val price = comboBean.price / 100.toFloat()
      combo_tv_des.text = "$price${getString(R.string.y)}  ${getString(R.string.m_)}${getString(R.string.m)}"
      item_quick_wash_root.visibility = View.VISIBLE
      // The span runs from the end of the "more" text to the end of the prefix, so it covers the
      // minute digits only. For example, a 2-character "more" text with 15 minutes gives a span
      // from 2 to 4.
      val prefix = "${getString(R.string.more)}${orderBean.minute.minutes}"
      val des = "$prefix${getString(R.string.m)}"
      // Highlight only the minutes, not the trailing unit
      val result = AppUtils.buildSpannable(
          null,
          text = des,
          relativeSize = 1.toDouble(),
          start = getString(R.string.more).length,
          end = prefix.length,
          color = resources.getColor(R.color.more),
          style = 0
      )
      tv_more.text = result
    }
    tv_recharge.visibility = View.GONE
    rl_over.setOnClickListener {
      handleOverClick(orderBean)
    }
    // Undoes the arming done by handleOverClick: it clears confirming, restores the label, slides
    // btn_over back to 0 and shrinks rl_over back.
    btn_cancel.setOnClickListener {
      rl_over.clearAnimation()
      btn_cancel.clearAnimation()
      confirming = false
      btn_over.text = getString(R.string.over)
      btn_over.animate().translationX(0F).setDuration(300).start()
      rl_over.setBackgroundResource(R.drawable.selector_home)
      val anim = AnimationUtils.loadAnimation(this@SelfWashShowPageActivity, R.anim.anim_scale_back)
      rl_over.startAnimation(anim)
      val cancel = AnimationUtils.loadAnimation(this@SelfWashShowPageActivity, R.anim.anim_scale_gone)
      btn_cancel.startAnimation(cancel)
      // btn_cancel is hidden after the same 300 ms that btn_over takes to slide back.
      btn_cancel.postDelayed({
        btn_cancel.clearAnimation()
        btn_cancel.visibility = View.GONE
      }, 300)
    }
    btn_home.setOnClickListener {
      finish()
    }
    tv_tech.setOnClickListener {
      TeachActivity.start(this)
    }
  }

  // Alternates fade-down and fade-up until the started animation has been shown
  private fun blinkViews(vararg views: View) {
    // Both views share these two Animation objects, and the listeners chain them. When the
    // fade-down ends, the fade-up starts; when the fade-up ends, the fade-down restarts only while
    // iv_started is GONE. Only views[0] and views[1] are used, so at least two views must be
    // passed.
    val visiable = AnimationUtils.loadAnimation(this@SelfWashShowPageActivity, R.anim.anim_alpha_dowm)
    val gone = AnimationUtils.loadAnimation(this@SelfWashShowPageActivity, R.anim.anim_alpha_up)
    visiable.setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationRepeat(animation: Animation?) {
      }

      override fun onAnimationEnd(animation: Animation?) {
        views[0].startAnimation(gone)
        views[1].startAnimation(gone)
      }

      override fun onAnimationStart(animation: Animation?) {
      }
    })

    gone.setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationRepeat(animation: Animation?) {
      }

      override fun onAnimationEnd(animation: Animation?) {
        // Once start() makes iv_started visible, the next fade-up that ends does not restart the
        // loop.
        if (iv_started.visibility == View.GONE) {
          views[0].startAnimation(visiable)
          views[1].startAnimation(visiable)
        }
      }

      override fun onAnimationStart(animation: Animation?) {
      }
    })
    views[0].startAnimation(visiable)
    views[1].startAnimation(visiable)
  }

  // First tap asks for confirmation, the second one ends the wash
  private fun handleOverClick(bean: SelfOrderBean) {
    // Taps are ignored until the washing controls are visible, which happens either on a home
    // launch or 1000 ms after start().
    if (rl_washing.visibility == View.GONE) {
      return
    }
    if (confirming) {
      rl_over.clearAnimation()
      btn_over.clearAnimation()
      btn_cancel.clearAnimation()
      btn_over.visibility = View.GONE
      btn_cancel.visibility = View.GONE
      rl_over.visibility = View.GONE
      // Closes the timing event that start() opened with true.
      EventUtils.trackTimingEvent("", false)

      // The end controls are hidden before the request is sent, so the request cannot be sent
      // twice. A failure comes back through showFinishFailed, which dismisses the loading dialog
      // and shows a toast.
      pagePresenter.fetchFinishSelfWash(bean.order_id)
      showLoading(getString(R.string.end_washing))
    } else {
      // The first tap slides btn_over 60 dp to the left, turns the background red and reveals the
      // cancel button.
      confirming = true
      btn_over.text = getString(R.string.confirm_over)
      btn_over.animate().translationX(AppUtils.dpToPx(-60)).setDuration(300).start()
      rl_over.setBackgroundResource(R.drawable.selector_red)
      val anim = AnimationUtils.loadAnimation(this@SelfWashShowPageActivity, R.anim.anim_scale)
      rl_over.startAnimation(anim)
      btn_cancel.visibility = View.VISIBLE
      val cancel = AnimationUtils.loadAnimation(this@SelfWashShowPageActivity, R.anim.anim_scale_visble)
      btn_cancel.startAnimation(cancel)
    }
  }

  // Acts exactly like a tap on the end button: it arms the confirmation, or sends the finish
  // request if the confirmation is already armed.
  fun onOrderRefresh() {
    handleOverClick(orderBean)
  }

  override fun onDestroy() {
    super.onDestroy()
    setRunning(false)
    // Stops bus deliveries after the views are destroyed; event is the Disposable stored by
    // registerEvent.
    event?.dispose()
  }

  // Swaps the washing layout for the finish layout. The balance is formatted by AmountUtils, while
  // the minutes are shown as a raw number.
  private fun showFinishView(userLoopBean: UserLoopBean) {
    dismissLoading()
    btn_home.visibility = View.VISIBLE
    btn_over.visibility = View.GONE
    rl_wash_finish_rootview.visibility = View.VISIBLE
    ll_root.visibility = View.GONE
    // When minute is null, the finish texts keep their layout values.
    if (userLoopBean.minute != null) {
      tv_wash_finish_spend.text = AmountUtils.formatAmount(userLoopBean.minute.balance.toLong())
      tv_wash_finish_time.text = userLoopBean.minute.minutes.toString()
    }
  }

  private fun showFinishScreen(userLoopBean: UserLoopBean) {
    dismissLoading()
    btn_home.visibility = View.VISIBLE
    btn_over.visibility = View.GONE
    rl_wash_finish_rootview.visibility = View.VISIBLE
    ll_root.visibility = View.GONE
    if (userLoopBean.minute != null) {
      tv_wash_finish_spend.text = AmountUtils.formatAmount(userLoopBean.minute.balance.toLong())
      tv_wash_finish_time.text = userLoopBean.minute.minutes.toString()
    }
  }

  // Same as showFinishView, except that it also hides both combo item views.
  private fun showQuickFinish(userLoopBean: UserLoopBean) {
    dismissLoading()
    item_quick_wash_root.visibility = View.GONE
    item_combo_wash.visibility = View.GONE
    btn_home.visibility = View.VISIBLE
    btn_over.visibility = View.GONE
    rl_wash_finish_rootview.visibility = View.VISIBLE
    ll_root.visibility = View.GONE
    if (userLoopBean.minute != null) {
      tv_wash_finish_spend.text = AmountUtils.formatAmount(userLoopBean.minute.balance.toLong())
      tv_wash_finish_time.text = userLoopBean.minute.minutes.toString()
    }
  }

  // Moves from the waiting state to "started", then after 1000 ms to "washing". The washing
  // controls, and with them the end button, become usable only after that delay.
  private fun start() {
    EventUtils.trackTimingEvent("", true)
    // Only v_root's animation is cleared here; the blink loop itself stops because iv_started is
    // now visible.
    v_root.clearAnimation()
    lav_start.visibility = View.GONE
    iv_started.visibility = View.VISIBLE
    iv_started.playAnimation()
    tv_self_wash_status.textSize = 52f
    tv_self_wash_status.text = getString(R.string.started)
    tv_self_wash_status.setTextColor(resources.getColor(R.color.started))
    tv_self_wash_status.postDelayed(Runnable {
      iv_started.visibility = View.GONE
      tv_self_wash_status.text = getString(R.string.washing_)
      tv_tech.visibility = View.VISIBLE
      rl_washing.visibility = View.VISIBLE
    }, 1000)
  }

  private fun showLoading(msg: String) {
    // The reference is kept so that dismissLoading can close this dialog later.
    loadingDialog = LoadingDialog.showDialog(this, msg)
  }

  // The machine can end the wash without the user's "end", so no loading dialog was shown.
  private fun dismissLoading() {
    if (::loadingDialog.isInitialized) loadingDialog.dismiss()
  }

  override fun showFinishFailed() {
    dismissLoading()
    ToastUtils.showToast(getString(R.string.end_error))
  }

  override fun showWashFinished() {
  }

  private fun registerEvent() {
    // onSubscribe stores the Disposable in event for onDestroy. Because onError is empty, an error
    // ends the stream quietly and no further events arrive.
    RxBus.observeEvent(RxEvent::class.java).subscribe(object : Observer<Any> {

      override fun onSubscribe(d: Disposable) {
        event = d
      }

      override fun onError(e: Throwable) {
      }

      override fun onNext(t: Any) {
        val rxEvent: RxEvent = t as RxEvent
        when (rxEvent.code) {
          // Switches the page from the waiting state to the washing state.
          1020 -> {
            start()
          }
          // Reads the event's object as a UserLoopBean. Sub types 1 to 5 are handled, and any
          // other value is ignored.
          1007 -> {
            val any = rxEvent.`object`
            val userLoopBean = any as UserLoopBean
            if (userLoopBean.loop_type_4_sub_type == 1) {
              showFinishView(userLoopBean)
            } else if (userLoopBean.loop_type_4_sub_type == 2) {
              showFinishScreen(userLoopBean)
            } else if (userLoopBean.loop_type_4_sub_type == 3) {
              showQuickFinish(userLoopBean)
            } else if (userLoopBean.loop_type_4_sub_type == 4) {
              finish()
            } else if (userLoopBean.loop_type_4_sub_type == 5) {
              // Hiding lav_start also stops the 30-second auto-close from finishing the page
              // behind the dialog.
              lav_start.visibility = View.GONE
              val alertDialog = AlertDialog(this@SelfWashShowPageActivity)
              alertDialog.setData(2)
              alertDialog.show()
            }
          }
          // Shows the alert with data 1, unlike sub type 5, which uses data 2.
          1019 -> {
            val alertDialog = AlertDialog(this@SelfWashShowPageActivity)
            alertDialog.setData(1)
            alertDialog.show()
          }
          // Closes the page without a finish view.
          1025 -> {
            finish()
          }
        }
      }

      override fun onComplete() {
      }
    })
  }
}
