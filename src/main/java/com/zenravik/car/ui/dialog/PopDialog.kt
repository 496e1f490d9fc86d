/*
 * Shows a centered popup whose image URL comes from the stored popup setting. Tapping the image
 * posts RxEvent code 1016 carrying whatever Banner loadData last stored, then closes the dialog.
 * The close icon only dismisses. onCreate injects DataManager before mManager is read for the
 * image.
 */
package com.zenravik.car.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import com.zenravik.car.R
import com.zenravik.car.base.App
import com.zenravik.car.bean.response.Banner
import com.zenravik.car.di.module.GlideApp
import com.zenravik.car.event.RxEvent
import com.zenravik.car.manager.DataManager
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.injectDialog
import kotlinx.android.synthetic.main.dialog_pop.*
import javax.inject.Inject

class PopDialog(context: Context) : Dialog(context, R.style.Dialog_Fullscreen), IBaseView {
    @Inject
    lateinit var mManager: DataManager

    private var banner : Banner? = null

    init {
        setCanceledOnTouchOutside(true)
        window!!.setGravity(Gravity.CENTER)
        window.setWindowAnimations(R.style.normal)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDialog(this)
        setContentView(R.layout.dialog_pop)

        iv_dismiss.setOnClickListener { dismiss() }

        iv_pop.setOnClickListener {
            // banner stays null unless loadData ran before this click, so the event may carry no
            // banner.
            RxBus.instance.post(RxEvent(1016, banner))
            dismiss()
        }

        // Glide is given the application instance, so the image request is not bound to the
        // dialog's own context.
        GlideApp.with(App.instance).load(mManager.setting.popup.image).dontAnimate().into(iv_pop)
    }

    fun loadData(banner : Banner){
        // Only stores the banner for the click event; the displayed image still comes from the
        // popup setting.
        this.banner = banner
    }

}
