/*
 * Receives WeChat payment results and turns them into RxBus events: 1003 for success, and 1022 for
 * cancel, communication error or any other code. Both onCreate and onNewIntent pass the intent to
 * the SDK, so an instance that is reused still reports the new result. Answers whose type is not
 * the pay command are ignored and leave the activity open.
 */
package com.quadaren.xiche.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zenravik.car.event.RxEvent
import com.zenravik.car.util.RxBus

@Suppress("PrivatePropertyName")
class WXPayEntryActivity: Activity(), IWXAPIEventHandler {

    private var wxApi: IWXAPI? = null
    /**
     * Used as the app id when onCreate builds the SDK handle that onNewIntent later reuses.
     */
    private val WECHAT_APPID = "YOUR_WECHAT_APP_ID"

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi = WXAPIFactory.createWXAPI(this, WECHAT_APPID)
        wxApi!!.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent() pointing at the newest intent before the SDK parses it.
        setIntent(intent)
        wxApi!!.handleIntent(intent, this)
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    RxBus.post(RxEvent(1022))
                    finish()
                }
                BaseResp.ErrCode.ERR_COMM -> {
                    RxBus.post(RxEvent(1022))
                    finish()
                }
                BaseResp.ErrCode.ERR_OK -> {
                    RxBus.post(RxEvent(1003))
                    finish()
                }
                else -> {
                    RxBus.post(RxEvent(1022))
                    // Only this fallback branch sets a result.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    override fun onReq(baseReq: BaseReq) {
    }
}
