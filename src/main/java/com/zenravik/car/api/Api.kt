/*
 * Holds the server base URL and signing key; getSessionId returns the logged-in user's sid from
 * DataManager when a session exists, otherwise the static sign key.
 */
package com.zenravik.car.api

import com.zenravik.car.manager.DataManager

object Api{
    var baseUrl: String
    private const val devUrl = "https://dev.washapp.example"
    private const val debugSignKey = "YOUR_DEBUG_SIGN_KEY"
    private var signKey: String? = null

    init {
        baseUrl = "https://gapi.washapp.example"
        signKey = "YOUR_SIGN_KEY"
    }

    public fun getSessionId(haveSession: Boolean): String?{
        if (haveSession){
            return DataManager.getManager().userInfo.sid
        }else{
            return signKey
        }
    }

}
