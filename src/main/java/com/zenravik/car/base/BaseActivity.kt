package com.zenravik.car.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.WindowManager
import com.google.gson.Gson
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.zenravik.car.manager.DataManager
import com.zenravik.car.util.runtimepermissions.PermissionsManager
import javax.inject.Inject

/**
 * Activity基类
 */
abstract class BaseActivity : RxAppCompatActivity() {

    @Inject
    lateinit var mManager: DataManager
    @Inject
    lateinit var json: Gson

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mManager and json are set before init, so every subclass can use them whether or not it
        // injects its presenter. init sets the content view.
        App.instance.appComponent.injectBaseActivity(this)
        init()
        initBundle(savedInstanceState)
        // Paired with removeActivity in onDestroy so the manager only holds live activities.
        mManager.addActivity(this)
    }

    abstract fun init()

    /**
     * Runs after init, so the views of the content layout exist.
     */
    open fun initBundle(savedInstanceState: Bundle?) {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
        mManager.removeActivity(this)
    }

    /**
     * color is a color resource id painted behind the status bar; 0 leaves the bar transparent
     * with the content drawn under it. isGrey asks for dark status bar icons.
     */
    fun setStatusBar(isGrey: Boolean, color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = if (color == 0) Color.TRANSPARENT else ContextCompat.getColor(this, color)
            var option = 0
            if (color == 0) {
                option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
            if (isGrey && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                option = option or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            window.decorView.systemUiVisibility = option
        }
    }
}
