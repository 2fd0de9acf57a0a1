package com.dalveren.sz.mmsimageprocessor.utils

import android.content.Context
import android.os.Build
import com.dalveren.sz.log.SZLogger
import com.dalveren.sz.mmsimageprocessor.ImageRequest
import com.dalveren.sz.mmsimageprocessor.ImageResponse
import com.dalveren.sz.mmsimageprocessor.proto.MmsImageProcessorEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Reports each image operation (what was asked, what came back, how long it took) as a tracking
 * event. Reporting runs on scope, off the caller's thread.
 */
class Tracker(val context: Context) {
    val cpuModel: String = Build.HARDWARE
    val scope: Lazy<CoroutineScope> = lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO) }

    fun track(method: String, bizId: Int, request: ImageRequest, startTs: Long, response: ImageResponse) {
        val duration = System.currentTimeMillis() - startTs
        SZLogger.getLogger("Tracker").d("track, method: $method, bizId: $bizId, duration: $duration")
        val eventBuilder = MmsImageProcessorEvent.Builder()
            .method(method)
            .duration(duration)
            .request_bitmap(request.bitmap != null)
            .request_file_path(request.filePath)
        response.populateEvent(eventBuilder)
        val event = eventBuilder.build()
        scope.value.launch {
            report(bizId, event)
        }
    }

    fun report(bizId: Int, event: MmsImageProcessorEvent) {
        TrackerTrackCoroutine(this, bizId, event).run()
    }
}
