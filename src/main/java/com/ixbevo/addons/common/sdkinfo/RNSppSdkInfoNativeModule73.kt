/*
 * The same SPPSDKInfo module as RNSppSdkInfoNativeModule, built on the alternate
 * ReactApplicationContext and ReactContextBaseJavaModule imported here, and serializing with
 * NavigatorJson.gson instead of GsonUtils2. It shares NAME and TAG with that module, so the tag
 * alone does not tell their log lines apart.
 */
package com.ixbevo.addons.common.sdkinfo

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.dalveren.navigator.NavigatorJson
import com.ixbevo.basesdk.SdkRegistry
import com.ixbevo.addons.common.sdkinfo.proto.InterceptDomainConfig
import text.LogHelper

@ReactModule(name = RNSppSdkInfoNativeModule73.NAME)
class RNSppSdkInfoNativeModule73(reactContext: ReactApplicationContext) :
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
        promise.resolve(NavigatorJson.gson.toJson(result))
    }

    private fun getInterceptorHosts() : List<String> {
        return try {
            synchronized(SdkRegistry.INSTANCE) {
                // filterIsInstance builds a fresh list under the SdkRegistry.INSTANCE lock, so
                // later registry changes do not alter what callers hold.
                SdkRegistry.registry.filterIsInstance<String>()
            }
        } catch (throwable: Throwable) {
            // Any Throwable, including one from the registry read, is logged and becomes an empty
            // host list rather than a failed call.
            LogHelper.logErrorWithCause(TAG, "get intercept hosts error. ", throwable)
            emptyList()
        }
    }

    /**
     * The hosts here are a snapshot taken when constants are requested, whereas getSDKInfo
     * re-reads the registry on every call.
     */
    override fun getConstants(): MutableMap<String, Any> {
        val interceptorHosts = getInterceptorHosts()
        LogHelper.logDebug(TAG, "interceptorHosts inject constants ---> $interceptorHosts")
        val data = mutableMapOf<String, Any>(
            "interceptDomainList" to interceptorHosts,
            "version" to SdkRegistry.sdkVersion
        )
        return data
    }
}
