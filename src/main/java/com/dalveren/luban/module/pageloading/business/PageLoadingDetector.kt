/*
 * Tracks one page's load by repeatedly screenshotting its activity and, once detection ends,
 * reporting the page's timing. A DetectionTask is polled through ThreadState: getInterval picks
 * the spacing between runs, compute takes a screenshot whose result flows through
 * ParseScreenshotLauncher into ScreenshotResultHandler, and isActive reports and stops once
 * finished is set. finishPageLoading derives the final timing fields on the shared
 * PageLoadingInfo, sends them, and removes the page from PageLoadingTask's registry. The companion
 * also turns a screenshot into a small Base64 JPEG and measures how much of each screen tile a
 * single colour covers.
 */
package com.dalveren.luban.module.pageloading.business

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.SystemClock
import android.util.Base64
import androidx.core.a_2
import androidx.palette.graphics.Palette
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.debugwindow.UiModuleHolder
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.common.utils.screen.ScreenUtils2
import com.dalveren.luban.module.pageloading.data.PageLoadingInfo
import com.dalveren.luban.module.pageloading.data.PageLoadingPbInfo
import com.dalveren.luban.module.pageloading.data.ScreenDetectCallback
import com.dalveren.luban.module.pageloading.data.ScreenDetectParam
import com.dalveren.luban.module.pageloading.data.SingleColorRatio
import com.dalveren.luban.report.reporter_pb.PbReporter
import com.dalveren.luban.threads.ResultTask
import com.dalveren.luban.threads.ThreadState
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class PageLoadingDetector(
    val activityRef: WeakReference<Activity>,
    val pageInfo: PageLoadingInfo
) {
    /**
     * Created on first access; the synchronized lazy gives concurrent callers the same lock
     * instance.
     */
    val lock: Lock by synchronizedLazy { ReentrantLock() }

    /**
     * Built once, on first access, from pageInfo's threshold and segment counts at that moment
     * plus the global new-method flag; every compute call reuses it.
     */
    val detectorConfig by synchronizedLazy {
        ScreenDetectParam(
            activityRef,
            pageInfo.mainColorThreshold,
            PageLoadingInfo.isNewDetectMethod,
            pageInfo.widthSegCount,
            pageInfo.heightSegCount,
            pageInfo.miniValidCount
        )
    }

    inner class DetectionTask : ThreadState, ResultTask {
        /**
         * Volatile so a value written on another thread is seen by isActive without locking.
         */
        @Volatile
        var finished: Boolean = false

        override fun isActive(): Boolean {
            // Reporting is triggered from this check: once finished is set, the detector's results
            // are sent before false is returned to stop polling.
            if (finished) {
                finishPageLoading(this@PageLoadingDetector)
            }
            return !finished
        }

        override fun getInterval(): Long {
                // White pages are re-captured at the screenshot interval, others at the detection
                // interval; without remote config a fresh default PageMonitor supplies the value.
                return if (pageInfo.isWhitePage) {
                    PageLoadingInfo.ccmsConfig?.pageScreenshotTimeInterval
                        ?: CcmsApmConfig.PageMonitor().pageScreenshotTimeInterval
                } else {
                    PageLoadingInfo.ccmsConfig?.detectionTimeInterval
                        ?: CcmsApmConfig.PageMonitor().detectionTimeInterval
                }
        }

        override suspend fun compute() {
            val config = detectorConfig
            // A new handler per run, bound to this task so the screenshot result can act on it.
            val handler = ScreenshotResultHandler(this@PageLoadingDetector, this)
            val activity = activityRef.get()
            if (activity != null) {
                val callback = ParseScreenshotLauncher(this@PageLoadingDetector, handler, config)
                // The capture is asynchronous: the result reaches the handler through the launcher
                // callback, not through this method's return.
                ScreenUtils2(82944.0).getScreenShotV1(activity, callback)
            } else {
                // With the activity gone, the handler still receives a fixed result stamped with
                // the current time, so the run ends through the same path as a real capture.
                handler.invoke(
                    ScreenDetectCallback(
                        true,
                        0.0,
                        0,
                        System.currentTimeMillis(),
                        "",
                        true
                    )
                )
                LLog.w(TAG, "Activity is null")
            }
        }

        override fun isEnabled(): Boolean = false
    }

    val detectionTask = DetectionTask()

    companion object {
        private const val TAG = "PAGE_LOADING_PageLoadingDetector"

        // One slot shared by every detector instance, not one per page.
        public var sharedBitmap: Bitmap? = null

        fun finishPageLoading(detector: PageLoadingDetector) {
            with(detector.pageInfo) {
                // Business load time is measured from the technical start; for example bizEndTime
                // 1500 and techStartTime 1000 give 500, and an end of 0 or less gives 0.
                bizBizLoadTime = if (bizEndTime > 0) {
                    bizEndTime - techStartTime
                } else {
                    0
                }

                // Under the new method the end type is offset by 100, so type 3 is reported as
                // 103, and the algorithm field records 1 instead of 0.
                detectionEndType = if (PageLoadingInfo.isNewDetectMethod) {
                    detectionEndType + 100
                } else {
                    detectionEndType
                }
                imageDetectionAlgorithm = if (PageLoadingInfo.isNewDetectMethod) 1 else 0
                PbReporter.report(PageLoadingPbInfo(this), a_2.h)
            }

            // Removing the entry by its hash code drops the page from the running set.
            PageLoadingTask.pageLoadingInfos.remove(detector.pageInfo.hashCode)

            // Debug mode only: the info is cached for the PAGE_LOADING debug button, and cache
            // errors are ignored so they cannot disturb reporting.
            try {
                if (LaunchHelper.isDebugMode) {
                    UiModuleHolder.uiModule?.saveCache("PAGE_LOADING", detector.pageInfo)
                }
            } catch (e: Throwable) {
            }
        }

        // Returns an empty string for a null bitmap, for a failure during scaling or compression,
        // or for an encoded result above the size limit.
        fun compressBitmap(bitmap: Bitmap?): String {
            if (bitmap == null) return ""
            var out: ByteArrayOutputStream? = null
            var result: String? = null
            try {
                LLog.v(TAG, "bitmap size: ${bitmap.byteCount / 1024f}KB")

                // Defaults scale each side by 0.5, so a 1080x2340 screenshot becomes 540x1170, a
                // quarter of the pixels, and is encoded at JPEG quality 50.
                val screenshotCompressSizeFactor =
                    PageLoadingInfo.ccmsConfig?.compressSize ?: 0.5f
                val screenshotCompressQuantity =
                    PageLoadingInfo.ccmsConfig?.compressQuality ?: 50

                val matrix = Matrix().apply {
                    setScale(
                        screenshotCompressSizeFactor,
                        screenshotCompressSizeFactor
                    )
                }
                // The last argument turns on filtering to smooth the downscale.
                val dstBitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    matrix,
                    true
                )
                out = ByteArrayOutputStream()
                dstBitmap.compress(
                    Bitmap.CompressFormat.JPEG,
                    screenshotCompressQuantity,
                    out
                )
                val byteArr = out.toByteArray()
                // NO_WRAP keeps the Base64 text on one line with no newline characters.
                result = Base64.encodeToString(byteArr, Base64.NO_WRAP)

                LLog.v(TAG, "after compress bitmap size: ${dstBitmap.byteCount / 1024f}KB")
                LLog.v(TAG, "to base64 size: ${result?.toByteArray(Charset.forName("utf-8"))?.size?.toFloat()?.div(1024)}KB")
                // The limit is 102400 bytes of encoded text; since Base64 is about 4/3 of the JPEG
                // size, a JPEG of roughly 75 KB is the largest that is kept.
                if ((result?.toByteArray(Charset.forName("utf-8"))?.size ?: 0) > 100 * 1024) {
                    // payloads that are still too large are dropped
                    result = null
                    LLog.w(TAG, "the after compress size also too large")
                }
            } catch (e: Throwable) {
            } finally {
                // Errors while closing are swallowed so they cannot replace the result.
                try {
                    out?.flush()
                    out?.close()
                } catch (e: Throwable) {
                }
            }
            return result ?: ""
        }

        // Splits the middle band of the bitmap into heightSegCount rows by widthSegCount columns
        // and, tile by tile in row order, records the dominant colour's share of all swatch
        // pixels, the swatch count, the tile size and the time spent.
        fun calculateColorRatios(
            sourceBitmap: Bitmap,
            widthSegCount: Int,
            heightSegCount: Int
        ): ArrayList<SingleColorRatio> {
            val result = arrayListOf<SingleColorRatio>()

            // only the band between 20% and 90% of the height is sampled
            val topHeightSkip = sourceBitmap.height * 2 / 10
            // For a 2000-pixel-high bitmap the band runs from 400 to 1800.
            val bottomHeightSkip = sourceBitmap.height * 9 / 10

            // Clearing the filters keeps near-white and near-black colours, which Palette's
            // default filter would otherwise exclude from the counts.
            val palette = Palette.from(sourceBitmap)
                .maximumColorCount(1024)
                .clearFilters()
            // Integer division: a width of 1080 over 3 columns gives 360-pixel tiles, and a
            // 1400-pixel band over 4 rows gives 350; leftover pixels at the right edge and bottom
            // of the band are not sampled.
            val width = sourceBitmap.width / widthSegCount
            val height = (bottomHeightSkip - topHeightSkip) / heightSegCount
            for (i in 0 until heightSegCount) {
                for (j in 0 until widthSegCount) {
                    val begin = SystemClock.uptimeMillis()
                    // The same builder is reused, and each setRegion replaces the previous region
                    // before generate analyses this tile.
                    val calculateBitmap = palette.setRegion(
                        j * width,
                        topHeightSkip + i * height,
                        (j + 1) * width,
                        topHeightSkip + (i + 1) * height
                    ).generate()
                    // A tile with no dominant swatch counts as population 0.
                    val mainRatio =
                        calculateBitmap.dominantSwatch?.population?.toDouble() ?: 0.toDouble()
                    val swatchSize = calculateBitmap.swatches.size
                    val dominantPopulation = mainRatio
                    val totalPopulation =
                        calculateBitmap.swatches.sumOf { swatch -> swatch.population.toDouble() }
                    // A tile with no swatches gives 0.0/0.0, which yields NaN rather than an
                    // exception.
                    val mainColorRatio = dominantPopulation / totalPopulation
                    LLog.v(
                        TAG,
                        "calculateColorRatio: width = $width, height = $height, rowIndex = $i, colIndex = $j, " +
                            "main_ratio=$mainColorRatio, dominant=$dominantPopulation, total=$totalPopulation"
                    )
                    // The first field is the milliseconds this tile's analysis took.
                    result.add(
                        SingleColorRatio(
                            SystemClock.uptimeMillis() - begin,
                            mainColorRatio,
                            swatchSize,
                            width,
                            height
                        )
                    )
                }
            }
            return result
        }
    }
}
