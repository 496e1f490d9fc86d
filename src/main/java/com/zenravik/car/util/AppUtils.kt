/*
 * Groups app-wide helpers: device and build facts, a lazily built request parameter wrapper, dp
 * conversion, span styling, soft keyboard control, query parameter lookup, distance between
 * coordinates, and WeChat mini program sharing. All state lives in one cached ParamWrap; the other
 * helpers read the App instance and Build values each time they are called. The share helpers read
 * the user id and site settings from DataManager and send through App.wxApi, so both must be set
 * up before they are called.
 */
package com.zenravik.car.util

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.zenravik.car.BuildConfig
import com.zenravik.car.R
import com.zenravik.car.base.App
import com.zenravik.car.bean.request.ParamWrap
import com.zenravik.car.manager.DataManager

import java.net.URL
import java.net.URLDecoder

object AppUtils {

    //缓存 ParamWrap
    @Volatile private var cachedParams: ParamWrap? = null

    val screenWidth: Int
        get() {
            return App.instance.resources.displayMetrics.widthPixels
        }

    val osVersion: String
        get() {
            return Build.VERSION.RELEASE
        }

    val sdkVersion: Int
        get() {
            return Build.VERSION.SDK_INT
        }

    val deviceModel: String
        get() {
            return Build.MODEL
        }

    private val packageName: String
        get() {
            return App.instance.packageName
        }

    private val versionCode: Int
        get() {
            return BuildConfig.VERSION_CODE
        }

    /**
     * Double-checked locking with the volatile field builds the wrapper once, even with concurrent
     * callers; after that the same instance is returned every time.
     */
    val paramWrap: ParamWrap?
        get() {
            if (cachedParams == null) {
                synchronized(AppUtils::class.java) {
                    if (cachedParams == null) {
                        cachedParams = ParamWrap(packageName, versionCode, 3, "")
                    }
                }
            }

            return cachedParams
        }

    /**
     * Scales by the screen density; for example, 16 dp on a density of 2.0 gives 32f.
     */
    fun dpToPx(dp: Int): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(), App.instance.resources.displayMetrics)
    }

    /**
     * return a resize SpannableString
     */
    fun highlightText(spannable: SpannableString?, text: String, sizeRatio: Double, start: Int, end: Int, colorId: Int?, style: Int): SpannableString {
        var spannable = spannable
        spannable = spannable ?: SpannableString(text)
        spannable.setSpan(RelativeSizeSpan(sizeRatio.toFloat()), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(StyleSpan(style), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (colorId != null){
            // colorId is a colour resource id, resolved here to the actual colour value.
            val color = App.instance.resources.getColor(colorId)
            spannable.setSpan(ForegroundColorSpan(color), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /**
     * Walks every installed package and reports true at the first match on the WeChat package
     * name.
     */
    val isWeChatInstalled: Boolean
        get() {

            val pm = App.instance.packageManager

            val pinfo = pm.getInstalledPackages(0)
            if (pinfo != null) {
                for (index in pinfo.indices) {
                    val pn = pinfo[index].packageName
                    if (pn == "com.tencent.mm") {
                        return true
                    }
                }
            }

            return false
        }

    fun showKeyboard(activity: Activity, editText: EditText) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        // The tag records whether this helper last opened the keyboard; hideKeyboard sets it back
        // to false.
        editText.tag = true
        val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(editText, 0)
    }

    fun hideKeyboard(activity: Activity, editText: EditText) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.clearFocus()
        editText.tag = false
        val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With HIDE_NOT_ALWAYS, a keyboard the user forced open stays visible.
        inputManager.hideSoftInputFromWindow(editText.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Returns the decoded value of the first pair whose decoded key equals id, or an empty string
     * when the URL has no scheme separator, no query, no match, or decoding throws.
     */
    fun getUrlParam(url: String, id:String): String {
            try {
                val pUrl = parseUrl(url) ?: return ""
                val query = pUrl.query ?: return ""
                if (!query.isNullOrEmpty()){
                    // Trailing empty pieces are dropped, so "a=1&&" yields ["a=1"].
                    val pairs = query.split(Regex("&")).let { it.take(it.indexOfLast { it.isNotEmpty() } + 1) }
                        pairs.forEach continuing@{ param ->
                            val index: Int = param.indexOf("=")
                            // Needs a non-empty key and value: in "a=1" the index is 1 and the
                            // range is 1..1, so it passes; "a=" and "=x" are skipped.
                            if (index in 1..(param.length - 2)) {
                                val key = param.substring(0, index)
                                val value = param.substring(index + 1)
                                val decodedKey = URLDecoder.decode(key, "UTF-8")
                                val decodedValue = URLDecoder.decode(value, "UTF-8")
                                if (decodedKey == id)
                                    return decodedValue
                            }
                        }

                }
            }catch (e: Exception){
                e.printStackTrace()
            }
        return ""
    }

    private fun parseUrl(url: String?): URL? {
        if (url == null || url.isNullOrEmpty() || !url.contains("://")){
            return null
        }
        try {
            return URL("http" + url.substring(url.indexOf("://")))
        }catch (e: Exception) {
            return null
        }
    }

    /**
     * Haversine distance in metres, rounded to a whole number; a null argument is replaced by a
     * fixed default latitude or longitude. Example: two points on latitude 40 that differ by 0.01
     * degrees of longitude give about 852.
     */
    fun distanceMetres(lat1:Double?,lng1:Double?,lat2:Double?,lng2:Double?): Double {
        val radius = 6371.393     // 地球平均半径，千米
        val radLat1 = (lat1 ?: 40.0).radians()
        val radLat2 = (lat2 ?: 40.0).radians()
        val a = radLat1 - radLat2
        val b = (lng1 ?: 106.0).radians() - (lng2 ?: 106.0).radians()
        var s = 2 * Math.asin(Math.sqrt(
                Math.pow(Math.sin(a / 2.0), 2.0) +
                        Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2.0), 2.0)))
        s *= radius * 1000
        s = Math.round(s).toDouble()

        return s
    }

    private fun Double.radians(): Double {
        return this * Math.PI / 180.0
    }

    /**
     * Builds a WeChat mini program card that points at the home page with the current user's uid
     * as promoterId, and sends it to a chat session.
     */
    fun shareWashMiniProgram() {
        val manager = DataManager.getManager()
        val miniProgramObj = WXMiniProgramObject()
        miniProgramObj.webpageUrl = "http://www.qq.com"
        miniProgramObj.miniprogramType = 0
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID"

        val uid = manager.userInfo.uid
        miniProgramObj.path = "/pages/home/home?promoterId=" + uid

        val msg = WXMediaMessage(miniProgramObj)
        manager.setting.siteName = ""
        var siteName = manager.setting.siteName
        // When the site name is empty a fixed phrase is used, so the title still reads as a full
        // sentence.
        if (manager.setting.siteName.isEmpty()){
            siteName = "咱们小区"
        }
        msg.title = "$siteName 有24小时自助洗车啦!"
        msg.description = "$siteName 有24小时自助洗车啦!"
        // The cast requires wx_share to be a bitmap drawable; its bitmap becomes the card
        // thumbnail.
        val drawable = App.instance.resources.getDrawable(R.drawable.wx_share) as BitmapDrawable

        msg.setThumbImage(drawable.bitmap)

        val req = SendMessageToWX.Req()
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        App.wxApi.sendReq(req)
    }

    /**
     * Uses the same flow as shareWashMiniProgram, with an invitation title and the wx_share_vip
     * thumbnail.
     */
    fun shareVipInvite() {
        val manager = DataManager.getManager()
        val miniProgramObj = WXMiniProgramObject()
        miniProgramObj.webpageUrl = "http://www.qq.com"
        miniProgramObj.miniprogramType = 0
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID"
        val uid = manager.userInfo.uid
        miniProgramObj.path = "/pages/home/home?promoterId=" + uid

        val msg = WXMediaMessage(miniProgramObj)
        manager.setting.siteName = ""
        var siteName = manager.setting.siteName
        if (manager.setting.siteName.isEmpty()){
            siteName = "咱们小区"
        }
        msg.title = "来 $siteName 免费洗车"
        msg.description = "来 $siteName 免费洗车"
        val drawable = App.instance.resources.getDrawable(R.drawable.wx_share_vip) as BitmapDrawable

        msg.setThumbImage(drawable.bitmap)

        val req = SendMessageToWX.Req()
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        App.wxApi.sendReq(req)
    }

}
