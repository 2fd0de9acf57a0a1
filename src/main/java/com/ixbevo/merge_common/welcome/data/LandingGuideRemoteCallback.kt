/*
 * Receives the gateway result for the landing guide request and settles all waiting callbacks
 * through LandingGuideRepository.callbackLocked, which also clears the in-flight flag. A non-empty
 * response is stamped with the current locale and kept in memory. It is persisted and announced
 * only when its version or language differs from the disk copy in cacheHolder. An empty list or a
 * null body ends the request without data.
 */
package com.ixbevo.merge_common.welcome.data

import text.LogHelper
import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.merge_common.services.ResourceLocalizer
import com.ixbevo.network.gateway.api.GatewayCallback
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LandingGuideRemoteCallback(
    val cacheHolder: Ref.ObjectRef<LandingGuideResponse?>
) : GatewayCallback<Any?> {
    override fun onError(code: Int, errorCode: String?, errorMessage: String?) {
        LandingGuideRepository.callbackLocked(
            LandingGuideErrorLambda(
                code,
                errorCode,
                errorMessage
            )
        )
    }
    override fun onSuccess(response: Any?) {
        val response:LandingGuideResponse ? = response as LandingGuideResponse?

        LogHelper.logInfo(LandingGuideRepository.TAG, "getLandingGuideData response: $response")
        if (response != null) {
            val list = response.landingGuideList
            if (list != null && list.isNotEmpty()) {
                LogHelper.logDebug(
                    LandingGuideRepository.TAG,
                    " remote.requestLandingGuideData onSuccess response.landingGuideList"
                )
                // The locale is stamped before the comparison below, so a copy stored under
                // another locale counts as stale even when versions match.
                response.language =
                    ServiceRouter.instance.getService(ResourceLocalizer::class.java)!!
                        .getLocaleCode()
                // cacheHolder is filled by the disk read in getLandingGuideData, so if that read
                // found nothing or has not finished, the response is treated as new.
                if (cacheHolder.element == null || cacheHolder.element?.version != response.version || cacheHolder.element?.language != response.language
                ) {
                    LandingGuideRepository.cachedResponse = response
                    LogHelper.logInfo(
                        LandingGuideRepository.TAG, "cacheLandingGuideData: $response"
                    )
                    val userJson = LandingGuideRepository.gson.toJson(response)
                    CoroutineScope(Dispatchers.Main).launch { cacheLandingGuideData(userJson) }
                    LandingGuideRepository.callbackLocked(LandingGuideSuccessLambda(response))
                } else {
                    // Unchanged data still becomes the in-memory copy, but waiters are released
                    // with a no-op because the disk read already delivered the matching copy.
                    LandingGuideRepository.cachedResponse = response
                    LandingGuideRepository.callbackLocked(NoOpCallbackAction.INSTANCE)
                }
            } else {
                LandingGuideRepository.callbackLocked(LandingGuideCompleteLambda)
                CoroutineScope(Dispatchers.Main).launch { clearLandingGuideData() }
            }
        } else {
            // A null body is reported as an error with code -1.
            LandingGuideRepository.callbackLocked(
                LandingGuideErrorLambda(
                    -1,
                    "response == null ",
                    null
                )
            )
        }
    }

}
