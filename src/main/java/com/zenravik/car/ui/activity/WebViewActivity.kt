/*
 * Shows a web page whose URL comes from the "item0" intent extra, with JavaScript turned on, under
 * a titled header whose back button closes the activity.
 */
package com.zenravik.car.ui.activity

import android.os.Build
import android.webkit.WebSettings
import com.zenravik.car.R
import com.zenravik.car.base.BaseActivity
import com.zenravik.car.util.FontUtils
import kotlinx.android.synthetic.main.fragment_webview.*

class WebViewActivity : BaseActivity()
{
    override fun init()
    {
        setContentView(R.layout.fragment_webview)
        initView()
    }

    private fun initView()
    {
        val webSettings = wv_action!!.settings
        webSettings.javaScriptEnabled = true
        webSettings.blockNetworkImage = false
        tv_title.setText(getString(R.string.web_title))
        tv_title.typeface = FontUtils.getTypeface()
        val url = intent.getStringExtra("item0")
        wv_action!!.loadUrl(url)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // On Lollipop and later, stops plain HTTP resources from loading inside an HTTPS page.
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        iv_back.setOnClickListener { finish() }
    }
}
