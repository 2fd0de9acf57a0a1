/*
 * Wraps the cookie-preference endpoints in blocking calls that turn each HTTP response into an
 * ApiResult. The Retrofit instance and the API proxy are both built lazily, so CompositeLoader is
 * not touched until a method first runs. Each public method builds its request, executes it
 * synchronously and passes the Response to the shared handleResponse, which is the only place here
 * that writes the local cache.
 */
package com.dalveren.cookiesmanager.remote

import com.ixtefen.oktcp.internal.CompositeLoader
import com.dalveren.cookiesmanager.remote.request.BaseRequest
import com.dalveren.cookiesmanager.remote.request.PreferencesRequest
import com.dalveren.cookiesmanager.remote.response.PreferencesResponse
import com.dalveren.cookiesmanager.store.CookieStore
import com.dalveren.sdk.util.GsonHolder
import retrofit2.Response
import retrofit2.Retrofit

internal class AccountCookieRepository {

    /**
     * Supplies CompositeLoader's Retrofit instance as a function object so it can seed the lazy
     * below.
     */
    private object RetrofitFactory : Function0<Retrofit> {
        override fun invoke(): Retrofit {
            return CompositeLoader.retrofit
        }
    }

    private val retrofitLazy: Lazy<Retrofit>
            = kotlin.lazy(RetrofitFactory)

    private val apiLazy: Lazy<AccountCookieApi>
            = kotlin.lazy {
                retrofitLazy.value.create(AccountCookieApi::class.java)
            }


    fun getPreferences(version: Int) : ApiResult<PreferencesResponse> {
        // execute blocks the calling thread, and a network error surfaces as an exception rather
        // than as a Failure.
        return handleResponse(apiLazy.value.getPreferences(version).execute())
    }

    fun acceptAll(version: Int) : ApiResult<PreferencesResponse> {
        // acceptAll and rejectAll send only the version, wrapped in a BaseRequest body.
        return handleResponse(apiLazy.value.acceptAll(request = BaseRequest().apply { setVersion(version) }).execute())
    }

    fun rejectAll(version: Int) : ApiResult<PreferencesResponse> {
        return handleResponse(apiLazy.value.rejectAll(request = BaseRequest().apply { setVersion(version) }).execute())
    }

    fun setPreferences(version: Int, preferenceList: ArrayList<Any>) : ApiResult<PreferencesResponse> {
        return handleResponse(apiLazy.value.setPreferences(request = PreferencesRequest().apply {
            setVersion(version)
            setPreferences(preferenceList)
        }).execute())
    }

    companion object {
        // A successful response is cached in the shared preferences before being returned
        private fun handleResponse(response: Response<PreferencesResponse>): ApiResult<PreferencesResponse> {
            val result = response.body()
            // A body counts as a success only when isSuccess is true and data is non-null. An HTTP
            // error with no body leaves result null and yields Failure(-1, "").
            return if (result?.isSuccess == true && result.data != null) {
                // With no application context, openPreferences returns null, and the success is
                // returned without being cached.
                val cachedPreference = CookieStore.dataStoreLazy.value.openPreferences()
                cachedPreference?.apply {
                    preferences
                            .edit()
                            .putString(key, GsonHolder.gson.toJson(result, token.type))
                            .apply()
                }
                ApiResult.Success(result)
            } else ApiResult.Failure(errorCode = result?.error ?: -1, errorMessage = result?.errorMsg ?: "")
        }
    }


}
