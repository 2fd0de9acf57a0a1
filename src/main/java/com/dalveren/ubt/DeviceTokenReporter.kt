/*
 * Sends a device token as a tracking event, running as a SafeRunnable. Before the tracker is
 * initialized the token is only saved through DeviceInfoManager. Afterwards it is sent only if
 * checkNewDeviceToken accepts it and strategy 6 exists and is enabled.
 */
package com.dalveren.ubt

import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.deviceInfo.DeviceInfoManager
import com.dalveren.shopeetracker.eventhandler.EventLogger
import com.dalveren.shopeetracker.interfaces.SafeRunnable
import com.dalveren.shopeetracker.strategy.EventTypeStrategyManager
import com.dalveren.ubt.model.TrackEvent

class DeviceTokenReporter(val token: String) : SafeRunnable {
    override fun safeRun() {
        if (!ShopeeTracker.isInitialized()) {
            DeviceInfoManager.saveTokenWhenNotInit(token)
            return
        }

        if (!DeviceInfoManager.checkNewDeviceToken(token)) {
            return
        }

        val strategy = EventTypeStrategyManager.dic[6]
        if (strategy == null || !strategy.enable) {
            // 未开启
            return
        }

        val properties = mapOf(
            "device_token" to token
        )
        val trackEvent = TrackEvent(
            "action_report_device_token",
            "extra_device_info",
            properties,
            57L
        )
        EventLogger.syncLogUserBehaviorBuilder(trackEvent)
        // Recorded only after the event has been logged, so every early return leaves this call
        // unmade.
        DeviceInfoManager.hasSendDeviceToken(token)
    }
}
