/*
 * Base class for URL rescalers. Subclasses implement rescaleUrl, and rnRescaleEnabled reads the
 * "android_enable_image_rescale_rn" toggle once, with true as the default.
 */
package com.dalveren.app.util.imagerescale

import com.dalveren.app.util.featuretoggle.FeatureToggle2

abstract class ImageRescaler {
    private val RnRescaleFlagProvider = {
        FeatureToggle2.getToggleValue("android_enable_image_rescale_rn",true)
    }
    val rnRescaleEnabled: Boolean by lazy(RnRescaleFlagProvider)

    abstract fun rescaleUrl(width: Int, height: Int, fromRn: Boolean, url: String): String
}
