/*
 * Answers each inspect call immediately, on the calling thread, by passing the listener an error
 * DataResponse saying the addon is not operational, so both bridges receive that error.
 */
package com.dalveren.addon.layoutinspector.impl

import com.dalveren.react.sdk.bridge.protocol.DataResponse
import com.dalveren.addon.layoutinspector.LayoutInspector
import com.dalveren.addon.layoutinspector.proto.LayoutInspectorCallback

class LayoutInspectorProviderImpl(directoryLocation: String) :
    LayoutInspector {

    override fun inspect(
        listener: LayoutInspectorCallback
    ) {
        val response =
            DataResponse.error<Any?>("Layout Inspector addon is not operational")
        listener.onResponse(response)
    }
}
