/*
 * Supplies an EventDispatcher2 as a no-argument function. Each invoke builds a new dispatcher
 * holding a single AppsFlyerTracker.
 */
package com.dalveren.app.web.bridge.modules

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.tracking.AppsFlyerTracker
import com.dalveren.app.tracking.EventDispatcher2

object UploadDispatcher : () -> EventDispatcher2 {

    override fun invoke(): EventDispatcher2 {
        ShopeeApplication.getInstance().userComponent.getTrackingService()
        return EventDispatcher2(listOf(AppsFlyerTracker()))
    }
}
