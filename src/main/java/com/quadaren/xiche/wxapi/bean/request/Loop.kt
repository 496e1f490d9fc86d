/*
 * Gson fills content from the JSON key content as a list of Content.
 */
package com.quadaren.xiche.wxapi.bean.request

import com.google.gson.annotations.SerializedName

data class Loop(
    @SerializedName("content")
    var content: List<Content>
)
