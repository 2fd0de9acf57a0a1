/*
 * Second variant of the GAFilePreview React Native module, built on the sdkv2 ReactBaseModule and
 * the com.facebook.shopee ReactApplicationContext, with the same name and call contract as
 * RNFilePreviewModule. previewFile validates the caller's tag and the parsed URL, then forwards
 * the URL and file name to the FilePreviewBridge in the per-host helper. Every handled case
 * answers by resolving the promise with a JSON ApiResult.
 */
package com.dalveren.addon.filepreview.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.filepreview.FilePreviewBridge
import com.dalveren.addon.filepreview.FilePreviewBridge.FilePreviewFactory
import com.dalveren.addon.filepreview.proto.FilePreviewParams
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.react.sdkv2.bridge.modules.base.ReactBaseModule

@ReactModule(name = RNFilePreviewModuleV2.NAME)
class RNFilePreviewModuleV2(
  reactContext: ReactApplicationContext,
  private val factory: FilePreviewFactory
) : ReactBaseModule<RNFilePreviewModuleV2.RNFilePreviewModuleV2Helper>(reactContext) {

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
      // Parsing sits inside the try, so a parse exception becomes a failure result instead of
      // escaping to the bridge.
      val params = JsonModel.fromJson(json, FilePreviewParams::class.java)
      if (params?.url == null) {
        promise.resolve(
          NavigatorJson.gson.toJson(ApiResult.failureWithMessage<JsonModel>("Request object or URL is null"))
        )
      } else {
        // requests from React Native carry no headers
        helper?.provider?.showPreview(params.url ?: "", params.fileName, null)
        promise.resolve(NavigatorJson.gson.toJson(ApiResult.success<JsonModel>()))
      }
    } catch (e: Exception) {
      promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithMessage<JsonModel>(e.message ?: "")))
    }
  }

  override fun initHelper(host: ReactHostActivity): RNFilePreviewModuleV2Helper {
    // The factory receives the host activity's context, so the provider belongs to the host that
    // owns this helper.
    return RNFilePreviewModuleV2Helper(factory.init(host.context))
  }

  class PreviewCallbackV2

  class RNFilePreviewModuleV2Helper(val provider: FilePreviewBridge) : ModuleHelper()

  companion object {
    const val NAME = "GAFilePreview"
  }
}
