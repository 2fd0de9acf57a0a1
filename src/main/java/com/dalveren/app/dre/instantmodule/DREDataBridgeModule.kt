/*
 * Routes JS get and post calls to the user component's data bridge. Each call parses params into a
 * DataBridgeRequest2 and rejects with code "0" if parsing gives null or no bridge is available.
 * Otherwise it hands the bridge a callback that turns the BridgeResult2 into a resolve or reject
 * through resolvePromise. As written, get forwards to setData and post forwards to getData.
 */
package com.dalveren.app.dre.instantmodule

import android.os.SystemClock
import com.google.gson.JsonObject
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.databridge.proto.BridgeResult2
import com.dalveren.addon.databridge.proto.DataBridgeRequest2
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.DREDataBridgeSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.js.core.instantmodule.PromiseResolver
import java.util.Objects

@InstantModuleComponent(DREDataBridgeModule.MODULE_NAME)
class DREDataBridgeModule(private val instantModuleContext: InstantModuleContext?) :
    DREDataBridgeSpec(instantModuleContext) {
    companion object {
        const val MODULE_NAME = "DREDataBridge"
    }

    override fun get(params: String?, promise: DREPromise?) {
        val time = SystemClock.uptimeMillis()
        val req = JsonModel.fromJson(params, DataBridgeRequest2::class.java)
        // The return inside also exits get itself, because also is inline, so a null request is
        // rejected and the bridge is never called.
        req ?: PromiseResolver<JsonObject>(promise).also {
            it.base.reject("0", "invalid params")
            return
        }
        // When dataBridge2() yields null, the Elvis branch rejects with "provider is null" instead
        // of leaving the promise pending.
        ShopeeApplication.getInstance().userComponent.dataBridge2()?.setData(req) {
            SystemClock.uptimeMillis()
            Objects.toString(it)
            resolvePromise(PromiseResolver(promise), it)
        } ?: PromiseResolver<JsonObject>(promise).base.reject("0", "provider is null")
    }

    override fun post(params: String?, promise: DREPromise?) {
        val req = JsonModel.fromJson(params, DataBridgeRequest2::class.java)
        req ?: PromiseResolver<JsonObject>(promise).also {
            it.base.reject("0", "invalid params")
            return
        }
        // Same flow as get: reject and stop on a null request, reject with "provider is null" when
        // the bridge is absent, otherwise settle from the callback.
        ShopeeApplication.getInstance().userComponent.dataBridge2()?.getData(req) {
            resolvePromise(PromiseResolver(promise), it)
        } ?: PromiseResolver<JsonObject>(promise).base.reject("0", "provider is null")
    }

    /**
     * Success with non-empty stringData resolves the raw string through the base promise; if
     * stringData is null or empty, data is resolved through the typed resolver. Failure rejects
     * with errorCode converted to a string as the code.
     */
    private fun resolvePromise(
        promise: PromiseResolver<JsonObject>,
        result: BridgeResult2,
    ) {
        if (result is BridgeResult2.Success) {
            val str = result.stringData
            if (!str.isNullOrEmpty()) {
                promise.base.resolve(result.stringData)
            } else {
                promise.resolve(result.data)
            }
        } else if (result is BridgeResult2.Failure) {
            promise.base.reject(result.errorCode.toString(), result.errorMessage)
        }
    }
}
