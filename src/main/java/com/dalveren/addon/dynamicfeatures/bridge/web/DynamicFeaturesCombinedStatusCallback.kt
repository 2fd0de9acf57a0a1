/*
 * Publishes combined module and RN bundle session status as didReceiveAppEvent events of type
 * DynamicFeaturesCombinedDownloadSessionStatus. Non-success responses are ignored, and no
 * confirmation dialog is ever shown.
 */
package com.dalveren.addon.dynamicfeatures.bridge.web

import com.google.gson.JsonObject
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.dynamicfeatures.proto.DfSessionCallback
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesGetCombinedDownloadSessionStatusResponse
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesStatus
import com.dalveren.web.sdk.bridge.internal.BridgeMessage

class DynamicFeaturesCombinedStatusCallback(val bridge: DownloadDFModulesAndRNBundlesBridge) : DfSessionCallback {
    override fun onResponse(response: ApiResult<DynamicFeaturesGetCombinedDownloadSessionStatusResponse>) {
        if (response.error == DynamicFeaturesStatus.SUCCESS.value) {
            val data = response.data
            val event = JsonObject()
            event.addProperty("type", "DynamicFeaturesCombinedDownloadSessionStatus")
            // The status JSON is stored as a primitive property value, not a nested object.
            event.addProperty("data", data.toJson())

            bridge.emitter.send(BridgeMessage.forEvent("didReceiveAppEvent", event))
        }
    }
}
