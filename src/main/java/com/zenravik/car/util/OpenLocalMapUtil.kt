package com.zenravik.car.util

import android.content.pm.PackageManager
import com.zenravik.car.base.App

/**
 * Builds route uris for the Baidu map app, the Gaode (AMap) app and the Baidu web map, and tells
 * whether the two apps are installed.
 */
object OpenLocalMapUtil {

    private const val BAIDU_PACKAGE = "com.baidu.BaiduMap"
    private const val GAODE_PACKAGE = "com.autonavi.minimap"

    private fun isInstalled(packageName: String): Boolean {
        return try {
            App.instance.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun isBaiduMapInstalled(): Boolean {
        return isInstalled(BAIDU_PACKAGE)
    }

    fun isGaodeMapInstalled(): Boolean {
        return isInstalled(GAODE_PACKAGE)
    }

    /**
     * An intent uri (for Intent.parseUri) that opens a driving route in the Baidu map app.
     */
    fun getBaiduMapUri(originLat: String, originLng: String, originName: String, destLat: String, destLng: String,
                       destName: String, region: String, src: String): String {
        return "intent://map/direction?origin=latlng:$originLat,$originLng|name:$originName" +
                "&destination=latlng:$destLat,$destLng|name:$destName&mode=driving&region=$region&src=$src" +
                "#Intent;scheme=bdapp;package=$BAIDU_PACKAGE;end"
    }

    /**
     * A uri the Gaode map app opens as a driving route from (fromLat, fromLng) to (toLat, toLng).
     */
    fun getGaodeMapUri(appName: String, fromLat: String, fromLng: String, fromName: String, toLat: String,
                       toLng: String, toName: String): String {
        return "androidamap://route?sourceApplication=$appName&slat=$fromLat&slon=$fromLng&sname=$fromName" +
                "&dlat=$toLat&dlon=$toLng&dname=$toName&dev=0&t=0"
    }

    /**
     * The Baidu web map's driving route page, for when no map app is installed.
     */
    fun getWebMapUri(originLat: String, originLng: String, originName: String, destLat: String, destLng: String,
                     destName: String, region: String, src: String): String {
        return "http://api.map.baidu.com/direction?origin=latlng:$originLat,$originLng|name:$originName" +
                "&destination=latlng:$destLat,$destLng|name:$destName&mode=driving&region=$region&output=html&src=$src"
    }
}
