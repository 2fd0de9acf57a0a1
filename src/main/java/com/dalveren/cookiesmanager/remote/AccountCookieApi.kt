/*
 * Declares the Retrofit endpoints that read and change the account's cookie preferences. Each
 * method returns an unexecuted Call whose body is parsed as PreferencesResponse, so the caller
 * must execute it. Every endpoint sends an X-SAP-Type header that defaults to 2. The get call
 * passes the version as a query parameter, while the other three send it inside a JSON request
 * body.
 */
package com.dalveren.cookiesmanager.remote

import com.dalveren.cookiesmanager.remote.request.BaseRequest
import com.dalveren.cookiesmanager.remote.request.PreferencesRequest
import com.dalveren.cookiesmanager.remote.response.PreferencesResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

internal interface AccountCookieApi {

    @POST(value = "api/v4/account/cookie_set_preferences")
    fun setPreferences(
        @Body request: PreferencesRequest,
        @Header("X-SAP-Type") sapType: Int? = 2
    ): Call<PreferencesResponse>

    @GET(value = "api/v4/account/cookie_get_preferences")
    fun getPreferences(
        @Query("version") version: Int,
        @Header("X-SAP-Type") sapType: Int? = 2
    ) : Call<PreferencesResponse>

    @POST(value = "api/v4/account/cookie_accept_all")
    fun acceptAll(
        @Body request: BaseRequest,
        @Header("X-SAP-Type") sapType: Int? = 2
    ): Call<PreferencesResponse>

    @POST(value = "api/v4/account/cookie_reject_all")
    fun rejectAll(
        @Body request: BaseRequest,
        @Header("X-SAP-Type") sapType: Int? = 2
    ): Call<PreferencesResponse>
}
