/*
 * Holds only a private constant in its companion object and declares no other members.
 */
package com.quadaren.xiche.wxapi.util

class FileUtils {

    companion object {
        private val LIMIT = 70
    }
}
