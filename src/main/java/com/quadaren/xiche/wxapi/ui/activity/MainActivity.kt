/*
 * Hosts the main screen: it loads MainFragment, asks for any missing camera, storage and location
 * permissions, and starts the presenter's user polling and user-info request. Scans come back from
 * ScanActivity under request code 111. The parsed code id goes to MainPresenter.requestSelfHelp,
 * whose answer returns through showScanResult, showScanError or showScanFailed. RxBus events and
 * local MESSAGE_RECEIVED_ACTION broadcasts are handled while the activity lives, and a static flag
 * records whether it sits between onResume and onPause.
 */
package com.quadaren.xiche.wxapi.ui.activity

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import android.widget.Toast
import com.quadaren.xiche.R
import com.quadaren.xiche.wxapi.base.BaseActivity
import com.quadaren.xiche.wxapi.bean.request.UserInfo
import com.quadaren.xiche.wxapi.bean.response.ScanResultBean
import com.quadaren.xiche.wxapi.event.RxEvent
import com.quadaren.xiche.wxapi.manager.UserInfoManager
import com.quadaren.xiche.wxapi.presenter.MainPresenter
import com.quadaren.xiche.wxapi.setting.Constants
import com.quadaren.xiche.wxapi.ui.dialog.AlertDialog
import com.quadaren.xiche.wxapi.ui.dialog.ScanDialog
import com.quadaren.xiche.wxapi.ui.fragment.MainFragment
import com.quadaren.xiche.wxapi.ui.iview.IMainView
import com.quadaren.xiche.wxapi.util.EventUtils
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.ToastUtils
import com.zenravik.car.util.runtimepermissions.PermissionsManager
import com.zenravik.car.util.runtimepermissions.PermissionsResultAction
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class MainActivity : BaseActivity(), IMainView {
    /**
     * Code id from the last parsed scan, kept so showScanResult can pass it to SelfWashActivity
     * once the presenter answers.
     */
    private var scannedCode = 0
    lateinit var mPresenter: MainPresenter
    private val messageReceiver = MessageReceiver()


    /**
     * mPresenter must be assigned before fetchUserLoop and requestUserInfo, and the receiver
     * registered here is removed again in onDestroy.
     */
    override fun init() {
        setContentView(R.layout.activity_main)
        mPresenter = MainPresenter(this)
        loadRootFragment(R.id.fl_container, MainFragment.newInstance())
        val needPermission = arrayOf(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.VIBRATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)
        // The permission callbacks are empty, so init carries on the same way whether the user
        // grants or denies.
        if (!PermissionsManager.getInstance().hasAllPermissions(this, needPermission)) {
            requestPermission()
        }
        mPresenter.fetchUserLoop()
        mPresenter.requestUserInfo()
        registerEvent()
        registerMessageReceiver()
        // Posted after registerEvent has subscribed; this activity's own observer reacts only to
        // codes 1000 and 1024.
        RxBus.post(RxEvent(1001))

    }

    private fun registerMessageReceiver() {
        val filter = IntentFilter()
        filter.priority = 1000
        filter.addAction("MESSAGE_RECEIVED_ACTION")
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver)
    }

    private fun requestPermission() {
        PermissionsManager.getInstance().checkPermissions(this, object : PermissionsResultAction() {
            override fun onGranted() {
            }

            override fun onDenied(permission: String) {
            }
        })
    }

    companion object {
        /**
         * Shared by all instances: true from onResume until onPause, read through isForeground.
         */
        private var foreground = false
        var servicePhone = "400-000-0000"

        /**
         * A user is stored (signed in) when the stored user has a uid.
         */
        val isLoggedIn: Boolean
            get() = UserInfoManager.getInstance().userInfo.uid.isNotEmpty()

        fun isForeground(): Boolean {
            return foreground
        }

        fun setForeground(foreground: Boolean) {
            MainActivity.foreground = foreground
        }

        fun start(context: Activity) {
            val intent = Intent(context, MainActivity::class.java)
            context.overridePendingTransition(R.anim.anim_splash_out, R.anim.anim_hold)
            context.startActivity(intent)

        }
    }


    override fun onResume() {
        super.onResume()
        MainActivity.setForeground(true)
    }

    override fun onPause() {
        super.onPause()
        MainActivity.setForeground(false)
    }

    /**
     * Only request 111, the code ScanActivity.startForResult uses, is handled. resultCode is not
     * checked because ScanActivity sets RESULT_OK on both success and failure. Backing out gives
     * null data, which does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 111 && data != null) {
            val bundle = data.extras ?: return
            // result_type 1 means text was decoded and 2 means decoding failed; other values are
            // ignored.
            if (bundle.getInt("result_type") == 1) {
                val result = bundle.getString("result_string")
                // If the text is the mid prefix followed by 42, split gives an empty first part
                // and 42 second, so 42 is requested. Text without the prefix, or with no number
                // after it, throws and shows qr_code_error instead.
                try {
                    // the scanned text carries the code id after the prefix
                    scannedCode = result.split(Constants.getMidPrefix())[1].toInt()
                    mPresenter.requestSelfHelp(scannedCode)
                } catch (ignored: Exception) {
                    val err = getString(R.string.qr_code_error)
                    ToastUtils.showToast(err)
                }

            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(this, getString(R.string.qr_code_error), Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun showScanError(errorType: Int) {
        val dialog = ScanDialog(this)
        dialog.setData(errorType)
        dialog.show()
    }

    /**
     * The two when blocks run one after the other, so a status dialog and the use_status outcome
     * can both happen for one result. Status values other than 2 and 3, and use_status values
     * other than 0 and 1, show nothing.
     */
    override fun showScanResult(scanResultBean: ScanResultBean) {
        when(scanResultBean.status){
            2 -> ScanDialog(this).show()
            3 -> {
                val dialog = ScanDialog(this)
                dialog.setData(1)
                dialog.show()
            }
        }
        when(scanResultBean.use_status){
            0 -> SelfWashActivity.start(this, scanResultBean, scannedCode)
            1 -> {
                val dialog = ScanDialog(this)
                dialog.setData(2)
                dialog.show()
            }
        }
    }

    override fun showScanFailed() {
        val err = resources.getString(R.string.m_error)
        ToastUtils.showToast(err)
    }

    override fun showUserInfoFailed() {

    }

    override fun showLoopFailed() {

    }

    /**
     * Only announces the new user info as event 1002; the UserInfo argument is not read here.
     */
    override fun showUserInfo(userinfo: UserInfo) {
        RxBus.post(RxEvent(1002))
    }

    private fun registerEvent() {
        RxBus.observeEvent(RxEvent::class.java)
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                    event = d
                }

                // The cast assumes every item on this stream is an RxEvent, as asked of
                // observeEvent.
                override fun onNext(t: Any) {
                    val rxEvent = t as RxEvent
                    when (rxEvent.code) {
                        1000 -> {
                            val dialog = AlertDialog(this@MainActivity)
                            // For code 1000 the event object must be an Int; it follows the fixed
                            // 4 in AlertDialog.setData.
                            dialog.setData(*intArrayOf(4, rxEvent.`object` as Int))
                            dialog.show()
                        }
                        1024 -> {
                            AssistWashActivity.start(this@MainActivity)
                            EventUtils.write("AgencyPage")
                        }
                    }
                }

                override fun onError(t: Throwable) {
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * Toasts the message extra of a local broadcast as "message : " plus the text and a newline; a
     * missing extra shows as null.
     */
    inner class MessageReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("MESSAGE_RECEIVED_ACTION" == intent.action) {
                var messge = ""
                val msg = intent.getStringExtra("message")
                messge += "message : " + msg + "\n"
                ToastUtils.showToast(messge)
            }
        }
    }
}
