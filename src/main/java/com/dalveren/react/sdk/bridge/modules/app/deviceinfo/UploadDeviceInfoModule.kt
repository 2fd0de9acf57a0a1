/*
 * Exposes a bridge module named GADeviceInfo. Its uploadDeviceInfo method parses a JSON string
 * into an UploadDeviceInfoRequest and hands it to the injected DeviceInfoImplementation. It then
 * resolves the promise with a DataResponse success that wraps the returned session id.
 */
package com.dalveren.react.sdk.bridge.modules.app.deviceinfo

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import com.dalveren.react.sdk.bridge.protocol.UploadDeviceInfoRequest
import com.dalveren.react.sdk.bridge.protocol.UploadDeviceInfoResponse
import com.dalveren.react.sdk.util.BridgeJsonUtils

@ReactModule(name = UploadDeviceInfoModule.NAME)
class UploadDeviceInfoModule(reactContext: ReactApplicationContext, val implementation: DeviceInfoImplementation) : ReactContextBaseJavaModule(reactContext) {
  companion object {
    /**
     * JavaScript looks the module up by this name, so changing it breaks existing callers.
     */
    const val NAME = "GADeviceInfo"
  }

  override fun getName() = NAME

  @ReactMethod
  fun uploadDeviceInfo(param: String, promise: Promise) {
    val request = BridgeJsonUtils.fromJson(param, UploadDeviceInfoRequest::class.java)
    // Returns the session id generated for this upload
    val sessionId = implementation.uploadDeviceInfo(request)
    // The response is serialized to a JSON string with NavigatorJson.gson, so JavaScript receives
    // text it must parse, not a map.
    promise.resolve(NavigatorJson.gson.toJson(DataResponse.success(UploadDeviceInfoResponse(sessionId))))
  }
}
