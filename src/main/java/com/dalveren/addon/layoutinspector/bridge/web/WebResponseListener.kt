/*
 * Adapts LayoutInspectorCallback to the web bridge: each response the inspector delivers is sent
 * back through the owning module's sendResponse.
 */
package com.dalveren.addon.layoutinspector.bridge.web

import com.dalveren.react.sdk.bridge.protocol.DataResponse
import com.dalveren.addon.layoutinspector.proto.LayoutInspectorCallback

class WebResponseListener(private val webModule: LayoutInspectorWebModule) :
    LayoutInspectorCallback {

    override fun onResponse(response: DataResponse<Any?>) {
        webModule.sendResponse(response)
    }
}
