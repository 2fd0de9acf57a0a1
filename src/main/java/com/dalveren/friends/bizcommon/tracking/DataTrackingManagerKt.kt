/*
 * Builds a tracking event from a provider-supplied entity plus the caller's JSON and passes it to
 * the SDK tracker. All of this runs on the net executor, not on the calling thread.
 */
@file:JvmName("DataTrackingManagerKt")

package com.dalveren.friends.bizcommon.tracking

import android.annotation.SuppressLint
import com.google.gson.JsonObject
import com.dalveren.friends.bizcommon.concurrent.runOnNetThread
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.sdk.SdkRegistry
import com.dalveren.sdk.modules.app.tracker.TrackingEvent

@SuppressLint("CheckResult")
fun upLoadTrackingData(key: String, jsonData: JsonObject?, provider: TrackDataProvider) = runOnNetThread {
    // Of the entity's fields, page_id is logged but not copied into the event.
    val entity = provider.getUpLoadEventEntity(key)
    val trackingInfo = TrackingEvent.TrackingInfo.Builder()
            .operation(entity.operation)
            .data(jsonData)
            .pageSection(entity.page_section)
            .pageType(entity.page_type)
            .targetType(entity.target_type)
            .build()
    val event = TrackingEvent.Builder()
            .info(trackingInfo)
            .type(
                    "v3"
            )
            .source(
                    "android"
            )
            .timestamp(System.currentTimeMillis())
            .build()
    Logger.log("DataTrackingManager", entity.toString())
    // If the SDK has no tracker module, the event is built and logged but not sent. Any exception
    // in this block is caught and logged by SafeRunnable.
    SdkRegistry.modules.tracker?.logTrackingEvent(event)
}
