/*
 * Holds the mid and cardid prefix strings; the nested config objects are empty.
 */
package com.zenravik.car.setting

object Constants {

    object EventConfig {

    }

    object CMDConfig {

    }

    object ReturnStatus {

    }

    val midPrefix = "mid="
    val cardIdPrefix = "cardid="
}
