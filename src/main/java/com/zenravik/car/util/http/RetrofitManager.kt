/*
 * Builds a Retrofit client for a given base URL, with Gson parsing the bodies and RxJava 2 types
 * returned from service methods.
 */
package com.zenravik.car.util.http

import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Inject

/**
 * Builds the Retrofit instance behind APIService: OkHttp transport, Gson bodies, RxJava 2 calls.
 */
class RetrofitManager {

    @Inject
    lateinit var gson: Gson

    companion object {
        /**
         * Each call builds a new OkHttp client. Retrofit rejects a base URL whose path does not
         * end in a slash.
         */
        fun getClient(baseUrl: String): Retrofit {
            return Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(OkHttpClient.Builder().build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
        }
    }
}
