package com.ixbevo.addons.common.sdkinfo

import com.ixbevo.basesdk.DalneZo

internal class GrayscaleStatusCallback(private val bridge: GrayscaleStatusBridge):() -> Unit {
    override fun invoke() {
        val grayscaleStatus = DalneZo.serviceManager.getGrayscaleService().getGrayscaleStatus()
        // If webPromise is null, the status is fetched but not delivered.
        bridge.webPromise?.resolve(grayscaleStatus)
    }
}
