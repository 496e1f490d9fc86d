/*
 * Receives the WeChat SDK callback for a sign-in or share request: onCreate hands the launching
 * intent to the SDK, which then calls onResp. A successful sign-in forwards its auth code over
 * RxBus, and every outcome closes the activity. The codeSent flag makes onResp ignore any later
 * answer once a code has gone out, until onDestroy clears it.
 */
package com.quadaren.xiche.wxapi

import android.app.Activity
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zenravik.car.event.RxEvent
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.Utils

class WXEntryActivity: Activity(), IWXAPIEventHandler{

    private var wxApi: IWXAPI? = null
    private var codeSent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi = WXAPIFactory.createWXAPI(this, Utils.APP_ID)
        wxApi!!.handleIntent(intent, this)
    }


    override fun onResp(resp: BaseResp) {
        // After a code is posted, further answers to this instance are dropped, so the same
        // sign-in is never forwarded twice.
        if (codeSent) return
        val isAuth = resp is SendAuth.Resp
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL -> {
                finish()
            }
            BaseResp.ErrCode.ERR_OK -> {
                // Only a sign-in answer carries an auth code; it goes out on the bus with event
                // id 1001, and codeSent is set after posting. A share answer just closes.
                if (isAuth) {
                    RxBus.post(RxEvent(1001, (resp as SendAuth.Resp).code))
                    codeSent = true
                }
                finish()
            }

            else -> finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        codeSent = false
    }

    override fun onReq(baseReq: BaseReq) {
    }
}
