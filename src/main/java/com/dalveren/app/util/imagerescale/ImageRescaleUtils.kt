/*
 * Supplies the image rescaler chosen by feature toggle, snaps requested sizes to the configured
 * preset sizes, and names the page for image tracking.
 */
package com.dalveren.app.util.imagerescale

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import com.dalveren.core.context.BaseContext
import com.dalveren.luban.common.utils.page.PageTrackerRegistry

object ImageRescaleUtils {
    /**
     * Runs once on first access of rescaler: with "android_image_rescale_use_mms" on it picks the
     * endpoint rescaler, otherwise the thumbnail rewriter, for the rest of the process.
     */
    private val RescalerProvider = {
        val isEnabled = FeatureToggle2.getToggleValue("android_image_rescale_use_mms", false)
        if (isEnabled)
            EndpointImageRescaler()
        else ThumbnailUrlRewriter()
    }
    val rescaler: Lazy<ImageRescaler> = lazy(RescalerProvider)

    /**
     * Sizes at or below zero give 0. An exact preset is returned unchanged, and sizes outside the
     * preset range clamp to the smallest or largest preset. Mode 0 rounds up and mode 1 rounds
     * down.
     */
    fun getNearestPresetSize(mode: Int, size: Int): Int {
        if (size <= 0) {
            // return 0 for invalid size
            return 0
        }

        val imageRescaleConfig = ShopeeApplication.getInstance().userComponent!!.settings().imageRescaleConfig
        val sizeSet = imageRescaleConfig.processedPresetSizeSet

        if (sizeSet.contains(size)) {
            return size
        }

        val max = sizeSet.last()
        if (size > max) {
            return max
        }

        val min = sizeSet.first()
        if (size < min) {
            return min
        }

        return when (mode) {
            0 -> {
                sizeSet.ceiling(size) // bigger/equals
            }
            1 -> {
                sizeSet.floor(size) // smaller/equals
            }
            // Example with presets {100, 200}, size 150 and ratio 0.3: (150 - 100) / 150 = 0.33 is
            // not below 0.3, so 200 is chosen. With ratio 0.4 the result would be 100.
            3 -> {
                val resizeToleranceRatio = imageRescaleConfig.resizeToleranceRatio
                val lower = sizeSet.lower(size)
                if (((size - lower) / size.toDouble()) < resizeToleranceRatio) {
                    lower
                } else {
                    sizeSet.higher(size)
                }
            }
            else -> {
                // Nearest preset, with ties going to the smaller one: presets {100, 200} and size
                // 150 give 100.
                val upper = sizeSet.higher(size)
                val upperDistance = Math.abs(upper - size)
                val lower = sizeSet.lower(size)
                val bottomDistance = Math.abs(lower - size)
                if (bottomDistance <= upperDistance) {
                    lower
                } else {
                    upper
                }
            }
        }
    }

    /**
     * React contexts are named "shopee/" plus the active tracker's page id; any other context uses
     * its own id.
     */
    fun getTrackingPageName(context: BaseContext): String {
        return if (context.id == "react_context") {
            "shopee/" + PageTrackerRegistry.getActiveTracker().pageId
        } else {
            context.id
        }
    }
}
