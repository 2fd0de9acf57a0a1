/*
 * Turns one screenshot into a ScreenDetectCallback on the IO dispatcher and passes it to the
 * callback given at construction. The whole image is first measured as a single region to get its
 * main colour ratio and colour count. The old method decides blankness from that ratio alone. The
 * new method splits the image into a grid and counts the cells whose ratio is below the threshold.
 * A null bitmap or an empty ratio list gives a blank result with hasError set.
 */
package com.dalveren.luban.module.pageloading.business

import android.graphics.Bitmap
import com.google.gson.Gson
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.module.pageloading.business.PageLoadingDetector.Companion.calculateColorRatios
import com.dalveren.luban.module.pageloading.business.PageLoadingDetector.Companion.sharedBitmap
import com.dalveren.luban.module.pageloading.data.ScreenDetectCallback
import com.dalveren.luban.module.pageloading.data.ScreenDetectParam
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import kotlinx.coroutines.launch

/**
 * 启动解析截图任务
 * 需要传入：
 * 1. 截图
 * 2. 解析之后回调
 * 3. 检测配置
 */
class ParseScreenshotLauncher(
    private val detector: PageLoadingDetector,
    private val callback: (ScreenDetectCallback) -> Unit,
    private val config: ScreenDetectParam
) : (Bitmap?, Long) -> Unit {

    /**
     * invoke only launches a coroutine; the callback is called from inside it, on the IO
     * dispatcher.
     */
    override fun invoke(bitmap: Bitmap?, detectTime: Long) {
        LubanScope.launch(AppDispatchers.ioDispatcher) {
            if (bitmap != null) {
                // For example, a 1080x2400 ARGB_8888 bitmap is 10,368,000 bytes, which logs as
                // about 9.89MB.
                LLog.info("PAGE_LOADING_PageLoadingDetector", "bitmap size: ${bitmap.byteCount / (1024f * 1024f)}MB")
                // Stored before analysis so that ScreenshotResultHandler can compress the latest
                // screenshot when detection ends; each call overwrites the previous one.
                sharedBitmap = bitmap
                // A 1x1 grid measures the whole image; its first entry supplies the ratio and the
                // count, which fall back to 0.0 and 0 when the list is empty.
                val wholeCalResult = calculateColorRatios(bitmap, widthSegCount = 1, heightSegCount = 1)
                val mainColorRatio = wholeCalResult.firstOrNull()?.mainColorRatio ?: 0.0
                val colorCount = wholeCalResult.firstOrNull()?.colorCount ?: 0

                if (!config.isNewDetectMethod) {
                    if (wholeCalResult.isEmpty()) {
                        LLog.print("PAGE_LOADING_PageLoadingDetector", "oldDetectMethod calculateWholeColorRatio failed")
                        callback(ScreenDetectCallback(
                            isBlank = true,
                            mainColorRatio = 0.0,
                            swatchCount = 0,
                            detectTime = detectTime,
                            userSpaceColorRatios = "",
                            hasError = true))
                    } else {
                        LLog.info("PAGE_LOADING_PageLoadingDetector", "oldDetectMethod calculateWholeColorRatio success")
                        // Example: with a threshold of 0.9, a main ratio of 0.95 is blank and 0.85
                        // is not.
                        val isBlank = mainColorRatio >= config.mainColorRateThreshold
                        callback(ScreenDetectCallback(
                            isBlank = isBlank,
                            mainColorRatio = mainColorRatio,
                            swatchCount = colorCount,
                            detectTime = detectTime,
                            userSpaceColorRatios = "",
                            hasError = false))
                    }
                } else {
                    // The grid has widthSegCount times heightSegCount cells; count holds how many
                    // cells have a main colour ratio below the threshold.
                    val childCalResult = calculateColorRatios(bitmap, widthSegCount = config.widthSegCount, heightSegCount = config.heightSegCount)
                    if (childCalResult.isNotEmpty()) {
                        val count = childCalResult.count {
                            it.mainColorRatio < config.mainColorRateThreshold
                        }

                        // Per-cell results are serialised by Gson under a "data" key; only this
                        // branch fills userSpaceColorRatios.
                        val userSpaceColorRatios = Gson().toJson(mapOf(
                            "data" to childCalResult
                        ))
                        // Example: in a 3x4 grid with miniValidCount 4, the page is blank when at
                        // most 3 of its 12 cells are below the threshold; the whole-image values
                        // are reported but do not decide this.
                        val isBlank = count < config.miniValidCount
                        callback(ScreenDetectCallback(
                            isBlank = isBlank,
                            mainColorRatio = mainColorRatio,
                            swatchCount = colorCount,
                            detectTime = detectTime,
                            userSpaceColorRatios = userSpaceColorRatios,
                            hasError = false))
                    } else {
                        LLog.print("PAGE_LOADING_PageLoadingDetector", "newDetectMethod calculateChildColorRatio failed")
                        callback(ScreenDetectCallback(
                            isBlank = true,
                            mainColorRatio = 0.0,
                            swatchCount = 0,
                            detectTime = detectTime,
                            userSpaceColorRatios = "",
                            hasError = true)
                        )
                    }
                }
            } else {
                // A missing screenshot gives the same blank error result as a failed calculation.
                callback(ScreenDetectCallback(
                    isBlank = true,
                    mainColorRatio = 0.0,
                    swatchCount = 0,
                    detectTime = detectTime,
                    userSpaceColorRatios = "",
                    hasError = true)
                        )
                LLog.print("PAGE_LOADING_PageLoadingDetector", "Failed to get screenshot")
            }
        }
    }
}
