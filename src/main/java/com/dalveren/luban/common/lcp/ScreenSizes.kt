/*
 * Caches screen metrics, each computed once on first read through synchronizedLazy, so later
 * changes such as rotation are not reflected.
 */
package com.dalveren.luban.common.lcp

import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.device.DeviceInfoUtils
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.common.utils.screen.ScreenUtils2
import kotlin.math.ceil

internal object ScreenSizes {

    private val screenDensity = synchronizedLazy {
        // Density is rounded up, so 2.625 becomes 3, which gives an integer pixel tolerance.
        ceil(DeviceInfoUtils.density.toDouble()).toInt()
    }

    private val screenWidth = synchronizedLazy {
        ScreenUtils2.mainHandlerLazy
        // Needs AppContext.context to be set before the first read, since its resources are forced
        // non-null.
        AppContext.context?.resources!!.displayMetrics.widthPixels
    }

    private val screenHeight = synchronizedLazy {
        ScreenUtils2.mainHandlerLazy
        ScreenUtils2.getScreenHeight()
    }

    private val screenArea = synchronizedLazy {
        getScreenWidth() * getScreenHeight()
    }

    fun getScreenDensity() = screenDensity.value

    fun getScreenWidth() = screenWidth.value

    fun getScreenHeight() = screenHeight.value

    fun getScreenArea() = screenArea.value
}
