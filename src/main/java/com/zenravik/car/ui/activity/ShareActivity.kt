/*
 * Shows an invite-reward screen. init sets the layout, injects the presenter, sizes the banner
 * image, wires the click handlers, then asks the presenter for invite data. The presenter answers
 * through the IBaseView callbacks, and suc fills three text views from an Invite. onDestroy passes
 * teardown on to the presenter.
 */
package com.zenravik.car.ui.activity

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenravik.car.R
import com.zenravik.car.base.BaseActivity
import com.zenravik.car.bean.response.Invite
import com.zenravik.car.presenter.SharePresenter
import com.zenravik.car.ui.dialog.AlertDialog
import com.zenravik.car.ui.dialog.ShareDialog
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.formatAmountCents
import com.zenravik.car.util.injectActivity
import javax.inject.Inject

/**
 * 分享赚钱
 */
class ShareActivity : BaseActivity(), IBaseView {


    @Inject
    lateinit var mPresenter: SharePresenter

    override fun init() {
        setContentView(R.layout.activity_share)

        setStatusBar(false, R.color.share)

        // This must run before mPresenter is read at the requestInvite call, or the lateinit
        // property throws.
        injectActivity(this)

        var layoutParams =
            findViewById<ImageView>(R.id.bg_share).getLayoutParams()
        layoutParams.width = AppUtils.screenWidth
        // Keeps a 375:287 width-to-height ratio with integer division. For example, a
        // 1080-pixel-wide screen gives 1080*287/375 = 826.
        layoutParams.height = (AppUtils.screenWidth * 287) / 375
        findViewById<ImageView>(R.id.bg_share).setLayoutParams(layoutParams)

        click()

        mPresenter.requestInvite()
    }

    //点击事件
    private fun click() {
        findViewById<TextView>(R.id.tv_share).setOnClickListener {
            AppUtils.shareWashMiniProgram()
        }

        findViewById<TextView>(R.id.tv_face).setOnClickListener {
            ShareDialog(this).run {
                show()
            }
        }

        findViewById<RelativeLayout>(R.id.rl_more).setOnClickListener {
            AlertDialog(this).run {
                setData(11)
                show()
            }
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

    }

    override fun fail() {

    }

    override fun suc(data: Any) {
        // The cast throws ClassCastException if the presenter delivers anything other than an
        // Invite.
        data as Invite
        // Shows twice the invited count, so 3 invitees display "6".
        findViewById<TextView>(R.id.tv_money).setText(
            (data.invitedPersonCount * 2).toString()
        )
        findViewById<TextView>(R.id.tv_total).setText(
            "${formatAmountCents(data.recivedAmount)}"
        )
        findViewById<TextView>(R.id.tv_person).setText(
            "${
                data.invitedPersonCount
            }".toString()
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestroy()
    }


}
