/*
 * Assembles the extra data map for a tracking event from config extras, tracking metadata and
 * several identifier helpers. Entries go into one LinkedHashMap in a fixed order, so a later write
 * replaces an earlier one with the same key. For example, otherData overrides config extras but is
 * itself overridden by OAID, adid, boot and timezone. Returns null when nothing was added.
 */
package com.dalveren.ubt

import android.os.SystemClock
import com.dalveren.shopeetracker.bimodel.TrackingMeta
import com.dalveren.shopeetracker.interfaces.ShopeeTrackerConfigInterface
import com.dalveren.shopeetracker.mmp.MMPIDHandler
import com.dalveren.shopeetracker.mmp.OAIDHelper
import com.dalveren.shopeetracker.utils.ADIDHelper
import com.dalveren.shopeetracker.utils.NTPHelper
import java.util.TimeZone

object EventDataBuilder {

    /**
     * Operations that also get boot and timezone entries, but only when autoTrigger is true.
     */
    @JvmField
    val AUTO_TRIGGER_OPERATIONS = listOf(
        "action_install",
        "action_app_come_foreground"
    )

    @JvmStatic
    fun buildEventData(
        operation: String,
        subOp: String?,
        objectId: String?,
        objectType: String?,
        meta: TrackingMeta,
        stci: ShopeeTrackerConfigInterface?,
        otherData: LinkedHashMap<String, Any>,
        autoTrigger: Boolean
    ): LinkedHashMap<String, Any>? {

        val extraData = stci?.extraData
        val eventData: LinkedHashMap<String, Any> = (
            if (stci != null && extraData != null) {
                LinkedHashMap(extraData)
            } else {
                LinkedHashMap()
            }
            )

        meta.install_channel_str?.let {
            eventData["install_channel"] = it
        }

        if (operation == "action_install") {
            meta.af_pre_install_name?.let {
                eventData["AF_PRE_INSTALL_NAME"] = it
            }
        }

        if (operation !in listOf(
                "view",
                "click"
            ) || stci == null
        ) {
            // do nothing
        } else {
            // The short DFP token is added only for view and click events and only when it is at
            // most 500 characters long.
            stci.getShortDfpToken()
                ?.let { if (it.length>500) null else it }
                ?.let {
                    eventData["sdfp_cs"] = it
                }
        }

        MMPIDHandler.getMMPIDBy(operation, subOp, objectId, objectType)?.let {
            eventData["mmp_id"] = it
        }

        eventData.putAll(otherData)

        // An empty OAID or advertising ID is treated as absent, so no empty value is stored.
        OAIDHelper.getOAIDBy(operation, subOp, objectId, objectType)
            ?.let {
                if (it.isNotEmpty()) it else null
            }
            ?.let {
                eventData["OAID"] = it
            }

        ADIDHelper.getAdvertisingId()
            ?.let {
                if (it.isNotEmpty()) it else null
            }
            ?.let {
                eventData["adid"] = it
            }

        // 需要在event中添加 boot 时间戳
        if (autoTrigger && operation in AUTO_TRIGGER_OPERATIONS) {
            val timeStamp = System.currentTimeMillis()
            val bootTimestamp = SystemClock.elapsedRealtime()
            // Wall-clock time at device boot: current time minus elapsed realtime. When the
            // helper's pair has second set to true, its first value replaces the local clock.
            // Example: a time of 1,000,000 ms with 300,000 ms since boot gives a boot value of
            // 700,000.
            val boot = NTPHelper.getTimeStamp(timeStamp).let { bootTimestampNtp ->
                if (bootTimestampNtp.second) {
                    bootTimestampNtp.first - bootTimestamp
                } else {
                    timeStamp - bootTimestamp
                }
            }
            eventData["boot"] = boot

            // add timezone into event
            val timezone = TimeZone.getDefault().id
            eventData["timezone"] = timezone
        }

        // An empty map becomes null, so callers see null rather than an empty map.
        return eventData.takeIf { it.isNotEmpty() }
    }
}
