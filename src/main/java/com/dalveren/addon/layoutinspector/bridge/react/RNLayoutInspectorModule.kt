/*
 * Serves inspectLayout calls from React Native JavaScript and settles the promise through a
 * PromiseResolver2. A parsed request starts provider.inspect with a listener that resolves the
 * same resolver when the inspector answers; a null or unparsable request, or any thrown exception,
 * resolves at once with an error DataResponse instead of rejecting the promise.
 */
package com.dalveren.addon.layoutinspector.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.layoutinspector.LayoutInspector
import com.dalveren.addon.layoutinspector.proto.LayoutInspectorCallback
import com.dalveren.addon.layoutinspector.proto.LayoutInspectorRequest
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

@ReactModule(name = RNLayoutInspectorModule.NAME)
class RNLayoutInspectorModule(
    context: ReactApplicationContext,
    private val provider: LayoutInspector
) : ReactContextBaseJavaModule(context) {

    companion object {
        /**
         * Name JavaScript uses to look up the module; getName and the annotation must agree on it.
         */
        const val NAME = "GALayoutInspector"
    }

    @ReactMethod
    fun inspectLayout(requestJsonString: String?, promise: Promise) {
        val promiseResolver = PromiseResolver2<Any?>(promise)
        try {
            val requestModel: LayoutInspectorRequest? =
                JsonModel.fromJson(requestJsonString, LayoutInspectorRequest::class.java)
            if (requestModel != null) {
                // The promise is settled by the listener's onResponse, whenever the provider calls
                // it.
                provider.inspect(PromiseResponseListener(promiseResolver))
            } else {
                promiseResolver.resolve(DataResponse.error<Any?>("Invalid layout inspector request"))
            }
        } catch (e: Exception) {
            // A null exception message yields an empty error string.
            promiseResolver.resolve(DataResponse.error<Any?>(e.message ?: ""))
        }
    }

    override fun getName(): String {
        return NAME
    }

    class PromiseResponseListener(private val promise: PromiseResolver2<Any?>) :
        LayoutInspectorCallback {
        override fun onResponse(response: DataResponse<Any?>) {
            promise.resolve(response)
        }
    }
}
