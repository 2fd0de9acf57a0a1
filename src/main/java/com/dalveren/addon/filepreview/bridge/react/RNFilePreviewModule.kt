/*
 * Exposes file preview to React Native under the name GAFilePreview. previewFile checks the
 * caller's tag, parses the JSON into FilePreviewParams and hands the URL and file name to the
 * FilePreviewBridge held by the helper. initHelper builds that helper for each host activity by
 * asking the factory for a bridge bound to the host's context, and previewFile reaches a provider
 * only through it. Each handled outcome resolves the promise with a serialized ApiResult rather
 * than rejecting it.
 */
package com.dalveren.addon.filepreview.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.filepreview.FilePreviewBridge
import com.dalveren.addon.filepreview.FilePreviewBridge.FilePreviewFactory
import com.dalveren.addon.filepreview.proto.FilePreviewParams
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseModule

@ReactModule(name = RNFilePreviewModule.NAME)
class RNFilePreviewModule(
  reactContext: ReactApplicationContext,
  private val factory: FilePreviewFactory
) : ReactBaseModule<RNFilePreviewModule.RNFilePreviewModuleHelper>(reactContext) {

  override fun getName(): String {
    return NAME
  }

  @ReactMethod
  fun previewFile(reactTag: Int, json: String?, promise: Promise) {
    // Calls tagged for a different host are answered with a failure at once, before the JSON is parsed.
    if (!isMatchingReactTag(reactTag)) {
      promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithMessage<JsonModel>("Screen is not on top")))
      return
    }
    try {
      val params = JsonModel.fromJson(json, FilePreviewParams::class.java)
      if (params?.url == null) {
        promise.resolve(
          NavigatorJson.gson.toJson(ApiResult.failureWithMessage<JsonModel>("Request object or URL is null"))
        )
      } else {
        // requests from React Native carry no headers
        helper?.provider?.showPreview(params.url, params.fileName, null)
        promise.resolve(NavigatorJson.gson.toJson(ApiResult.success<JsonModel>()))
      }
    } catch (e: Exception) {
      // Exceptions from parsing or from showPreview end up here, and a null exception message
      // becomes an empty failure message.
      promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithMessage<JsonModel>(e.message ?: "")))
    }
  }

  override fun initHelper(host: ReactHostActivity): RNFilePreviewModuleHelper {
    return RNFilePreviewModuleHelper(factory.init(host.context))
  }

  class RNFilePreviewModuleHelper(val provider: FilePreviewBridge) : ModuleHelper()

  companion object {
    const val NAME = "GAFilePreview"
  }
}
