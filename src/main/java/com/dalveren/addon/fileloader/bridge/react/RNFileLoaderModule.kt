/*
 * Exposes one async method to JavaScript under the name GAFileLoader. It asks the FileLoaderBridge
 * for a text asset and resolves the caller's promise with the result. Each call wraps its own
 * promise in a fresh callback, so concurrent loads share no state.
 */
package com.dalveren.addon.fileloader.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.google.gson.JsonObject
import com.dalveren.addon.fileloader.FileLoaderBridge
import com.dalveren.addon.fileloader.proto.FileLoaderCallback

@ReactModule(name = RNFileLoaderModule.NAME)
class RNFileLoaderModule(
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
        provider.loadFile(fileName, PromiseResultCallback(promise))
    }

    private class PromiseResultCallback(private val promise: Promise) : FileLoaderCallback {
        override fun onResult(jsonObject: JsonObject) {
            // The JSON object is turned into its string form, so the JavaScript side receives text
            // and must parse it itself.
            promise.resolve(jsonObject.toString())
        }
    }

    companion object {
        const val NAME = "GAFileLoader"
    }
}
