/*
 * React Native module SPPSDKInfo that reports the SdkRegistry intercept host list and the SDK
 * version. getSDKInfo returns both on each call as a Gson JSON string of InterceptDomainConfig,
 * while getConstants exports the same two values as module constants. Both read the hosts through
 * getInterceptorHosts, which falls back to an empty list on any error.
 */
package com.ixbevo.addons.common.sdkinfo

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.ixbevo.basesdk.SdkRegistry
import com.ixbevo.addons.common.sdkinfo.proto.InterceptDomainConfig
import com.ixbevo.network.gateway.util.GsonUtils2
import text.LogHelper

@ReactModule(name = RNSppSdkInfoNativeModule.NAME)
class RNSppSdkInfoNativeModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    companion object {
        const val NAME = "SPPSDKInfo"
        private const val TAG = "RNSppSdkInfoNativeModule"
    }

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun getSDKInfo(promise: Promise) {
        val result = InterceptDomainConfig(
            interceptDomainList = getInterceptorHosts(),
            version = SdkRegistry.sdkVersion,
        )
        LogHelper.logDebug(
            TAG,
            "[getSDKInfo]  result -> $result"
        )
        // The promise receives a JSON string, not a map, so the JS side has to parse it.
        promise.resolve(GsonUtils2.getGson().toJson(result))
    }

    private fun getInterceptorHosts() : List<String> {
        return try {
            synchronized(SdkRegistry.INSTANCE) {
                // Only String entries are kept, copied into a new list while the
                // SdkRegistry.INSTANCE lock is held; for example a registry of ["x", 3] yields
                // ["x"].
                SdkRegistry.registry.filterIsInstance<String>()
            }
        } catch (throwable: Throwable) {
            LogHelper.logErrorWithCause(TAG, "get intercept hosts error. ", throwable)
            emptyList()
        }
    }

    override fun getConstants(): MutableMap<String, Any?> {
        val interceptorHosts = getInterceptorHosts()
        LogHelper.logDebug(TAG, "interceptorHosts inject constants ---> $interceptorHosts")
        val data = mutableMapOf<String, Any?>(
            "interceptDomainList" to interceptorHosts,
            "version" to SdkRegistry.sdkVersion
        )
        return data
    }
}
