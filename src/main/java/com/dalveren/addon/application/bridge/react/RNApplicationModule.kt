package com.dalveren.addon.application.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.application.ApplicationInfoProvider
import com.dalveren.addon.application.proto.DetectionResponse
import com.dalveren.addon.application.proto.SimpleResponse2
import com.dalveren.addon.common.ApiResult
import com.dalveren.navigator.NavigatorJson

/**
 * The classic bridge's application module: the same three calls as the web bridges (app info, the
 * foreground detection and the root check), each resolved with a JSON string.
 */
@ReactModule(name = RNApplicationModule.NAME)
class RNApplicationModule(
    reactContext: ReactApplicationContext,
    private val provider: ApplicationInfoProvider
) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = NAME

    @ReactMethod
    fun getAppInfo(promise: Promise) {
        promise.resolve(NavigatorJson.gson.toJson(provider.getAppInfo()))
    }

    @ReactMethod
    fun is3mu1at0r(promise: Promise) {
        val data = DetectionResponse(provider.isForeground(reactApplicationContext))
        promise.resolve(NavigatorJson.gson.toJson(ApiResult.successWithData(data)))
    }

    @ReactMethod
    fun getJai1br3akOrR00ted(promise: Promise) {
        val value = if (provider.isInstalled(reactApplicationContext)) 1 else 0
        promise.resolve(NavigatorJson.gson.toJson(SimpleResponse2(value)))
    }

    companion object {
        const val NAME = "GAApplication"
    }
}
