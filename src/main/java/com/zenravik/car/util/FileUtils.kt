/*
 * Declares only a private companion-object constant, limit, set to 70.
 */
package com.zenravik.car.util

class FileUtils {
    companion object {
        private val limit = 70
    }
}
