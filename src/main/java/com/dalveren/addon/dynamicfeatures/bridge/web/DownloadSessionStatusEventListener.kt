/*
 * Turns download session updates for a DownloadRNBundlesBridge into didReceiveAppEvent events on
 * that bridge's emitter, each wrapped as a JSON object with a type tag and the data serialised to
 * a JSON string.
 */
package com.dalveren.addon.dynamicfeatures.bridge.web

import com.google.gson.JsonObject
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesStatus
import com.dalveren.addon.dynamicfeatures.proto.GetRNDownloadSessionStatusResponse
import com.dalveren.addon.dynamicfeatures.proto.RnBundleCallback
import com.dalveren.web.sdk.bridge.internal.BridgeMessage

class DownloadSessionStatusEventListener(private val bridge: DownloadRNBundlesBridge) :
  RnBundleCallback {
  override fun onResponse2(result: ApiResult<GetRNDownloadSessionStatusResponse>) {
    // Results whose error is not the SUCCESS value are dropped without sending any event.
    if (result.error == DynamicFeaturesStatus.SUCCESS.value) {
      val data = result.data

      val response = JsonObject()
      response.addProperty("type", "DynamicFeaturesRNDownloadSessionStatus")
      response.addProperty("data", data.toJson())

      // for status 2, only forward progress in steps of 25
      if (data.status == 2 && data.progress % 25 != 0)
        return

      this.bridge.emitter.send(BridgeMessage.forEvent("didReceiveAppEvent", response))
    }
  }
}
