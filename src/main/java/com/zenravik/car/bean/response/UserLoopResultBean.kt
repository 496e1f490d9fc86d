/*
 * Wraps the list of receipt messages Gson reads from the content key.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

data class UserLoopResultBean(@SerializedName("content")
                              var content:  List<UserLoopBean>)
