/*
 * Retrofit calls for sending events, each taking a full URL through @Url.
 */
package com.dalveren.shopeetracker.eventhandler.sender

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface SendEventAPI {

    @GET
    fun sendGet(@Url endPoint: String): Call<ResponseBody>

    /**
     * uuid fills X-SPC-DF; a null contentEncoding leaves out the Content-Encoding header, because
     * Retrofit skips null header values.
     */
    @POST
    fun send(
        @Url endPoint: String,
        @Header("X-SPC-DF") uuid: String,
        @Header("Content-Encoding") contentEncoding: String?,
        @Body body: RequestBody
    ): Call<ResponseBody>

    @POST
    fun sendDDL(
        @Url endPoint: String,
        @Body body: RequestBody
    ): Call<ResponseBody>
}
