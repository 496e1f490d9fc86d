/*
 * Edits the phone number kept in DataManager's setting. The field is pre-filled from
 * userInfo.phone, and confirm saves it back and posts event 1029 before closing.
 */
package com.zenravik.car.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import com.zenravik.car.R
import com.zenravik.car.bean.response.Setting
import com.zenravik.car.event.RxEvent
import com.zenravik.car.manager.DataManager
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.injectDialog
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.ToastUtils
import com.zenravik.car.util.stripSpaces
import kotlinx.android.synthetic.main.dialog_edit_phone.*
import javax.inject.Inject

class PhoneDialog(context: Activity) : Dialog(context, R.style.Dialog_Fullscreen), IBaseView {
    @Inject
    lateinit var mManager:DataManager
    init {
        setCanceledOnTouchOutside(true)
        window!!.setGravity(Gravity.CENTER)
        window.setWindowAnimations(R.style.normal)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here, before mManager is first read below.
        injectDialog(this)
        setContentView(R.layout.dialog_edit_phone)
        et_phone.setText(mManager.userInfo.phone)
        tv_confirm.setOnClickListener {
            val setting:Setting = mManager.setting
            // Spaces are ignored only for the length check: "138 0000 0000" counts as 11 and
            // passes, and the stored value keeps its spaces.
            if (et_phone.text.toString().stripSpaces().length==11) {
                setting.phone = et_phone.text.toString()
                mManager.setSetting(setting)
                RxBus.post(RxEvent(1029))
                dismiss()
            }else{

                // Any other length saves nothing and keeps the dialog open.
                ToastUtils.showToast("请重新输入手机号")
            }
        }
    }

}
