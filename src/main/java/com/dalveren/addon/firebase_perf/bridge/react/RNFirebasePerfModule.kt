package com.dalveren.addon.firebase_perf.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.firebase_perf.FirebasePerfBridge
import com.dalveren.addon.firebase_perf.proto.PutAttributeRequest
import com.dalveren.addon.firebase_perf.proto.PutFirebaseTraceMetricRequest
import com.dalveren.addon.firebase_perf.proto.StartFirebaseTraceRequest
import com.dalveren.addon.firebase_perf.proto.StopFirebaseTraceRequest
import com.dalveren.navigator.NavigatorJson

/**
 * Firebase performance traces for React Native pages (classic bridge); every call is answered with
 * the service's ApiResult as JSON, and a bad request with a failure.
 */
@ReactModule(name = RNFirebasePerfModule.NAME)
class RNFirebasePerfModule(
  reactContext: ReactApplicationContext,
  private val service: FirebasePerfBridge
) : ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String = NAME

  @ReactMethod
  fun startTrace(json: String?, promise: Promise) = answer(promise) {
    service.queryTrace(JsonModel.fromJson(json, StartFirebaseTraceRequest::class.java))
  }

  @ReactMethod
  fun stopTrace(json: String?, promise: Promise) = answer(promise) {
    service.recordNetworkMetric(JsonModel.fromJson(json, StopFirebaseTraceRequest::class.java))
  }

  @ReactMethod
  fun putMetric(json: String?, promise: Promise) = answer(promise) {
    service.startTrace(JsonModel.fromJson(json, PutFirebaseTraceMetricRequest::class.java))
  }

  @ReactMethod
  fun putAttribute(json: String?, promise: Promise) = answer(promise) {
    service.recordCustomMetric(JsonModel.fromJson(json, PutAttributeRequest::class.java))
  }

  @ReactMethod
  fun clearTraces(promise: Promise) = answer(promise) { service.clearTraces() }

  private fun answer(promise: Promise, call: () -> ApiResult<*>) {
    val result: ApiResult<*> = try {
      call()
    } catch (e: Exception) {
      ApiResult.failureWithMessage<JsonModel>(e.message ?: "")
    }
    promise.resolve(NavigatorJson.gson.toJson(result))
  }

  companion object {
    const val NAME = "GAFirebasePerf"
  }
}
