/*
 * Retrofit contract for a JSON POST to a URL chosen per call, sending a CSRF token, a Referer and
 * a cookie string as headers.
 */
package com.dalveren.library.dsmodeldownloader.api

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface DsModelDownloadApi {
    /**
     * The fixed Content-Type header matches the Gson JsonObject sent as the body.
     */
    @Headers(value = ["Content-Type: application/json"])
    @POST
    fun postRequest(
        @Url url: String,
        @Header("X-CSRFToken") csrfToken: String,
        @Header("Referer") referer: String,
        @Header("cookie") cookies: String,
        @Body json: JsonObject
    ): Call<JsonObject>
}
