/*
 * Handles the web bridge's inspectLayout call: a request deserialized as LayoutInspectorRequest
 * runs the inspector, whose answer returns through WebResponseListener and sendResponse.
 */
package com.dalveren.addon.layoutinspector.bridge.web

import android.content.Context
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import com.dalveren.addon.layoutinspector.LayoutInspector
import com.dalveren.addon.layoutinspector.proto.LayoutInspectorRequest
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class LayoutInspectorWebModule(context: Context?, private val provider: LayoutInspector) :
    BridgeModule<LayoutInspectorRequest, DataResponse<Any?>>(
        context,
        LayoutInspectorRequest::class.java,
        DataResponse::class.java as Class<DataResponse<Any?>>
    ) {

    override fun onBridgeCalled(moduleParams: LayoutInspectorRequest?) {
        if (moduleParams == null) {
            // A missing request is answered directly with an error, without calling the inspector.
            sendResponse(DataResponse.error("LayoutInspectorRequest missing"))
        } else {
            provider.inspect(
                WebResponseListener(this)
            )
        }
    }

    override fun getModuleName(): String {
        // Name under which web callers invoke this module.
        return "inspectLayout"
    }
}
