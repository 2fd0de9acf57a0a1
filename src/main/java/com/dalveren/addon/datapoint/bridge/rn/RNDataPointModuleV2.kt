/*
 * Exposes native data collection to React Native JavaScript under the module name GADataPoint. A
 * call to startDataCollection with a react tag and JSON params runs provider.emit once for each
 * listed content type. Results come back through ContentTypeCallback, which wraps each outcome in
 * a DataPointEmitResponse. It then passes that response to emitResponse, which turns it into JSON
 * and sends it as a COLLECT_DATA_EVENT device event.
 */
package com.dalveren.addon.datapoint.bridge.rn

import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.facebook.shopee.react.modules.core.DeviceEventManagerModule
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.datapoint.proto.DataPointBridge
import com.dalveren.addon.datapoint.proto.DataPointBridgeRequest
import com.dalveren.addon.datapoint.proto.DataPointEmitResponse
import com.dalveren.addon.datapoint.proto.DataPointResult
import com.dalveren.app.ui.datapoint.sources.ContactDataPoint
import com.dalveren.react.sdk.activity.ReactHostActivity

@ReactModule(name = RNDataPointModuleV2.MODULE_NAME)
class RNDataPointModuleV2(
    ctx: ReactApplicationContext,
    private val provider: DataPointBridge
) : ReactContextBaseJavaModule(ctx) {

    companion object {
        const val MODULE_NAME = "GADataPoint"

        const val COLLECT_DATA_EVENT = "COLLECT_DATA_EVENT"
    }

    override fun getName() = MODULE_NAME

    @ReactMethod
    fun startDataCollection(reactTag: Int, params: String) {
        // Only a ReactHostActivity in front whose reactTag equals the argument gets past this
        // check. For example, tag 7 from JavaScript against an activity with tag 9 is ignored, and
        // no event is sent.
        if (!isMatchingReactTag(reactTag)) {
            return
        }
        // params must be JSON for a DataPointBridgeRequest, and the content types are read from
        // it.
        val bridgeRequest = JsonModel.fromJson(params, DataPointBridgeRequest::class.java)

        // A null or empty content-type list returns without calling the provider.
        bridgeRequest.getContentTypes()?.takeIf {
            it.isNotEmpty()
        }?.forEach { contentType ->
            collectContentType(contentType)
        }
    }

    private fun collectContentType(contentType: String): DataPointResult {
        // Each content type gets a new callback, so every emitted payload names the type it
        // belongs to.
        val listener = ContentTypeCallback(contentType, this)
        return provider.emit(reactApplicationContext.applicationContext, contentType, listener)
    }

    fun emitResponse(response: DataPointEmitResponse) {
        // If the context or the emitter module is null, the response is dropped.
        reactApplicationContext?.run {
            getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
        }?.run {
            emit(COLLECT_DATA_EVENT, response.toJson())
        }
    }

    private fun isMatchingReactTag(reactTag: Int): Boolean {
        val activity = currentActivity ?: return false
        return if (activity is ReactHostActivity) {
            reactTag == activity.reactTag
        } else {
            false
        }
    }

    class ContentTypeCallback(
        val contentType: String,
        val module: RNDataPointModuleV2
    ) : DataPointBridge.Listener {
        override fun onSuccess(dataPoint: ContactDataPoint?) {
            DataPointEmitResponse(contentType, 0, null, dataPoint).run {
                module.emitResponse(this)
            }
        }

        override fun onError(errorCode: Int, errorMessage: String?) {
            // The provider's code and message pass through unchanged with a null data point, while
            // onSuccess always sends code 0 and a null message.
            DataPointEmitResponse(contentType, errorCode, errorMessage, null).run {
                module.emitResponse(this)
            }
        }
    }
}
