/*
 * Declares one form-encoded POST to the server root that sends cmd, params, uid and sign fields
 * and emits the parsed ResponseData as an Observable. The companion builds the Retrofit-backed
 * service from Api.baseUrl on the first getService call and returns that same instance afterwards.
 */
package com.zenravik.car.api

import com.zenravik.car.bean.response.ResponseData
import com.zenravik.car.util.http.RetrofitManager
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface APIService{
    @POST("/")
    @FormUrlEncoded
    fun requestApi(@Field("cmd") cmd: String?, @Field("params") params: String?, @Field("uid") uid: Int?, @Field("sign") sign: String?): Observable<ResponseData>


    companion object{
        private var service: APIService? = null
        fun getService(): APIService{
            if (service == null){
                //创建retrofit 实例
                val retrofit = RetrofitManager.getClient(Api.baseUrl)
                service = retrofit.create(APIService::class.java)
            }
            return service as APIService
        }
    }
}
