/*
 * Reports app lifecycle changes. Going to background sends a bare operation to the UBT tracker.
 * Coming to foreground sends an extra_info event to the realtime tracker, carrying the appsflyer
 * id plus the whitelisted campaign keys filtered from a snapshot of common data. Activity-level
 * callbacks do nothing.
 */
package com.dalveren.shopeetracker.callbacks

import android.app.Activity
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.TrackerFactory
import com.dalveren.shopeetracker.model.EventDataSource
import com.dalveren.shopeetracker.utils.Logger
import com.dalveren.ubt.CommonDataMerger

/**
 * publishes event action_app_went_background and action_app_come_foreground
 * when came foreground, the report includes the appsflyer id and the whitelisted
 * campaign keys taken from the common data
 */
class ForeBackEventListener : TrackerLifecycleCallbacks.Listener {
    override fun onActivityCreated(activity: Activity) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onAppInBackground(activity: Activity) {
        // The background event carries only its operation, with no target type or data.
        TrackerFactory.ubtTracker.onEventDataSource(
            EventDataSource().apply { operation = "action_app_went_background" }
        )
    }

    override fun onAppInForeground(activity: Activity) {
        // A null id or a failure reading the config both become an empty string, so the foreground
        // event is still sent.
        val appsflyerId = try {
            ShopeeTracker.getInstance().configInstance.appsflyerId ?: ""
        } catch (ex: Exception) {
            Logger.error(ex)
            ""
        }

        // Only these keys are copied from common data, and any that are missing from the snapshot
        // are left out.
        val uri = setOf(
            "gclid",
            "utm_campaign",
            "utm_content",
            "utm_medium",
            "utm_source",
            "utm_term",
            "auto_url"
        )

        val commonData = CommonDataMerger.snapshotCommonData()
            .filter {
                uri.contains(it.key)
            }

        TrackerFactory.realtimeTracker.onDataSource(EventDataSource().apply {
            operation = "action_app_come_foreground"
            target_type = "extra_info"
            // With a snapshot of {utm_source=x, foo=y}, data becomes {appsflyer_id=id,
            // utm_source=x}.
            data = mapOf("appsflyer_id" to appsflyerId) + commonData
        })
    }
}
