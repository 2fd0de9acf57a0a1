/*
 * Lets JavaScript on a React Native screen ask the native DataPointBridge to collect data for a
 * list of content types, and sends each outcome back as a COLLECT_DATA_EVENT device event.
 * startDataCollection checks that the call comes from the ReactHostActivity currently in front. It
 * then parses the JSON params and gives provider.emit one ContentTypeCallback per content type.
 * Each callback passes its result to emitResponse, which turns it into JSON and sends it through
 * the device event emitter.
 */
package com.dalveren.addon.datapoint.bridge.rn

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.datapoint.proto.DataPointBridge
import com.dalveren.addon.datapoint.proto.DataPointBridgeRequest
import com.dalveren.addon.datapoint.proto.DataPointEmitResponse
import com.dalveren.addon.datapoint.proto.DataPointResult
import com.dalveren.app.ui.datapoint.sources.ContactDataPoint
import com.dalveren.react.sdk.activity.ReactHostActivity

@ReactModule(name = RNDataPointModule.MODULE_NAME)
class RNDataPointModule (
    ctx: ReactApplicationContext,
    private val provider: DataPointBridge) : ReactContextBaseJavaModule(ctx) {

    companion object {
        const val MODULE_NAME = "GADataPoint"

        /**
         * Every success and every error, for every content type, arrives under this one event
         * name, so JavaScript listeners tell them apart by the content type in the payload.
         */
        const val COLLECT_DATA_EVENT = "COLLECT_DATA_EVENT"
    }

    override fun getName() = MODULE_NAME

    @ReactMethod
    fun startDataCollection(reactTag: Int, params: String) {
        // A call from a different screen, or from a screen that is not a ReactHostActivity, is
        // dropped, and no event is sent.
        if (!isMatchingReactTag(reactTag)) {
            return
        }
        val bridgeRequest = JsonModel.fromJson(params, DataPointBridgeRequest::class.java)

        // A null or empty list starts nothing and emits nothing.
        bridgeRequest.getContentTypes()?.takeIf {
            it.isNotEmpty()
        }?.forEach { contentType ->
            collectContentType(contentType)
        }
    }

    private fun collectContentType(contentType: String) : DataPointResult {
        val listener = ContentTypeCallback(contentType, this)
        return provider.emit(reactApplicationContext.applicationContext, contentType, listener)
    }

    fun emitResponse(response: DataPointEmitResponse) {
        // The context and the JS module lookup are both null-guarded, and if either is missing the
        // response is dropped without error.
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

    class ContentTypeCallback(val contentType: String,
                              val module: RNDataPointModule) : DataPointBridge.Listener {
        /**
         * A success is reported with code 0 and no message, while onError carries the provider's
         * code and message with a null data point.
         */
        override fun onSuccess(dataPoint: ContactDataPoint?) {
            DataPointEmitResponse(contentType, 0, null, dataPoint).run {
                module.emitResponse(this)
            }
        }

        override fun onError(errorCode: Int, errorMessage: String?) {
            DataPointEmitResponse(contentType, errorCode, errorMessage, null).run {
                module.emitResponse(this)
            }
        }
    }
}
