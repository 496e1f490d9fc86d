/*
 * Groups app-wide helpers that read from the application instance: screen size, dp conversion,
 * package name and version code. It also holds a request parameter wrapper that is built lazily
 * and cached for the process. Other helpers style a range of text, check whether one package is
 * installed and open the soft keyboard for an edit field. getParamWrap calls getPackageName and
 * getVersionCode only while building the wrapper the first time.
 */
package com.quadaren.xiche.wxapi.util

import android.app.Activity
import android.content.Context
import android.os.Environment
import android.text.Spanned
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.zenravik.car.base.App
import com.zenravik.car.bean.request.ParamWrap

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Properties

object AppUtils {

    /**
     * Volatile, so a thread that skips the lock in getParamWrap still sees a fully built wrapper
     * published by another thread.
     */
    @Volatile
    private var PARAM_WRAP: ParamWrap? = null

    /**
     * @param dp dp
     * @return 屏幕像素
     */
    fun dpToPx(dp: Int): Float {
        val metrics = App.instance.getResources().getDisplayMetrics()
        // applyDimension multiplies dp by the display density, so on a density of 2.0, 8 dp gives
        // 16.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics)
    }


    /**
     * 获取PARAM_WRAP
     *
     * @return PARAM_WRAP
     */
    fun getParamWrap(): ParamWrap? {
        // This fast path skips locking once the wrapper exists. The null check is repeated inside
        // the lock so that two threads racing on first use create only one instance.
        if (PARAM_WRAP != null) {
            return PARAM_WRAP;
        }
        synchronized(AppUtils::class.java) {
            if (PARAM_WRAP == null) {
                val packageName = getPackageName()
                val versionCode = getVersionCode()
                PARAM_WRAP = ParamWrap(packageName,versionCode, 3, "")
            }
        }
        return PARAM_WRAP
    }
    fun getPackageName(): String {
        return App.instance.getPackageName()
    }

    fun getVersionCode(): Int {
        return App.instance.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode
    }

    fun getScreenWidth(): Int {
        val metrics = App.instance.getResources().getDisplayMetrics()
        return metrics.widthPixels
    }

    fun getScreenHeight(): Int {
        val metrics = App.instance.getResources().getDisplayMetrics()
        return metrics.heightPixels
    }

    /**
     * 构建SpannableString
     *
     * @param spannableString spannableString
     * @param text            显示文案
     * @param relativeSize    RelativeSizeSpan
     * @param start           角标store
     * @param end             角标end
     * @param color           颜色
     * @param style           StyleSpan
     * @return spannableString
     */
    fun buildSpannable(spannableString: SpannableString?,
                       text: String, relativeSize: Double, start: Int, end: Int, color: Int, style: Int): SpannableString {
        var spannableString = spannableString
        // When a SpannableString is passed in, text is ignored and the spans are added to that
        // object, so callers can style several ranges in turn. start and end must lie within the
        // string's length.
        if (spannableString == null) {
            spannableString = SpannableString(text)
        }
        spannableString.setSpan(RelativeSizeSpan(relativeSize.toFloat()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)// 第一个一个参数Relative_Size是几倍大小
        spannableString.setSpan(StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)// 这个表示是否是粗体等等
        spannableString.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)// 这个表示颜色 ，第一个参数是一个颜色值
        return spannableString
    }



    /**
     * 检测微信是否已安装
     */
     fun isWeChatInstalled(): Boolean {
        val installedPackages = App.instance.packageManager.getInstalledPackages(0);
        if (installedPackages != null) {
            // Compares each installed package name with one exact name and returns at the first
            // match.
            for (packageInfo in installedPackages) {
                if (packageInfo.packageName == "com.tencent.mm") {
                    return true;
                }
            }
        }
        return false;
    }

    fun showKeyboard(activity: Activity, editText: EditText) {
        // The field is made focusable and given focus first, because the input method opens the
        // keyboard for the focused view.
        editText.setFocusable(true)
        editText.setFocusableInTouchMode(true)
        editText.requestFocus()
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(editText, 0)
    }


    class BuildProperties @Throws(IOException::class) private constructor() {

        private val properties: Properties

        /**
         * Loads build.prop from the system root directory during construction, and a read failure
         * surfaces as the declared IOException. Because the constructor is private, only code
         * inside this class can create an instance.
         */
        init {
            properties = Properties()
            properties.load(FileInputStream(File(Environment.getRootDirectory(), "build.prop")))
        }

        companion object
    }

}
