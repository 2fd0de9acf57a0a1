/*
 * Turns module download session updates into bridge events. Each successful status is emitted as a
 * didReceiveAppEvent. A status requiring user confirmation also opens the provider's confirmation
 * dialog, but only when the bridge's context is an Activity.
 */
package com.dalveren.addon.dynamicfeatures.bridge.web

import android.app.Activity
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.google.gson.JsonObject
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesReactPackage
import com.dalveren.addon.dynamicfeatures.proto.DfModulesCallback
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesStatus
import com.dalveren.addon.dynamicfeatures.proto.GetDownloadSessionStatusResponse
import com.dalveren.web.sdk.bridge.internal.BridgeMessage

class DownloadDFModulesStatusCallback(val bridge: DownloadDFModulesBridge) : DfModulesCallback {
    override fun onResponse(response: ApiResult<GetDownloadSessionStatusResponse>) {
        // Responses whose error differs from the SUCCESS value are dropped silently, so they
        // produce neither an event nor a dialog.
        if (response.error == DynamicFeaturesStatus.SUCCESS.value) {
            val data = response.data
            val event = JsonObject()
            event.addProperty("type", "DynamicFeaturesDownloadSessionStatus")
            // addProperty takes only primitive values, so the serialised status travels as one
            // property value rather than as a nested JSON object.
            event.addProperty("data", data.toJson())

            bridge.emitter.send(BridgeMessage.forEvent("didReceiveAppEvent", event))

            // The event has already been sent by this point, so listeners see the
            // confirmation-required status even when no dialog can be shown.
            if (data.status == SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION) {
                (bridge.context as? Activity)?.run {
                    DynamicFeaturesReactPackage.provider.showConfirmationDialog(data.sessionId, this)
                }
            }
        }
    }
}
