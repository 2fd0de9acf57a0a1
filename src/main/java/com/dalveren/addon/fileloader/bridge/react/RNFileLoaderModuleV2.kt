/*
 * Has the same JavaScript-facing contract as the GAFileLoader module, but is built on the
 * alternate React bridge classes imported here. loadTextAsset passes the file name to the
 * FileLoaderBridge together with a per-call callback that resolves the promise with the JSON text.
 */
package com.dalveren.addon.fileloader.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.google.gson.JsonObject
import com.dalveren.addon.fileloader.FileLoaderBridge
import com.dalveren.addon.fileloader.proto.FileLoaderCallback

@ReactModule(name = RNFileLoaderModuleV2.NAME)
class RNFileLoaderModuleV2(
    context: ReactApplicationContext,
    private val provider: FileLoaderBridge
) : ReactContextBaseJavaModule(context) {

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun loadTextAsset(
        fileName: String,
        promise: Promise
    ) {
        // If the bridge never invokes the callback, the promise stays unsettled, since nothing
        // else in this module resolves or rejects it.
        provider.loadFile(fileName, PromiseResultCallbackV2(promise))
    }

    private class PromiseResultCallbackV2(private val promise: Promise) : FileLoaderCallback {
        override fun onResult(jsonObject: JsonObject) {
            promise.resolve(jsonObject.toString())
        }
    }

    companion object {
        const val NAME = "GAFileLoader"
    }
}
