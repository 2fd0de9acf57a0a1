/*
 * Wraps an image processor event in a tracking Event and reports it each time run() is called.
 * run() builds a Header from TrackingInfo populated by the SDK, plus device, network and CPU
 * details taken from the Tracker, serializes the event as the body and passes the result to
 * SSZTracker. Every Throwable thrown along the way is caught and logged as a warning, so a failure
 * to track never reaches the caller.
 */
package com.dalveren.sz.mmsimageprocessor.utils

import android.os.Build
import android.util.Log

import com.dalveren.sz.log.SZLogger
import com.dalveren.sz.mmsimageprocessor.proto.MmsImageProcessorEvent
import com.dalveren.sz.ssztracking.SSZTracker
import com.dalveren.sz.ssztracking.TrackingInfo
import com.dalveren.sz.sztrackingkit.entity.Event
import com.dalveren.sz.sztrackingkit.entity.Header
import com.dalveren.sz.sztrackingkit.util.NetworkUtils2

import okio.ByteString
import okio.ByteString.Companion.toByteString

internal class TrackerTrackCoroutine(
    private val context: Tracker,
    private val bizId: Int,
    private val event: MmsImageProcessorEvent
) {

    fun run() {
        try {
            val info = TrackingInfo.TrackingInfoBuilder().apply { populateFromSdk() }.build()
            // The header id and scene id are fixed numbers, and biz links the record to the
            // caller's bizId.
            val header = Header.Builder()
                .id(80012)
                .scene_id(19902)
                .uid(info.uid)
                .device_id(info.deviceId)
                .device_model("${Build.BRAND} ${Build.DEVICE}")
                .os(info.os)
                .os_version(info.osVersion)
                .client_version(info.clientVersion)
                .client_ip(info.clientIp)
                .network(NetworkUtils2.getNetworkType(context.context))
                .country(info.country)
                .ua(info.ua)
                .sdk_version(info.sdkVersion)
                .timestamp(System.currentTimeMillis())
                .body_format(0)
                .biz(bizId)
                .cpu_model(context.cpuModel)
                .build()
            // The whole serialized array, from offset 0 to its size, is copied into an immutable
            // ByteString to form the body.
            val body = event.toByteArray()
            SSZTracker.reportEvent(
                Event.Builder()
                    .header(header)
                    .body(body.toByteString(0, body.size))
                    .build()
            )

            SZLogger.getLogger("Tracker").d("tracked.")
        } catch (throwable: Throwable) {
            SZLogger.getLogger("Tracker").warn("track" + ", tr:\n${Log.getStackTraceString(throwable)}")
        }
    }

}
