/*
 * Web-bridge module sppGrayscaleStatus: each call submits a GrayscaleStatusCallback to
 * SchedulerUtil, and that callback fetches the grayscale status and resolves this bridge's
 * webPromise with it.
 */
package com.ixbevo.addons.common.sdkinfo

import android.content.Context
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.ixbevo.basesdk.model.ApiResponse
import com.ixbevo.basesdk.util.SchedulerUtil

internal class GrayscaleStatusBridge(
    context: Context
) : BridgeModule<Void?, ApiResponse>(
    context,
    Void::class.java,
    ApiResponse::class.java
) {
    override fun onBridgeCalled(data: Void?) {
        SchedulerUtil.submit(GrayscaleStatusCallback(this))
    }

    override fun getModuleName() = "sppGrayscaleStatus"
}
