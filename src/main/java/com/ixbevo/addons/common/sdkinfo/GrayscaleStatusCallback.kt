package com.ixbevo.addons.common.sdkinfo

import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.merge_common.services.GrayscaleService

internal class GrayscaleStatusCallback(private val bridge: GrayscaleStatusBridge):() -> Unit {
    override fun invoke() {
        val grayscaleStatus = ServiceRouter.getService(GrayscaleService::class.java)?.getGrayscaleStatus()
        // If webPromise is null, the status is fetched but not delivered; with no GrayscaleService
        // registered it resolves as null.
        bridge.webPromise?.resolve(grayscaleStatus)
    }
}
