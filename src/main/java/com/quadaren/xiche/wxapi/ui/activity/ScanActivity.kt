/*
 * Reads a QR code, either live through a CaptureFragment set up with the my_camera layout or from
 * a gallery image, and returns the outcome to the caller of startForResult. Both routes build the
 * same result bundle: result_type 1 with the decoded text, or 2 with an empty string. That bundle
 * is always set as RESULT_OK before the activity finishes. A toggle drives the camera light
 * through CodeUtils, and gallery picks come back through onActivityResult under photoRequestCode.
 */
package com.quadaren.xiche.wxapi.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.View
import com.quadaren.xiche.R
import com.quadaren.xiche.wxapi.base.BaseActivity
import com.quadaren.xiche.wxapi.util.EventUtils
import com.zenravik.car.util.PhotoUtils
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils
import kotlinx.android.synthetic.main.activity_scan.*

class ScanActivity : BaseActivity(){
    private var captureFragment:CaptureFragment? = null
    // Mirrors iv_light's selected state, so each tap flips the light and the icon together.
    private var flashOn = false
    private val permissionRequestCode = 0x04
    // 0x0a0, that is 160, is passed to pickImage and matched again in onActivityResult.
    private val photoRequestCode = 0x0a0
    // Used by the live camera fragment; decodeImage builds an identical callback for gallery
    // images.
    private var analyzeCallback: CodeUtils.AnalyzeCallback = object : CodeUtils.AnalyzeCallback {
        override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
            val resultIntent = Intent()
            val bundle = Bundle()
            bundle.putInt("result_type", 1)
            bundle.putString("result_string", result)
            resultIntent.putExtras(bundle)
            this@ScanActivity.setResult(Activity.RESULT_OK, resultIntent)
            this@ScanActivity.finish()
        }

        override fun onAnalyzeFailed() {
            val resultIntent = Intent()
            val bundle = Bundle()
            bundle.putInt("result_type", 2)
            bundle.putString("result_string", "")
            resultIntent.putExtras(bundle)
            this@ScanActivity.setResult(Activity.RESULT_OK, resultIntent)
            this@ScanActivity.finish()
        }
    }

    override fun init() {
        EventUtils.write("Scan")
        setContentView(R.layout.activity_scan)

        // Devices without a camera flash get no light toggle.
        if (!hasFlash()) {
            iv_light.visibility = View.GONE
        }
        iv_light.isSelected = false
        iv_light.setOnClickListener {
            if (flashOn) {
                iv_light.isSelected = false
                CodeUtils.isLightEnable(false)
                flashOn = false
            } else {
                iv_light.isSelected = true
                CodeUtils.isLightEnable(true)
                flashOn = true
            }
        }
        iv_back.setOnClickListener { this@ScanActivity.finish() }
        tv_photo.setOnClickListener{ openGallery() }

        captureFragment = CaptureFragment()
        // The arguments, including the custom layout, are set before the transaction below adds
        // the fragment.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera)
        captureFragment?.setAnalyzeCallback(analyzeCallback)
        supportFragmentManager.beginTransaction().replace(R.id.fl_my_container, captureFragment!!).commit()
        setStatusBarMode(false,0)
    }

    companion object {
        fun startForResult(context:Activity){
            val intent = Intent(context, ScanActivity::class.java)
            context.overridePendingTransition(R.anim.anim_splash_out, R.anim.anim_hold)
            // Request code 111 is the one MainActivity.onActivityResult checks.
            context.startActivityForResult(intent,111)
        }
    }

    private fun hasFlash():Boolean = applicationContext.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)

    // super runs first so attached fragments also get their results; only a successful pick under
    // photoRequestCode is decoded.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == photoRequestCode) {
            decodeImage(data)
        }
    }

    private fun openGallery(){
        // The picker opens only when both storage permissions are held. Otherwise they are
        // requested under permissionRequestCode, and the picker does not open on this tap.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            PhotoUtils.getInstance().pickImage(this, photoRequestCode)
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), permissionRequestCode)
        }
    }

    private fun decodeImage(data: Intent?){
        if(data != null) {
            // PhotoUtils turns the picked uri into a file path for CodeUtils; null data ends here
            // without setting any result.
            CodeUtils.analyzeBitmap(PhotoUtils.getInstance().getPath(this, data.data), object : CodeUtils.AnalyzeCallback {
                override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
                    val resultIntent = Intent()
                    val bundle = Bundle()
                    bundle.putInt("result_type", 1)
                    bundle.putString("result_string", result)
                    resultIntent.putExtras(bundle)
                    this@ScanActivity.setResult(Activity.RESULT_OK, resultIntent)
                    this@ScanActivity.finish()
                }

                override fun onAnalyzeFailed() {
                    val resultIntent = Intent()
                    val bundle = Bundle()
                    bundle.putInt("result_type", 2)
                    bundle.putString("result_string", "")
                    resultIntent.putExtras(bundle)
                    this@ScanActivity.setResult(Activity.RESULT_OK, resultIntent)
                    this@ScanActivity.finish()
                }
            })
        }
    }
}
