/*
 * Lets the user edit a phone number and a plate number, then saves them locally and syncs them
 * through AgentPresenter. init sets the layout and title, injects dependencies before any click
 * can reach mPresenter, wires the listeners, and prefills the fields from mManager.setting. On
 * save, the phone must have 11 characters after spaces are removed. Both values are then written
 * into the settings, stored with setSetting, and phoneSetting is called. suc shows a toast and
 * closes the screen.
 */
package com.zenravik.car.ui.activity

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zenravik.car.R
import com.zenravik.car.base.BaseActivity
import com.zenravik.car.presenter.AgentPresenter
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.ToastUtils
import com.zenravik.car.util.bindPhoneFormatter
import com.zenravik.car.util.getTextWithoutSpaces
import com.zenravik.car.util.injectActivity
import com.zenravik.car.util.stripSpaces
import javax.inject.Inject

class AgentActivity : BaseActivity(),IBaseView {

    @Inject
    lateinit var mPresenter : AgentPresenter

    override fun init() {
        setContentView(R.layout.activity_agent)
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.agent_setting)
        injectActivity(this)
        click()
        fillInputs()
    }

    private fun fillInputs() {
        val settings = mManager.setting
        // prefer the saved phone, fall back to the account's phone
        val phone = if (settings.phone.isNotEmpty()) {
            settings.phone
        } else mManager.userInfo.phone
        findViewById<EditText>(R.id.et_phone).setText(phone)
        var plateNumber = ""
        // Only the first plate is shown; a null or empty list leaves the field blank.
        if (settings != null && settings.plateNumber != null && settings.plateNumber.size > 0) {
            plateNumber = settings.plateNumber[0]
        }
        findViewById<EditText>(R.id.et_car).setText(plateNumber)
    }

    private fun click() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            val settings = mManager.setting
            // The length is counted after spaces are stripped, so the spaces added by
            // bindPhoneFormatter do not count toward the 11.
            if (findViewById<EditText>(R.id.et_phone).getTextWithoutSpaces().length != 11) {
                ToastUtils.instance.showToast("请重新输入手机号")
                return@setOnClickListener
            }
            settings.phone = findViewById<EditText>(R.id.et_phone).getTextWithoutSpaces()
            if (settings.plateNumber == null) {
                settings.plateNumber = ArrayList()
            }
            // Each save inserts at index 0 and keeps the older entries behind it, so the list
            // grows by one per save and index 0, which fillInputs shows, is the latest plate. The
            // plate text is not validated and may be empty.
            settings.plateNumber.add(0, findViewById<EditText>(R.id.et_car).text.toString())
            mManager.setSetting(settings)
            mPresenter.phoneSetting()
        }
        // The save button is enabled only while the stripped text has 11 characters, updated on
        // each change reported by the formatter. The click handler still rechecks the length.
        findViewById<EditText>(R.id.et_phone).bindPhoneFormatter {
            findViewById<TextView>(R.id.tv_save).isEnabled = it.stripSpaces().length == 11
        }
    }

    override fun suc() { //    表示同步完成
        // Runs as the IBaseView success callback, shows the saved message, and closes the screen.
        ToastUtils.instance.showToast(getString(R.string.save_suc))
        finish()
    }

    override fun onBackPressed() {
        back()
    }

    private fun back(){
        finish()
    }

}
