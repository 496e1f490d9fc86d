/*
 * Gson fills this response record from JSON, mapping "recived_amount" and "invited_person_count"
 * to integers.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

data class Invite(
    @SerializedName("recived_amount") var recivedAmount: Int,
    @SerializedName("invited_person_count") var invitedPersonCount: Int
)
