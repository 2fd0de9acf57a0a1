/*
 * Declares the monitor event upload, which posts an already encrypted JSON body to a full URL
 * given by the caller, with the encrypted key sent in a header.
 */
package com.dalveren.iv.utils.network

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface MonitorApi {
    @POST
    @Headers("Content-Type: application/json")
    fun uploadEvent(
        @Url url: String,
        @Header("X-Encrypted-Key") encryptedKey: String,
        @Body body: RequestBody,
    ): Call<ResponseBody>
}
