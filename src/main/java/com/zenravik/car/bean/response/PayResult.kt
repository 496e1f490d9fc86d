package com.zenravik.car.bean.response

/**
 * Reads the map that Alipay's PayTask.payV2 returns. resultStatus "9000" means paid.
 */
class PayResult(rawResult: Map<String, String>?) {

    var resultStatus: String? = null

    init {
        if (rawResult != null) {
            resultStatus = rawResult["resultStatus"]
        }
    }
}
