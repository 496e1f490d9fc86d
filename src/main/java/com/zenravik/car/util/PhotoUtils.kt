package com.zenravik.car.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

/**
 * Picks an image from the gallery and turns the returned uri into a file path.
 */
class PhotoUtils private constructor() {

    companion object {
        private val instance = PhotoUtils()

        fun getInstance(): PhotoUtils {
            return instance
        }
    }

    /**
     * The picked image comes back to the activity's onActivityResult with requestCode.
     */
    fun pickImage(activity: Activity, requestCode: Int) {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * A file uri gives its path; a content uri gives the media store's DATA column. Anything else
     * gives null.
     */
    fun getPath(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        if ("file".equals(uri.scheme, true)) return uri.path
        val cursor = context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
                ?: return null
        try {
            if (cursor.moveToFirst()) {
                val index = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                if (index >= 0) return cursor.getString(index)
            }
        } finally {
            cursor.close()
        }
        return null
    }
}
