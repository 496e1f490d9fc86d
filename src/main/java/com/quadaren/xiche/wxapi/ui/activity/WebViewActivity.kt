/*
 * Shows the web page whose address is passed in the intent, with JavaScript on and a fixed toolbar
 * title in a bold Roboto font. start is the launcher that puts the "url" extra this screen reads.
 */
package com.quadaren.xiche.wxapi.ui.activity

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import com.quadaren.xiche.R
import com.quadaren.xiche.wxapi.base.BaseActivity
import com.zenravik.car.util.FontUtils

class WebViewActivity : BaseActivity() {

    override fun init() {
        setContentView(R.layout.fragment_webview)
        initView()
    }

    private fun initView() {
        // JavaScript is switched on before loadUrl, so scripts run on the first page loaded.
        findViewById<WebView>(R.id.wv_action).settings.javaScriptEnabled = true
        findViewById<TextView>(R.id.toolbar_title).setText(getString(R.string.web_title))
        val customTypeface = FontUtils.getRobotoBold()
        findViewById<TextView>(R.id.toolbar_title).typeface = customTypeface
        // This reads the extra that start puts under "url".
        val url = intent.getStringExtra("url")
        findViewById<WebView>(R.id.wv_action).loadUrl(url)
    }

    companion object {

        fun start(activity: Activity, url: String) {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("url", url)
            // The transition is overridden on the calling activity before the new one starts, the
            // same order the other start helpers use.
            activity.overridePendingTransition(R.anim.anim_splash_out, R.anim.anim_hold)
            activity.startActivity(intent)
        }
    }


}
