package com.dalveren.addon.clipboard.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.clipboard.ClipboardBridge
import com.dalveren.addon.clipboard.proto.ClipboardRequest
import com.dalveren.addon.clipboard.proto.ClipboardStatus
import com.dalveren.addon.clipboard.proto.ClipboardTextRequest
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.navigator.NavigatorJson

/**
 * The clipboard for React Native pages (classic bridge).
 */
@ReactModule(name = RNClipboardModule.NAME)
class RNClipboardModule(
  reactContext: ReactApplicationContext,
  private val clipboard: ClipboardBridge
) : com.facebook.react.bridge.ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String {
    return NAME
  }

  @ReactMethod
  fun setText(json: String?, promise: Promise) {
    try {
      val request = JsonModel.fromJson(json, ClipboardRequest::class.java)
      val text = request?.text
      if (text == null) {
        promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithMessage<JsonModel>("text should not be null")))
      } else {
        val set = clipboard.setText(text, request.isSensitive)
        promise.resolve(NavigatorJson.gson.toJson(ApiResult.successWithData(ClipboardStatus(if (set) 1 else 0))))
      }
    } catch (e: Exception) {
      promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithMessage<JsonModel>(e.message ?: "")))
    }
  }

  @ReactMethod
  fun getText(promise: Promise) {
    try {
      promise.resolve(NavigatorJson.gson.toJson(ApiResult.successWithData(ClipboardTextRequest(clipboard.getText().text))))
    } catch (e: Exception) {
      promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithMessage<JsonModel>(e.message ?: "")))
    }
  }

  @ReactMethod
  fun hasText(promise: Promise) {
    try {
      promise.resolve(NavigatorJson.gson.toJson(ApiResult.successWithData(ClipboardStatus(if (clipboard.hasText()) 1 else 0))))
    } catch (e: Exception) {
      promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithMessage<JsonModel>(e.message ?: "")))
    }
  }

  companion object {
    const val NAME = "GAClipboard"
  }
}
