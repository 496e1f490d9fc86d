/*
 * Stores app values under the "Car.SP" preference store through SpUtils, using one key per value.
 * The string getters for user info, user setting and home setting fall back to "{}" when nothing
 * is stored, so callers always get a JSON object text. Setters that take a nullable argument skip
 * null, which leaves any earlier value in place. lastScan adds an in-memory one-hour expiry on top
 * of the stored value.
 */
package com.zenravik.car.setting

import com.zenravik.car.util.SpUtils

object AppSetting {

    /**
     * Returns the object itself, for callers written in the `.instance` style.
     */
    val instance: AppSetting
        get() = this

    fun setUserInfo(data: String?) {
        if(data != null)
            SpUtils.instance.putString("Car.SP", "sp_user_info", data)
    }

    val userInfo: String?
        get() {
            // The "{}" fallback applies only when getString returns null; a stored empty string is
            // returned as it is.
            return SpUtils.instance.getString("Car.SP", "sp_user_info") ?: "{}"
        }


    fun setUserSetting(data: String?) {
        if(data != null)
            SpUtils.instance.putString("Car.SP", "sp_user_setting", data)
    }

    val userSetting: String
        get() {
            return SpUtils.instance.getString("Car.SP", "sp_user_setting") ?: "{}"
        }

    fun setHomeSetting(data: String?) {
        if(data != null)
            SpUtils.instance.putString("Car.SP", "home_setting", data)
    }

    val homeSetting: String
        get() {
            return SpUtils.instance.getString("Car.SP", "home_setting") ?: "{}"
        }


    fun setUserSite(data: Int) {
        SpUtils.instance.putInt("Car.SP", "user_site", data)
    }

    val userSite: Int?
        get() = SpUtils.instance.getInt("Car.SP", "user_site")

    fun setLat(data: String) {
        SpUtils.instance.putString("Car.SP", "lat", data)
    }

    val lat: String?
        get() = SpUtils.instance.getString("Car.SP", "lat")

    fun setLng(data: String) {
        SpUtils.instance.putString("Car.SP", "lng", data)
    }

    val lng: String?
        get() = SpUtils.instance.getString("Car.SP", "lng")

    /**
     * Written here but never read back by this object.
     */
    fun setMinBalance(data: Long) {
        SpUtils.instance.putLong("Car.SP", "min_balance", data)
    }

    fun setFirstTime(data: Boolean?) {
        if(data != null)
            SpUtils.instance.putBoolean("Car.SP", "first_time", data)
    }


    /**
     * Kept only in memory and not persisted, so it is 0 after every process start. A read before
     * any set in that process therefore counts as expired and clears the stored scan.
     */
    private var lastScanTime = 0L

    var lastScan: String?
        set(data) {
            // The timestamp is refreshed even when data is null, so a null set restarts the hour
            // without changing the stored value.
            lastScanTime = System.currentTimeMillis()
            if(data != null)
                SpUtils.instance.putString("Car.SP", "last_scan", data)
        }
        get() {
            // the stored scan expires one hour after it was set
            return if(System.currentTimeMillis() - lastScanTime > 3600000) {
                // Expiry overwrites the key with an empty string rather than removing it. For
                // example, a value set at time t and read at t + 3,600,001 ms is cleared.
                SpUtils.instance.putString("Car.SP", "last_scan", "")
                ""
            }
            else {
                SpUtils.instance.getString("Car.SP", "last_scan")
            }
        }

}
