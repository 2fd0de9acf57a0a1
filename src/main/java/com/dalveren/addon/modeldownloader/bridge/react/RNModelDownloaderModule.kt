/*
 * Lets React Native JavaScript call the model downloader through a native module registered as
 * DSModelDownloader. Every method except getAppnameRegion takes a JSON string, parses it with
 * BridgeJsonUtils.GSON into a ModelDownloaderRequest, hands it to exactly one provider call, and
 * resolves the promise with the result turned into JSON by NavigatorJson.gson. An empty string
 * skips the provider and rejects with E_INVALID_PARAM. The JavaScript method names map to provider
 * calls as they stand; for example, loadModel runs provider.cancel.
 */
package com.dalveren.addon.modeldownloader.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.modeldownloader.ModelDownloader
import com.dalveren.addon.modeldownloader.proto.ModelDownloaderRequest
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdk.util.BridgeJsonUtils

@ReactModule(name = RNModelDownloaderModule.NAME)
class RNModelDownloaderModule(
    private val context: ReactApplicationContext,
    private val provider: ModelDownloader
) : ReactContextBaseJavaModule(context) {

    /**
     * JavaScript finds the module by this name, the same constant the ReactModule annotation
     * carries.
     */
    override fun getName(): String = NAME

    @ReactMethod
    fun cleanModels(param: String, promise: Promise) {
        // Only a zero-length string is rejected; whitespace or malformed text still reaches Gson.
        if (param.isNotEmpty()) {
            val data = BridgeJsonUtils.GSON.fromJson(
                param,
                ModelDownloaderRequest::class.java
            )
            // cleanModels maps to check; like most calls here, it also receives the React context.
            val result = provider.check(context, data)
            // The reply is written by NavigatorJson.gson, a different instance from the parser, so
            // its output follows that instance's settings rather than those of
            // BridgeJsonUtils.GSON.
            promise.resolve(NavigatorJson.gson.toJson(result))
        } else {
            // Every method that checks its argument uses this same code and message.
            promise.reject("E_INVALID_PARAM", "param is empty")
        }
    }

    @ReactMethod
    fun downloadAllModels(param: String, promise: Promise) {
        if (param.isNotEmpty()) {
            val data = BridgeJsonUtils.GSON.fromJson(
                param,
                ModelDownloaderRequest::class.java
            )
            // downloadAllModels is served by provider.update.
            val result = provider.update(context, data)
            promise.resolve(NavigatorJson.gson.toJson(result))
        } else {
            promise.reject("E_INVALID_PARAM", "param is empty")
        }
    }

    @ReactMethod
    fun downloadModel(param: String, promise: Promise) {
        if (param.isNotEmpty()) {
            val data = BridgeJsonUtils.GSON.fromJson(
                param,
                ModelDownloaderRequest::class.java
            )
            // downloadModel is served by provider.download.
            val result = provider.download(context, data)
            promise.resolve(NavigatorJson.gson.toJson(result))
        } else {
            promise.reject("E_INVALID_PARAM", "param is empty")
        }
    }

    @ReactMethod
    fun downloadProductLineModels(param: String, promise: Promise) {
        if (param.isNotEmpty()) {
            val data = BridgeJsonUtils.GSON.fromJson(
                param,
                ModelDownloaderRequest::class.java
            )
            // downloadProductLineModels is served by provider.start.
            val result = provider.start(context, data)
            promise.resolve(NavigatorJson.gson.toJson(result))
        } else {
            promise.reject("E_INVALID_PARAM", "param is empty")
        }
    }

    @ReactMethod
    fun getAppnameRegion(param: String, promise: Promise) {
        // param is never read or checked, so this method never rejects, even for an empty string.
        val result = provider.getModelInfo(context)
        promise.resolve(NavigatorJson.gson.toJson(result))
    }

    @ReactMethod
    fun initDownloader(param: String, promise: Promise) {
        if (param.isNotEmpty()) {
            val data = BridgeJsonUtils.GSON.fromJson(
                param,
                ModelDownloaderRequest::class.java
            )
            // initDownloader is served by provider.open.
            val result = provider.open(context, data)
            promise.resolve(NavigatorJson.gson.toJson(result))
        } else {
            promise.reject("E_INVALID_PARAM", "param is empty")
        }
    }

    @ReactMethod
    fun loadModel(param: String, promise: Promise) {
        if (param.isNotEmpty()) {
            val data = BridgeJsonUtils.GSON.fromJson(
                param,
                ModelDownloaderRequest::class.java
            )
            // loadModel runs provider.cancel, which gets only the request and not the context.
            val result = provider.cancel(data)
            promise.resolve(NavigatorJson.gson.toJson(result))
        } else {
            promise.reject("E_INVALID_PARAM", "param is empty")
        }
    }

    @ReactMethod
    fun loadProductLineModels(param: String, promise: Promise) {
        if (param.isNotEmpty()) {
            val data = BridgeJsonUtils.GSON.fromJson(
                param,
                ModelDownloaderRequest::class.java
            )
            // loadProductLineModels runs provider.delete, again without the context.
            val result = provider.delete(data)
            promise.resolve(NavigatorJson.gson.toJson(result))
        } else {
            promise.reject("E_INVALID_PARAM", "param is empty")
        }
    }

    companion object {
        /**
         * Shared by getName and the annotation, so renaming it changes the module name JavaScript
         * must use.
         */
        const val NAME = "DSModelDownloader"
    }
}
