/*
 * Exposes the pfb manager to JavaScript as the GAPFBManager native module. Each method parses its
 * JSON argument, calls the manager and resolves the promise with an ApiResult. Failures, including
 * thrown exceptions, are resolved rather than rejected. downloadPFB answers later through
 * PfbStatusCallback, while the other two methods resolve before they return.
 */
package com.dalveren.addon.pfbmanager.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.pfbmanager.PfbManager
import com.dalveren.addon.pfbmanager.proto.DownloadPfbRequest
import com.dalveren.addon.pfbmanager.proto.GetLoadedPfbResponse
import com.dalveren.addon.pfbmanager.proto.SetPfbRequest
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.rncompat.compat.CompatReactContextBaseJavaModule
import com.dalveren.rncompat.compat.ReactApplicationCompatContext

@ReactModule(name = RNPfbManagerModule.NAME)
class RNPfbManagerModule(
    context: ReactApplicationCompatContext,
    private val pfbManager: PfbManager
) :
    CompatReactContextBaseJavaModule(context) {

    companion object {
        const val NAME = "GAPFBManager"
    }

    @ReactMethod
    fun downloadPFB(callId: Int, jsonData: String?, promise: Promise) {
        // Wrapped so it can be handed to PfbStatusCallback and settled when the manager reports
        // back.
        val mPromise = PromiseResolver2<ApiResult<JsonModel>>(promise)
        try {
            val data = JsonModel.fromJson(jsonData, DownloadPfbRequest::class.java)
            // A null parse result is answered here. The data?.run below then skips the launch, so
            // the promise is settled only once.
            if (data == null) {
                mPromise.resolve(ApiResult.failureWithMessage("Invalid request data"))
            }
            data?.run {
                // deleteCache comes from the request, and the callback settles mPromise with the
                // launch outcome.
                pfbManager.launch(
                    currentActivity,
                    deleteCache,
                    PfbStatusCallback(mPromise)
                )
            }
        } catch (e: Exception) {
            mPromise.resolve(ApiResult.failureWithMessage(e.message ?: ""))
        }
    }

    @ReactMethod
    fun getLoadedPFB(jsonData: String?, promise: Promise) {
        try {
            pfbManager.initStore()

            // Resolves success only if initStore did not throw, and the payload is a newly built
            // GetLoadedPfbResponse.
            promise.resolve(ApiResult.successWithData(GetLoadedPfbResponse()).toJson())
        } catch (e: Exception) {
            promise.resolve(ApiResult.failureWithMessage<JsonModel>(e.message ?: "").toJson())
        }
    }

    @ReactMethod
    fun setPFB(jsonData: String?, promise: Promise) {
        try {
            val data = JsonModel.fromJson(jsonData, SetPfbRequest::class.java)
            data?.run {
                pfbManager.setPfb(displayName, baseUrl)
            }

            // Success is reported even when jsonData parses to null, because a null request only
            // skips setPfb.
            promise.resolve(ApiResult.success<JsonModel>().toJson())
        } catch (e: Exception) {
            promise.resolve(ApiResult.failureWithMessage<JsonModel>(e.message ?: "").toJson())
        }
    }

    override fun getName(): String = NAME
}
