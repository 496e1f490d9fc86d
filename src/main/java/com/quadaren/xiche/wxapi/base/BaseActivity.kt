/*
 * Base activity that places every screen inside a shared status-bar wrapper layout. onCreate sets
 * the wrapper, sizes and styles its status-bar placeholder, runs the subclass's init, and
 * registers the activity with UserInfoManager; onDestroy undoes the registration. The overridden
 * setContentView adds subclass layouts into the wrapper's content frame. Status bar styling
 * combines system UI flags with reflection on vendor window flags, and view lookups go through a
 * per-activity cache.
 */
package com.quadaren.xiche.wxapi.base

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout

import com.quadaren.xiche.R
import com.quadaren.xiche.wxapi.manager.UserInfoManager
import com.tencent.wxop.stat.StatService

import io.reactivex.disposables.Disposable

import me.yokeyword.fragmentation.SupportActivity
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * Activity基类
 */


abstract class BaseActivity : SupportActivity() {

    private var viewCache: HashMap<Int, View>? = null
    /**
     * onDestroy disposes this if a subclass has assigned it.
     */
    protected lateinit var event: Disposable

    /**
     * Looks up the platform dimen by name; if it is absent, getIdentifier returns 0 and the height
     * stays 0, collapsing the placeholder.
     */
    private fun getStatusBarHeight(): Int {
        /**
         * 获取状态栏高度
         */
        var statusBarHeight = 0;
        //获取status_bar_height资源的ID
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        return statusBarHeight
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Calls the superclass directly, because the override below looks up the content frame,
        // which exists only once this wrapper layout is set.
        super.setContentView(R.layout.activity_compat_status_bar)
        // Runs before init, so a subclass can call setStatusBarMode from init and replace the
        // white default set here.
        initStatusBar()
        init()
        UserInfoManager.getInstance().addActivity(this)
    }

    private fun initStatusBar() {
        applyStatusBarCompat(this)
        // Sizing the placeholder to the status bar keeps content from being drawn under the bar
        // once the layout extends beneath it.
        val params = findViewCached<View>(R.id.view_status_bar_place).layoutParams
        params.height = getStatusBarHeight()
        findViewCached<View>(R.id.view_status_bar_place).layoutParams = params
        setStatusBarMode(true, R.color.common_white)
    }

    override fun setContentView(@LayoutRes layoutResID: Int) {
        // Inflated with no parent, so the root's layout_ attributes are dropped; each call adds
        // another child rather than replacing the previous one.
        val view = LayoutInflater.from(this).inflate(layoutResID, null)
        findViewCached<FrameLayout>(R.id.frame_layout_content_place).addView(view)
    }

    abstract fun init()

    override fun onDestroy() {
        super.onDestroy()
        // event is lateinit, so this check stops subclasses that never subscribe from throwing
        // here.
        if (::event.isInitialized) event.dispose()
        UserInfoManager.getInstance().removeActivity(this)
    }

    override fun onResume() {
        super.onResume()
        StatService.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        StatService.onPause(this)
    }

    /**
     * color is a color resource id, with 0 meaning none. On M and up with a color, icons follow
     * isDarkMode and the placeholder takes the color. Otherwise icons are set light, and the
     * placeholder shows only on Lollipop or later with a non-zero color other than common_white:
     * API 22 with common_white hides it, and API 22 with another color shows it tinted.
     */
    protected fun setStatusBarMode(isDarkMode: Boolean, color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && color != 0) {
            //移动设备状态栏 适配
            makeStatusBarTransparent()
            setStatusBarDarkMode(isDarkMode)
            setStatusBarColor(color)

        } else {
            setStatusBarDarkMode(false)
            if (color == R.color.common_white || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                //隐藏占位view
                findViewCached<View>(R.id.view_status_bar_place).visibility = View.GONE
            } else {
                makeStatusBarTransparent()
                if (color == 0) {
                    findViewCached<View>(R.id.view_status_bar_place).visibility = View.GONE
                } else {
                    setStatusBarColor(color)
                    findViewCached<View>(R.id.view_status_bar_place).visibility = View.VISIBLE
                }
            }
        }
    }


    //设置状态栏透明
    private fun makeStatusBarTransparent() {
        // On Lollipop and up, the layout extends under a transparent bar whose background the
        // window draws. On KitKat only the translucent flag is used, and older versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            window.statusBarColor = Color.TRANSPARENT//设置透明
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        }
    }

    private fun setStatusBarColor(color: Int) {
        // Returns early when the current layout has no placeholder view.
        if (findViewCached<View>(R.id.view_status_bar_place) == null) {
            return
        }
        findViewCached<View>(R.id.view_status_bar_place).setBackgroundColor(resources.getColor(color))
    }

    /**
     * Tries MIUI and then Meizu flags through reflection, each in its own try so that a missing
     * class or field is skipped silently, then the platform light-status-bar flag on M and up.
     */
    private fun setStatusBarDarkMode(isDarkMode: Boolean) {
        //小米手机
        try {
            val window = window
            val clazz = window.javaClass
            val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
            val darkModeFlag = field.getInt(layoutParams)
            val setExtraFlags = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            if (isDarkMode) {
                //状态栏黑色字体
                setExtraFlags.invoke(window, darkModeFlag, darkModeFlag)
            } else {
                //清除黑色字体
                setExtraFlags.invoke(window, 0, darkModeFlag)
            }
        } catch (ignored: Exception) {

        }

        //魅族手机
        try {
            val window = window
            val lp = window.attributes
            val darkFlag = WindowManager.LayoutParams::class.java
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
            val meizuFlags = WindowManager.LayoutParams::class.java
                    .getDeclaredField("flags")
            darkFlag.isAccessible = true
            meizuFlags.isAccessible = true
            val bit = darkFlag.getInt(null)
            var value = meizuFlags.getInt(lp)
            // Sets or clears only the dark-icon bit. For example, flags 0b0110 with bit 0b0010
            // become 0b0100 when clearing and stay 0b0110 when setting.
            value = if (isDarkMode) value or bit else value and bit.inv()
            meizuFlags.setInt(lp, value)
            // Reassigning the attributes is what applies the changed flags to the window.
            window.attributes = lp
        } catch (ignored: Exception) {

        }

        //android 6.0+系统
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isDarkMode) {
            // Runs only for dark mode; the assignment replaces every existing system UI flag,
            // including LAYOUT_STABLE.
            val window = window
            val decorView = window.decorView
            //内容延伸到状态栏下，并使用深色状态栏图标
            val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            decorView.systemUiVisibility = option
        }
    }

    //设置状态栏透明
    private fun applyStatusBarCompat(mActivity: Activity) {
        // On M and up, content lays out under a transparent status bar, and the placeholder stays
        // visible to pad it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val window = mActivity.window
                val decorView = window.decorView
                val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                decorView.systemUiVisibility = option
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
            } else {
                findViewCached<View>(R.id.view_status_bar_place).visibility = View.GONE
                val window = mActivity.window
                val attributes = window.attributes
                val flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                attributes.flags = attributes.flags or flagTranslucentStatus
                window.attributes = attributes
            }

        } else {
            // Below M the placeholder starts hidden; setStatusBarMode can show it again on
            // Lollipop and Lollipop MR1.
            findViewCached<View>(R.id.view_status_bar_place).visibility = View.GONE
        }
    }


    /**
     * 为EditText添加文本监听：第一个函数在文本变化后回调，第二个函数（可选）在文本变化时回调
     */
    fun EditText.afterTextChanged(vararg afterTextChanged: (String) -> Unit) {
        // At least one function must be passed, since index 0 is read unconditionally; any
        // functions after the second are ignored. The string template turns a null Editable into
        // the text "null".
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                afterTextChanged[0]("$s")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (afterTextChanged.size > 1) afterTextChanged[1]("$s")
            }

        })
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return DefaultHorizontalAnimator()
    }

    /**
     * Creates the map on first use and caches each view it finds; a missing id is searched again
     * on the next call. Cached views are kept for the activity's lifetime. The cast is unchecked,
     * so a wrong T fails at the call site.
     */
    fun <T : View> findViewCached(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = this.findViewById(id)
            viewCache!![id] = view
        }
        return view as T
    }
}
