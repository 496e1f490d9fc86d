/*
 * Declares a Retrofit call that posts cmd, params, uid and sign as form fields to the server root
 * and emits the parsed ResponseData as an RxJava Observable.
 */
package com.quadaren.xiche.wxapi.api

import com.quadaren.xiche.wxapi.bean.response.ResponseData

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface APIService {

    @FormUrlEncoded
    @POST("/")
    fun sendRequest(@Field("cmd") cmd: String?,
                    @Field("params") params: String?,
                    @Field("uid") uid: String?,
                    @Field("sign") sign: String?): Observable<ResponseData>


}
