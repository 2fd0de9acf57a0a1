/*
 * Entry points for restricted-token authentication. Each one validates its input, builds or
 * forwards a SppAuthCommonRequest, and runs the shared TokenAuthImpl's launchAuthByPin on
 * Dispatchers.IO. Unsupported input is reported to the listener as code 1. Any uncaught coroutine
 * failure in the launched work also reaches onError as code 1, with an empty message.
 */
package com.dalveren.dalnezo.token.auth.impl

import android.app.Activity
import com.dalveren.dalnezo.token.auth.interv.AuthListener
import com.dalveren.dalnezo.token.auth.interv.bean.SppAuthCommonRequest
import com.dalveren.dalnezo.token.auth.interv.bean.SppAuthVerifyRequest
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

object SppRestrictTokenAuthManager {

    @JvmStatic
    fun authByPin(activity: Activity, request: SppAuthCommonRequest, callback: AuthListener) {
        // auth method 1 is PIN
        val supportsPin = request.authMethods.contains(1)
        if (!supportsPin) {
            callback.onError(1, "just support auth pin now")
        } else {
            launchAuthByPin(activity, request, callback)
        }
    }

    fun launchAuthByPin(activity: Activity, request: SppAuthCommonRequest, callback: AuthListener) {
        val handler = CoroutineExceptionHandler { _, _ -> callback.onError(1, "") }
        // Each call makes a new scope and keeps no Job, so nothing here can cancel the launched
        // work. Listener calls from inside it arrive on an IO thread.
        CoroutineScope(Dispatchers.IO + handler).launch {
            return@launch authLazy.value.launchAuthByPin(activity, request, callback)
        }
    }

    @JvmStatic
    fun authBySppCredential(activity: Activity, params: SppAuthVerifyRequest, callback: AuthListener) {
        val handler = CoroutineExceptionHandler { _, _ -> callback.onError(1, "") }
        CoroutineScope(Dispatchers.IO + handler).launch {
            if (params.credentialType != 5) {
                callback.onError(1, "just support credentialType=5")
                return@launch
            }
            // This calls launchAuthByPin directly, skipping authByPin's method check, and starts a
            // second coroutine from inside this one.
            launchAuthByPin(activity, buildAuthRequest(params, 1), callback)
        }
    }

    /**
     * A coroutine handler that passes any uncaught failure to onError as code 1, the code the
     * handlers above report, with the exception's message ("" when it has none).
     */
    fun createExceptionHandler(onError: (Int, String) -> Unit): CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, throwable -> onError(1, throwable.message ?: "") }

    /**
     * Existing credentialData is reused as given. Otherwise a JSON object is built holding type
     * and spp_code, taken from verifyToken. authMethods is always [1], the PIN method.
     */
    fun buildAuthRequest(param: SppAuthVerifyRequest, sppPwdType: Int): SppAuthCommonRequest {
        val credentialData = param.credentialData
            ?: JSONObject().apply {
                put("type", sppPwdType)
                put("spp_code", param.verifyToken)
            }
        return SppAuthCommonRequest(
            param.scenario,
            intArrayOf(1),
            param.credentialType,
            credentialData.toString(),
            param.trackingData
        )
    }

    /**
     * lazy's default synchronized mode means concurrent first calls still share one instance.
     */
    val authLazy: Lazy<TokenAuthImpl> = lazy(AuthLazyInitializer)

    /**
     * The shared TokenAuthImpl, created on the first call.
     */
    fun getAuth(): TokenAuthImpl = authLazy.value
}
