/*
 * Exposes printing to React Native as GAPrint. printDocument parses the JSON request, stores the
 * promise's resolver and hands the request to the helper with the current activity. The answer
 * arrives later through onActivityResult, where the provider's result settles the stored promise.
 * A malformed request or a call from another screen's tag is answered at once.
 */
package com.dalveren.addon.printer.bridge.react

import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.printer.PrinterBridge
import com.dalveren.addon.printer.proto.PrintDocumentRequest
import com.dalveren.addon.printer.proto.PrintResult
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseActivityResultModule

@ReactModule(name = RNPrinterModule.NAME)
class RNPrinterModule(
    reactContext: ReactApplicationContext,
    private val printerProvider: PrinterBridge,
) : ReactBaseActivityResultModule<RNPrinterHelper>(reactContext) {

    /**
     * Resolver for the print waiting on an activity result; only one is held at a time.
     */
    private var promiseResolver: PromiseResolver2<ApiResult<JsonModel>>? = null

    companion object {
        const val NAME = "GAPrint"
    }

    override fun getName(): String = NAME

    override fun initHelper(activity: ReactHostActivity): RNPrinterHelper {
        return RNPrinterHelper(printerProvider)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results the provider does not claim come back null and leave the stored promise
        // untouched.
        getHelper()?.handleActivityResult(requestCode, resultCode, data)?.let {
            promiseResolver?.resolve(ApiResult.failureWithCode(it.code, it.message))
            // Cleared so a later activity result cannot resolve the same promise twice.
            promiseResolver = null
        }
    }

    @ReactMethod
    fun printDocument(reactTag: Int, params: String, promise: Promise) {
        val resolver = PromiseResolver2<ApiResult<JsonModel>>(promise)
        // Calls for another React root tag are answered with a failure.
        if (!super.isMatchingReactTag(reactTag)) return resolver.resolve(ApiResult.failureWithMessage("Screen is not on top"))

        val request = try {
            JsonModel.fromJson(params, PrintDocumentRequest::class.java)
        } catch (e: Exception) {
            AppLogger.error("[Printer] Invalid request: $e")
            // The return inside let leaves printDocument, so request is never assigned on this
            // path.
            PrintResult.InvalidRequestParams.let {
                resolver.resolve(ApiResult.failureWithCode(it.code, it.message))
                return
            }
        }
        // Set before print starts so the result handler can find it; a newer call replaces an
        // older resolver.
        promiseResolver = resolver
        getHelper()?.print(currentActivity ?: return, request)
    }

    override fun onNewIntent(intent: Intent?) {}
}
