/*
 * Front door for image checks, compression, cropping, filling and info lookups, where each call
 * first checks the business id, then passes the work to a shared MediaSdkImageProcessor, and
 * records the outcome. The processor and Tracker are built once in the constructor from the
 * application context. The check, compress, crop and fill methods report through Tracker.track
 * with the start time taken before validation. getInfo builds its own tracking event and only
 * sends it when asked, launching the report asynchronously.
 */
package com.dalveren.sz.mmsimageprocessor

import android.content.Context
import androidx.transition.q
import com.dalveren.sz.log.SZLogger
import com.dalveren.sz.mmsimageprocessor.mediasdk.MediaSdkImageProcessor
import com.dalveren.sz.mmsimageprocessor.proto.MmsImageProcessorEvent
import com.dalveren.sz.mmsimageprocessor.utils.Tracker
import kotlinx.coroutines.launch

class MmsImageFacade(ctx: Context) : q() {
    val mediaSdkProcessor: MediaSdkImageProcessor
    val tracker: Tracker

    init {
        val applicationContext = ctx.applicationContext
        // The logger is given the application context before any other member is built, so the log
        // calls in the methods below run after it is set.
        SZLogger.setContext(applicationContext.applicationContext)
        mediaSdkProcessor = MediaSdkImageProcessor()
        tracker = Tracker(applicationContext)
    }

    fun check(bizId: Int, request: ImageRequest): ImageResponse {
        SZLogger.getLogger(TAG).i("check, bizId: $bizId, request: $request")
        val startTs = System.currentTimeMillis()
        // A null result means the id is valid; a non-null one is already the error response, e.g.
        // bizId 3999 returns code -1 and the SDK is never called.
        var response = checkBizIdRange(bizId)
        if (response == null) {
            response = mediaSdkProcessor.check(bizId, request)
        }
        // Tracking runs for both the range error and the SDK result, so rejected calls are
        // recorded too, with a duration measured from startTs.
        tracker.track("check", bizId, request, startTs, response)
        return response
    }

    fun compress(bizId: Int, request: ImageRequest): ImageResponse {
        SZLogger.getLogger(TAG).i("compress, bizId: $bizId, request: $request")
        val startTs = System.currentTimeMillis()
        var response = checkBizIdRange(bizId)
        if (response == null) {
            response = mediaSdkProcessor.compress(bizId, request)
        }
        tracker.track("compress", bizId, request, startTs, response)
        return response
    }

    fun crop(bizId: Int, request: ImageRequest): ImageResponse {
        SZLogger.getLogger(TAG).i("crop, bizId: $bizId, request: $request")
        val startTs = System.currentTimeMillis()
        var response = checkBizIdRange(bizId)
        if (response == null) {
            response = mediaSdkProcessor.crop(bizId, request)
        }
        tracker.track("crop", bizId, request, startTs, response)
        return response
    }

    fun fill(bizId: Int, request: ImageRequest): ImageResponse {
        SZLogger.getLogger(TAG).i("fill, bizId: $bizId, request: $request")
        val startTs = System.currentTimeMillis()
        var response = checkBizIdRange(bizId)
        if (response == null) {
            response = mediaSdkProcessor.fill(bizId, request)
        }
        tracker.track("fill", bizId, request, startTs, response)
        return response
    }

    /**
     * Unlike the other operations, tracking here is optional and assembled inline rather than
     * through Tracker.track; with isNeedTrack false nothing is timed or reported.
     */
    fun getInfo(isNeedDecode: Boolean,
                isNeedTrack: Boolean,
                filePath: String,
                bizId: Int): ImageResponse {
        SZLogger.getLogger(TAG).i("getInfo, bizId: $bizId, filePath: $filePath, isNeedDecode: $isNeedDecode, isNeedTrack: $isNeedTrack")
        val startTs = System.currentTimeMillis()
        var response = checkBizIdRange(bizId)
        if (response == null) {
            response = mediaSdkProcessor.getInfo(bizId, filePath, isNeedDecode)
        }
        if (isNeedTrack) {
            val endTs = System.currentTimeMillis()
            val duration = endTs - startTs
            SZLogger.getLogger("Tracker").d("track, method: getInfo, bizId: $bizId, duration: $duration"
            )
            // request_bitmap is always false because this path only ever takes a file path, never
            // a bitmap.
            val eventBuilder = MmsImageProcessorEvent.Builder()
                .method("getInfo")
                .duration(duration)
                .request_bitmap(false)
                .request_file_path(filePath)
                .request_is_need_decode(isNeedDecode)
            // The response receives the builder before build(), so whatever it adds ends up in the
            // reported event.
            response.populateEvent(eventBuilder)
            val event = eventBuilder.build()
            // The report runs in a coroutine on the tracker's scope, so getInfo returns the
            // response without waiting for reporting to finish.
            tracker.scope.value.launch {
                tracker.report(bizId, event)
            }
        }
        return response
    }

    // Returns an error response when bizId lies outside the allowed range, otherwise null.
    fun checkBizIdRange(bizId: Int): ImageResponse? {
        // The range is inclusive at both ends: 4000 and 4999 pass, 5000 is rejected, matching the
        // half-open interval in the message.
        return if (bizId !in 4000..4999) {
            ImageResponse(-1, "bizId range should be [4000, 5000).")
        } else {
            null
        }
    }

    /**
     * Convenience overload with the SDK-style argument order; it always enables tracking.
     */
    fun getInfo(bizId: Int, filePath: String, isNeedDecode: Boolean): ImageResponse {
        return getInfo(isNeedDecode, true, filePath, bizId)
    }

    companion object {
        private const val TAG = "MmsImageProcessor"
    }
}
