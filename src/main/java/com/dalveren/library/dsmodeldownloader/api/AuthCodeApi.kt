/*
 * Retrofit contract for POSTing a JSON body to a URL chosen per call, with an auth-code header,
 * returning the JSON response as a Call.
 */
package com.dalveren.library.dsmodeldownloader.api

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface AuthCodeApi {
    @Headers(value = ["Content-Type: application/json"])
    @POST
    fun postWithAuthCode(
        @Url url: String,
        @Header("auth-code") authCode: String,
        @Body json: JsonObject
    ): Call<JsonObject>
}
