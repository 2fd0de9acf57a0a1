/*
 * Configures a bubble guide over an activity, shows it, and decides whether guide animations are
 * on. GuideBuilder collects pages, listeners and a GuideStyle, which can be parsed from JSON with
 * a per-field fallback to the default style. build may filter and log the pages, then creates a
 * BubbleGuideController from the builder itself, shows it and wraps it. AnimationSupport rates the
 * device into a level from 0 to 2 using memory, OS version, CPU cores and screen metrics. It then
 * reads a session flag for that level once per process.
 */
package com.ixbevo.dynamic.guide

import android.app.Activity
import android.graphics.Color
import android.os.Build
import androidx.browser.a_2
import com.google.gson.JsonObject
import com.ixbevo.dynamic.DynamicEngine
import com.ixbevo.dynamic.guide.core.BubbleGuideController
import com.ixbevo.dynamic.guide.highlight.HighlightFinder
import com.ixbevo.dynamic.guide.listener.GuideStepListener
import com.ixbevo.dynamic.guide.listener.GuideVisibilityListener
import com.ixbevo.dynamic.guide.model.ButtonStyle
import com.ixbevo.dynamic.guide.model.GuidePage
import com.ixbevo.dynamic.guide.model.GuideStyle
import com.ixbevo.dynamic.utils.ViewRegistry
import com.ixbevo.dynamic.utils.getCpuCoreCount
import com.ixbevo.dynamic.utils.getTotalMemory
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.ixbevo.dynamo.log.DynamoLog
import kotlin.math.max
import kotlin.math.min

/**
 * Wraps the [BubbleGuideController] started by [GuideBuilder].
 */
class GuideController internal constructor(internal val core: BubbleGuideController) {

    /**
     * Builder for creating BubbleGuideController instances
     */
    class GuideBuilder(val activity: Activity) {
        /**
         * build may replace this list with the result of pageFilter, and the builder that holds it
         * is what BubbleGuideController receives.
         */
        var pages: List<GuidePage> = ArrayList()
        var pageType: String = ""
        var pageSection: String = ""
        var key: String = ""
        var listener: GuideVisibilityListener? = null
        var stateListener: GuideStepListener? = null
        var enabled: Boolean = false
        var pageFilter: ((List<GuidePage>) -> List<GuidePage>)? = null

        /**
         * Starts as the controller's default style, and only a fully successful parseStyle
         * replaces it.
         */
        var style: GuideStyle = BubbleGuideController.defaultMarginInfo

        /**
         * A null json leaves style unchanged, and each absent key falls back to its default field.
         * Width and the button corner radius go through a_2.h with different flags, while offset,
         * fontSize, cornerRadius and scrollingOffset go through a_2.i.
         */
        fun parseStyle(json: JsonObject?) {
            if (json == null) return
            // The whole GuideStyle is built before it is assigned. So one bad value, such as a
            // color string Color.parseColor rejects, is logged by the catch and discards every
            // other parsed field, keeping the previous style.
            try {
                style = GuideStyle(
                    width = json.get("width")?.asInt?.let { a_2.h(it.toFloat(), true) }
                        ?: BubbleGuideController.defaultMarginInfo.width,

                    offset = json.get("offset")?.asInt?.let { a_2.i(it) }
                        ?: BubbleGuideController.defaultMarginInfo.offset,

                    maxNumberOfLines = json.get("maxNumberOfLines")?.asInt
                        ?: BubbleGuideController.defaultMarginInfo.maxNumberOfLines,


                    showCloseBtn = json.get("showCloseBtn")?.asBoolean
                        ?: BubbleGuideController.defaultMarginInfo.showCloseBtn,

                    showStepIndicator = json.get("showStepIndicator")?.asBoolean
                        ?: BubbleGuideController.defaultMarginInfo.showStepIndicator,

                    fontSize = json.get("fontSize")?.asInt?.let { a_2.i(it) }
                        ?: BubbleGuideController.defaultMarginInfo.fontSize,

                    backgroundColor = json.get("backgroundColor")?.asString?.let { color ->
                        Color.parseColor(color)
                    } ?: BubbleGuideController.defaultMarginInfo.backgroundColor,

                    cornerRadius = json.get("cornerRadius")?.asInt?.let { a_2.i(it) }
                        ?: BubbleGuideController.defaultMarginInfo.cornerRadius,

                    buttonStyle = ButtonStyle(
                        json.get("buttonStyle")?.asJsonObject?.let { buttonStyle ->
                            buttonStyle.get("backgroundColor")?.asString?.let { color ->
                                Color.parseColor(color)
                            } ?: BubbleGuideController.defaultMarginInfo.buttonStyle.backgroundColor
                        } ?: BubbleGuideController.defaultMarginInfo.buttonStyle.backgroundColor,
                        json.get("buttonStyle")?.asJsonObject?.let { buttonStyle ->
                            buttonStyle.get("textColor")?.asString?.let { color ->
                                Color.parseColor(color)
                            } ?: BubbleGuideController.defaultMarginInfo.buttonStyle.textColor
                        } ?: BubbleGuideController.defaultMarginInfo.buttonStyle.textColor,
                        json.get("buttonStyle")?.asJsonObject?.let { buttonStyle ->
                            buttonStyle.get("cornerRadius")?.asFloat?.let { a_2.h(it, false) }
                        } ?: BubbleGuideController.defaultMarginInfo.buttonStyle.cornerRadius
                    ),

                    maskColor = json.get("maskColor")?.asString?.let { color ->
                        Color.parseColor(color)
                    } ?: BubbleGuideController.defaultMarginInfo.maskColor,

                    scrollingOffset = json.get("scrollingOffset")?.asInt?.let { a_2.i(it) }
                        ?: BubbleGuideController.defaultMarginInfo.scrollingOffset,

                    searchViewTimeout = json.get("searchViewTimeout")?.asLong
                        ?: BubbleGuideController.defaultMarginInfo.searchViewTimeout
                )
            } catch (e: Exception) {
                DynamoLog.error("GuidePage", "parse guideStyle error!", e)
            }
        }

        /**
         * Returns null after logging if the precheck, creating the controller or showing it
         * throws. Otherwise it returns a wrapper whose guide has already been shown. Filtering,
         * timing and logging run only when the enable_guidance_precheck session flag is true, with
         * true passed as the fallback argument.
         */
        fun build(): GuideController? {
            try {
                if (WrapperRegistry.getDefaultWrapper().getSession().getBoolean(
                        "spp_dynamo_config_android",
                        "enable_guidance_precheck",
                        true
                    )
                ) {
                    // The measured cost covers only the precheck work of clearing, filtering and
                    // formatting logs, not the creation or show of the controller.
                    val startTime = System.currentTimeMillis()

                    // reset the current visible dynamic views
                    val visibleElements = ViewRegistry.getVisibleDynamicIdentifiers()
                    visibleElements.clear()

                    // With no filter the list stays as it is. A filter that returns an empty list
                    // still goes on to create and show a controller.
                    pages = pageFilter?.invoke(pages) ?: pages

                    // Read after the clear and the filter, so the log shows the identifiers as
                    // they stand at this point.
                    val visibleIdentifiers = ViewRegistry.getVisibleDynamicIdentifiers()
                    val nonDynamoVisibleIdentifiers = ViewRegistry.getVisibleNonDynamicIdentifiers()
                    DynamoLog.info(
                        "GuideBuilder",
                        "show bubbleGuide current visibleIdentifiers: $visibleIdentifiers, nonDynamoVisibleIdentifiers: $nonDynamoVisibleIdentifiers"
                    )
                    // describe each page's target view for the log
                    val guidePages = pages.map { page ->
                        val highlight = page.highlight as? HighlightFinder
                        "parentVewTag: ${highlight?.parentViewTag}, viewTag: ${highlight?.viewTag}"
                    }
                    // Elapsed milliseconds since startTime, e.g. 12 if the filter and the mapping
                    // of pages take 12 ms.
                    val cost = System.currentTimeMillis() - startTime

                    DynamoLog.info(
                        "GuideBuilder",
                        "show bubbleGuide filtered guidePages size: ${pages.size}, guidePages: $guidePages, handled time cost: $cost"
                    )
                } else {
                    // On this path pageFilter is never applied, so every configured page reaches
                    // the controller.
                    DynamoLog.debug("GuideBuilder", "show bubbleGuide guidePages size: ${pages.size}")
                }

                // The controller is handed the builder itself, so it sees whatever pages, style
                // and listeners are set at this moment.
                val controller = BubbleGuideController(this)

                // show runs before wrapping; if it throws, the catch returns null and no
                // GuideController is handed out.
                controller.show()
                return GuideController(controller)
            } catch (e: Exception) {
                DynamoLog.error("GuideBuilder", "Failed to show guide: ${e.message}", e)
                return null
            }
        }
    }

    /**
     * isEnabled reads a lazy value, so the device rating and session lookup run on the first call
     * only. Later changes to the session flags are not seen for the rest of the process. Kotlin's
     * default lazy is synchronized, so concurrent first calls compute it once.
     */
    companion object AnimationSupport {
        // Guide animation switch, read once for the device performance level (0 low, 1 medium, 2 high)
        private val enableGuidanceAnimation: Boolean by lazy {
            val application = DynamicEngine.application
            val deviceLevel = try {
                // Converts bytes to GiB with 1.073741824E9 = 1024³, so 8,589,934,592 bytes gives
                // exactly 8.0.
                val memoryGB = getTotalMemory(application) / 1.073741824E9
                DynamoLog.log("DUPerformanceUtils", "getDevicePerformanceLevel memoryGB: $memoryGB")
                val displayMetrics = application.resources.displayMetrics
                // Takes the shorter side as width and the longer as height, so a 2400x1080
                // landscape screen still rates as width 1080, height 2400.
                val screenWidth = min(
                    displayMetrics.widthPixels.toDouble(),
                    displayMetrics.heightPixels.toDouble()
                ).toInt()
                val screenHeight = max(
                    displayMetrics.widthPixels.toDouble(),
                    displayMetrics.heightPixels.toDouble()
                ).toInt()
                val density = displayMetrics.densityDpi
                DynamoLog.log(
                    "DUPerformanceUtils",
                    "getDevicePerformanceLevel screen width: $screenWidth, height: $screenHeight, density: $density"
                )
                val cpuCores = getCpuCoreCount()
                DynamoLog.log("DUPerformanceUtils", "getDevicePerformanceLevel cpuCores: $cpuCores")
                // A single weak trait forces level 0, and any device on Android 9 (P) or older is
                // always level 0. For example, 6 GB, Android 12, 8 cores and 1080x2400 at 440 dpi
                // passes every check and gets level 1. The same device with 12 GB gets level 2,
                // and with exactly 4.0 GB it gets level 0.
                if (memoryGB <= 4.0 || Build.VERSION.SDK_INT <= Build.VERSION_CODES.P || cpuCores < 4 ||
                    screenWidth < 720 || screenHeight < 1280 || density < 240
                ) {
                    0
                } else if (memoryGB <= 8.0) {
                    1
                } else {
                    2
                }
            } catch (e: Exception) {
                DynamoLog.warn("DUPerformanceUtils", "getDevicePerformanceLevel error: $e")
                // Any failure while reading memory, screen or CPU data rates the device as the
                // lowest level.
                0
            }
            // Each level has its own session key, so animation can be switched on per level; level
            // 0 uses the low-level key.
            val configKey = when (deviceLevel) {
                1 -> "enable_guidance_animation_medium_level"
                2 -> "enable_guidance_animation_high_level"
                else -> "enable_guidance_animation_low_level"
            }
            // false is passed as the fallback argument for the level's flag; the looked-up value
            // becomes the cached result.
            val result = WrapperRegistry.getDefaultWrapper().getSession().getBoolean(
                "spp_dynamo_config_android",
                configKey,
                false
            )
            DynamoLog.info("BubbleGuide", "enableGuidanceAnimation deviceLevel: $configKey, result: $result")
            result
        }

        /**
         * Only the first call does the device rating and session read; every later call returns
         * the cached value.
         */
        fun isEnabled(): Boolean = enableGuidanceAnimation
    }
}
