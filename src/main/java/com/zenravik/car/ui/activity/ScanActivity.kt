/*
 * Scans a QR code either live through a zxing CaptureFragment or from an image picked from
 * storage, then returns the text to the caller. Both paths build the same Intent, with result_type
 * and result_string, pass it to setScanResult and finish. The result code depends on type, which
 * init parses from the "item0" extra, so init must run before any callback fires. The flash button
 * keeps flashOn and its own selected state in step and forwards the value to CodeUtils.
 */
package com.zenravik.car.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.zenravik.car.R
import com.zenravik.car.base.BaseActivity
import com.zenravik.car.util.EventUtils
import com.zenravik.car.util.PhotoUtils

class ScanActivity : BaseActivity() {
    /**
     * Passed to requestPermissions when the storage permissions are not yet granted.
     */
    private val permissionRequestCode = 4

    /**
     * Starts off, matching the unselected flash icon set in init.
     */
    private var flashOn = false

    /**
     * Lets onActivityResult tell the picker's reply apart from other results.
     */
    private val photoRequestCode = 160

    /**
     * A value of 1 selects card scanning; any other value means a machine code. It drives both the
     * tip text and the result code.
     */
    private var type=0

    override fun init() {
        EventUtils.write("Scan")
        setContentView(R.layout.activity_scan)
        val item0 = intent.getStringExtra("item0")
        // A missing or non-numeric extra throws here, so callers must pass a numeric string.
        type= item0.toInt()
        if (type!=1){
            findViewById<TextView>(R.id.tv_tip).setText("对准洗车机二维码，即可自动扫描")
        }else{
            findViewById<TextView>(R.id.tv_tip).setText("对准洗车卡背面二维码，即可自动扫描")
        }
        // Devices without a camera flash never see the toggle.
        if (!hasFlashFeature()) {
            findViewById<ImageView>(R.id.iv_light).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.iv_light).isSelected = false
        findViewById<ImageView>(R.id.iv_light).setOnClickListener {
            if (flashOn) {
                findViewById<ImageView>(R.id.iv_light).isSelected = false
                flashOn = false
            } else {
                findViewById<ImageView>(R.id.iv_light).isSelected = true
                flashOn = true
            }
            // CodeUtils.isLightEnable receives the value after it has flipped, so it always matches
            // the icon's selected state.
            CodeUtils.isLightEnable(flashOn)
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            // Clearing the container removes the camera fragment before the activity closes.
            findViewById<FrameLayout>(R.id.fl_my_container ).removeAllViews()
            finish()
        }
        findViewById<TextView>(R.id.tv_photo).setOnClickListener { openPhotoPicker() }
        setStatusBar(false, 0)
        val fragment = CaptureFragment()
        // The scanner fragment is given the my_camera layout instead of the library default.
        CodeUtils.setFragmentArgs(fragment, R.layout.my_camera)
        fragment.setAnalyzeCallback(object : CodeUtils.AnalyzeCallback {
            override fun onAnalyzeSuccess(mBitmap: Bitmap?, result: String) {
                val resultIntent = Intent()
                val bundle = Bundle()
                bundle.putInt("result_type", 1)
                bundle.putString("result_string", result)
                resultIntent.putExtras(bundle)
                setScanResult(resultIntent)
                finish()
            }

            override fun onAnalyzeFailed() {
                val resultIntent = Intent()
                val bundle = Bundle()
                // Callback onAnalyzeFailed reports result_type 2 with an empty string, while
                // onAnalyzeSuccess reports 1 with the decoded text.
                bundle.putInt("result_type", 2)
                bundle.putString("result_string", "")
                resultIntent.putExtras(bundle)
                setScanResult(resultIntent)
                finish()
            }
        })
        // The scanner only starts once the fragment is placed in fl_my_container.
        supportFragmentManager.beginTransaction().replace(R.id.fl_my_container, fragment).commit()
    }

    // Card scans (type 1) report back with their own result code
    private  fun setScanResult(resultIntent: Intent) {
        // Type 0 or 2 yields result code 6, and type 1 yields 66, so the caller can tell the two
        // scan purposes apart.
        if (type!=1){
            setResult(6, resultIntent)
        }else{
            setResult(66, resultIntent)
        }


    }

    private fun hasFlashFeature(): Boolean {
        return applicationContext.packageManager.hasSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_FLASH)
    }

    /**
     * Only a successful reply to the photo request is handled. A cancelled pick leaves the live
     * scanner running.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == photoRequestCode) {
                handlePickedImage(data)
            }
        }
    }

    private fun openPhotoPicker() {
        // Both read and write must be granted. Otherwise both are requested and this tap does not
        // open the picker.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            PhotoUtils.getInstance().pickImage(this, photoRequestCode)
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), permissionRequestCode)
        }
    }

    /**
     * A null Intent is ignored and the live scanner keeps running.
     */
    private fun handlePickedImage(data: Intent?) {
        if (data != null) {
            // getPath turns the picked content Uri into a path, and Uri.parse(...).path then
            // yields just the path part for analyzeBitmap.
            val path = PhotoUtils.getInstance().getPath(this, data.data)
            val uri = Uri.parse(path)
            // The image is decoded with the same callback shape as the live scan, so the caller
            // cannot tell which source produced the result.
            CodeUtils.analyzeBitmap(uri.path, object : CodeUtils.AnalyzeCallback {
                override fun onAnalyzeSuccess(mBitmap: Bitmap?, result: String) {
                    val resultIntent = Intent()
                    val bundle = Bundle()
                    bundle.putInt("result_type", 1)
                    bundle.putString("result_string", result)
                    resultIntent.putExtras(bundle)
                    setScanResult(resultIntent)
                    finish()
                }

                override fun onAnalyzeFailed() {
                    val resultIntent = Intent()
                    val bundle = Bundle()
                    bundle.putInt("result_type", 2)
                    bundle.putString("result_string", "")
                    resultIntent.putExtras(bundle)
                    setScanResult(resultIntent)
                    finish()
                }
            })
        }
    }
}
