/*
 * Shows a full-screen, centered dialog holding a QR code that encodes the server's qrcode address
 * with the signed-in user's uid as promoterId. The DataManager is injected in onCreate, so the QR
 * image is built after injection.
 */
package com.zenravik.car.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.zenravik.car.R
import com.zenravik.car.api.Api
import com.zenravik.car.manager.DataManager
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.injectDialog
import javax.inject.Inject

class ShareDialog(context: Context) : Dialog(context, R.style.Dialog_Fullscreen), IBaseView {

    /**
     * Set only by injectDialog in onCreate; reading it earlier throws, because the property is
     * lateinit.
     */
    @Inject
    lateinit var mManager: DataManager

    init {
        this.setCanceledOnTouchOutside(true)
        this.window!!.let {
            it.setGravity(Gravity.CENTER)
            it.setWindowAnimations(R.style.normal)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before mManager is read below, and setContentView must run before findViewById.
        injectDialog(this)
        setContentView(R.layout.dialog_share)

        AppUtils.let {
            // QR code pointing to the share page with the current user as promoter
            val bitmap = CodeUtils.createImage(
                "${Api.baseUrl}/qrcode?promoterId=${mManager.userInfo.uid}",
                it.dpToPx(200).toInt(),
                it.dpToPx(200).toInt(),
                null
            )

            // The QR bitmap is square, with 200 dp converted to pixels for both width and height.
            findViewById<ImageView>(R.id.iv_code).setImageBitmap(bitmap)
        }
    }

}
