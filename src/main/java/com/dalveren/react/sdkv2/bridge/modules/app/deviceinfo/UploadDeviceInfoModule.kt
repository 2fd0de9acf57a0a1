/*
 * Bridges a JS call to a device-info upload. The JSON param is decoded into an
 * UploadDeviceInfoRequest, and the upload then starts either as a task on the IO thread pool or
 * through SyncDispatcher. The promise is resolved with a success DataResponse holding a fresh
 * request id. The same id goes both to the upload and back to JS, so the two can be matched.
 */
package com.dalveren.react.sdkv2.bridge.modules.app.deviceinfo

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.dalveren.app.util.datapoint.base.triggerSource.SyncDispatcher
import com.dalveren.app.util.datapoint.module.DeviceInfoRequest
import com.dalveren.app.util.datapoint.module.ReactSdkV2DeviceInfoModule
import com.dalveren.app.util.datapoint.module.ReactSdkV2UploadListener
import com.dalveren.app.util.datapoint.module.UploadDeviceInfoTask
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdkv2.bridge.protocol.DataResponse
import com.dalveren.react.sdkv2.bridge.protocol.UploadDeviceInfoRequest
import com.dalveren.react.sdkv2.bridge.protocol.UploadDeviceInfoResponse
import com.dalveren.react.sdkv2.util.JsonUtil2
import com.dalveren.threadpool.PoolType
import com.dalveren.threadpool.TaskExecutor
import java.util.UUID

@ReactModule(name = UploadDeviceInfoModule.NAME)
class UploadDeviceInfoModule(
    reactContext: ReactApplicationContext,
    val implementation: DeviceInfoImplementation
) : ReactContextBaseJavaModule(reactContext) {
    companion object {
        /**
         * JS finds the module by this name, and getName returns it.
         */
        const val NAME = "GADeviceInfo"
    }

    override fun getName(): String = NAME

    @ReactMethod
    fun uploadDeviceInfo(param: String, promise: Promise) {
        val request = JsonUtil2.GSON.fromJson(param, UploadDeviceInfoRequest::class.java)
        // The implementation must be a ReactSdkV2DeviceInfoModule, or this cast throws
        // ClassCastException before any upload starts.
        val deviceInfoModule = implementation as ReactSdkV2DeviceInfoModule
        // One random UUID per call, shared by the upload and the response.
        val requestId = UUID.randomUUID().toString()
        // Async uploads run on the IO pool, otherwise the request is dispatched directly
        if (request.async) {
            TaskExecutor.Holder.instance.execute(PoolType.IO, UploadDeviceInfoTask(deviceInfoModule, request, requestId))
        } else {
            SyncDispatcher.dispatch(
                DeviceInfoRequest(
                    request.categories,
                    request.triggerSource,
                    requestId,
                    ReactSdkV2UploadListener(deviceInfoModule)
                )
            )
        }
        // Resolution does not wait for an upload result, so JS only receives the request id.
        val response = DataResponse.success(UploadDeviceInfoResponse(requestId))
        promise.resolve(NavigatorJson.gson.toJson(response))
    }
}
