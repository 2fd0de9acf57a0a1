/*
 * Screen geometry and screenshot helpers. In the companion, hasNavigationBar and getScreenHeight
 * read the default display's metrics from the app context, both with and without the navigation
 * bar, plus the system dimen navigation_bar_height. Both pass these to isNavigationBarShown, which
 * combines the navigation-mode setting, vendor switches and the metric difference. getScreenShotV1
 * captures the activity's decor view, downscaled so its pixel area stays near maxArea. On Android
 * 8.0+ it uses PixelCopy with the result delivered through PixelCopyListener on the main-looper
 * handler; below that it uses the drawing cache inside a main-dispatcher coroutine. The callback
 * always receives the capture start time alongside the bitmap or null.
 */
package com.dalveren.luban.common.utils.screen

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.PixelCopy
import android.view.View
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.app.getWindowManager
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.device.DeviceProperties
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.AsyncHandler
import com.dalveren.luban.threads.LubanScope
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt
import kotlinx.coroutines.launch

/**
 * maxArea is the pixel budget for a screenshot, 216 * 384 = 82944 pixels by default.
 */
class ScreenUtils2(val maxArea: Double = 216.0 * 384.0) {
    companion object {
        /**
         * Shared by every instance and created only on the first PixelCopy request, so the copy
         * result always arrives on the main looper.
         */
        val mainHandlerLazy = lazy { AsyncHandler(Looper.getMainLooper(), false) }

        /**
         * Check the navigation bar show state by loss of its height when its shown
         */
        @Suppress("DEPRECATION")
        fun hasNavigationBar(): Boolean {
            // A null context and any thrown error both yield false.
            return try {
                val context = AppContext.context
                context?.run {
                    val windowManager = context.getWindowManager()
                    val display = windowManager?.defaultDisplay

                    val point =
                        DisplayMetrics().also { display?.getMetrics(it) } // getMetrics excludes the software navbar
                    val screenResolution =
                        DisplayMetrics().also { display?.getRealMetrics(it) } // getRealMetrics contains the software navbar
                    val resources = resources
                    val identifier =
                        resources.getIdentifier("navigation_bar_height", "dimen", "android")
                    val navigationBarHeight =
                        if (identifier > 0) resources.getDimensionPixelSize(identifier) else 0
                    isNavigationBarShown(
                        context,
                        screenResolution,
                        point,
                        navigationBarHeight
                    )
                } ?: return false
            } catch (e: Throwable) {
                // metrics are best effort, treat failures as no navigation bar
                false
            }
        }

        /**
         * Get screen height, excluding the navigation bar if it is shown
         */
        @Suppress("DEPRECATION")
        fun getScreenHeight(): Int {
            // Stays 0 when the context is null or an error occurs before assignment.
            var screenHeight = 0
            try {
                val context = AppContext.context
                context?.run {
                    val windowManager = context.getWindowManager()
                    val display = windowManager?.defaultDisplay

                    val point =
                        DisplayMetrics().also { display?.getMetrics(it) } // getMetrics excludes the software navbar
                    val screenResolution =
                        DisplayMetrics().also { display?.getRealMetrics(it) } // getRealMetrics contains the software navbar
                    val resources = resources
                    val identifier =
                        resources.getIdentifier("navigation_bar_height", "dimen", "android")
                    val navigationBarHeight =
                        if (identifier > 0) resources.getDimensionPixelSize(identifier) else 0

                    screenHeight = if (isNavigationBarShown(
                            context,
                            screenResolution,
                            point,
                            navigationBarHeight
                        )
                    ) {
                        LLog.i("ScreenUtils", "has navigation Bar $navigationBarHeight")
                        // Subtracts from the real height, which includes the bar; for example, a
                        // real height of 2400 with a 126 bar gives 2274.
                        screenResolution.heightPixels - navigationBarHeight
                    } else screenResolution.heightPixels
                }
            } catch (e: Throwable) {
                // metrics are best effort, keep the last known height
            }
            LLog.i("ScreenUtils", "get screen height $screenHeight")
            return screenHeight
        }

        fun isNavigationBarShown(
            context: Context,
            screenResolution: DisplayMetrics,
            point: DisplayMetrics,
            navigationHeight: Int
        ): Boolean {
            if (navigationHeight == 0) {
                // no navbar at all
                return false
            }
            // A missing setting reads as 0, which is handled as three-button mode.
            val navBarMode =
                Settings.Secure.getInt(context.contentResolver, "navigation_mode", 0)
            if (navBarMode != 0) {
                // not three-button mode
                return false
            }
            // 3buttons mode, vendor switches may still hide the bar
            if (Build.MANUFACTURER.lowercase().contains("huawei") &&
                Settings.Global.getInt(context.contentResolver, "navigationbar_is_min", 0) != 0
            ) {
                return false
            }
            if (!DeviceProperties.getSystemProperty("ro.miui.ui.version.name").isBlank() &&
                Settings.Global.getInt(
                    context.contentResolver, "force_fsg_nav_bar", 0
                ) != 0
            ) {
                return false
            }
            if (Build.MANUFACTURER.lowercase().contains("vivo") &&
                Settings.Secure.getInt(
                    context.contentResolver, "navigation_gesture_on", 0
                ) != 0
            ) {
                return false
            }
            // The bar counts as shown only if the visible height plus the bar fits within the real
            // height and the real size exceeds the visible size in some dimension. Example: real
            // 1080x2400, visible 1080x2274, bar 126 gives 2400 <= 2400 with a height gap of 126,
            // so true. If the visible height were 2400, then 2526 > 2400, so false.
            return navigationHeight + point.heightPixels <= screenResolution.heightPixels &&
                    (screenResolution.widthPixels - point.widthPixels > 0 ||
                            screenResolution.heightPixels - point.heightPixels > 0)
        }
    }

    fun getScreenShotV1(activity: Activity, callback: (Bitmap?, Long) -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // PixelCopy can be used from Android 8.0
            val window = activity.window ?: return
            // Taken before any work so the caller can measure capture time from the value handed
            // back.
            val startTime = System.currentTimeMillis();
            try {
                val view = window.decorView
                val original = (view.width * view.height).toDouble()
                // min keeps small views at full size. Example: 1080x2400 = 2592000 pixels gives
                // sqrt(82944 / 2592000) ≈ 0.1789, so the bitmap becomes 194x430 after ceil,
                // slightly above maxArea. A zero-sized view gives Infinity here rather than an
                // exception, and the check below handles it.
                val scale = min(1.0, sqrt(maxArea / original))
                if (view.width == 0 || view.height == 0) {
                    callback(null, startTime)
                    return
                }
                // PixelCopy scales the source rectangle into this smaller bitmap. RGB_565 drops
                // alpha, and max(..., 1) keeps each dimension at least 1.
                val bitmap = Bitmap.createBitmap(
                    max(ceil(view.width * scale).toInt(), 1),
                    max(ceil(view.height * scale).toInt(), 1),
                    Bitmap.Config.RGB_565
                )

                val xy = IntArray(2)
                // Converts the view's position into window coordinates so the source rectangle
                // covers exactly the decor view.
                view.getLocationInWindow(xy)

                // Make the request to copy.
                PixelCopy.request(
                    window,
                    Rect(xy[0], xy[1], xy[0] + view.width, xy[1] + view.height),
                    bitmap,
                    PixelCopyListener(callback, bitmap, startTime, scale),
                    mainHandlerLazy.value
                )

            } catch (e: Throwable) {
                // Covers synchronous failures of bitmap creation or the request itself;
                // asynchronous failures are reported by the listener instead.
                callback(null, startTime)
                LLog.e("ScreenUtils", e, "screenShot failed")
            }
            return
        }
        // for Android under 8.0
        LubanScope.launch(AppDispatchers.mainDispatcher) {
            val startTime = System.currentTimeMillis();
            try {
                // Returns without invoking the callback when the activity has no window.
                val window = activity.window ?: return@launch
                val view = window.decorView
                view.isDrawingCacheEnabled = true
                view.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_LOW
                val original = (view.width * view.height).toDouble()
                val scale = min(1.0, sqrt(maxArea / original))
                if (view.width == 0 || view.height == 0) {
                    // The cache is turned off on this early exit too, so the view is not left
                    // caching.
                    view.isDrawingCacheEnabled = false
                    callback(null, startTime)
                    return@launch
                }
                val drawingCache = view.drawingCache
                // With filtering off, the cached bitmap is resampled without smoothing.
                val result = Bitmap.createScaledBitmap(
                    drawingCache,
                    max(ceil(view.width * scale).toInt(), 1),
                    max(ceil(view.height * scale).toInt(), 1),
                    false
                )
                view.isDrawingCacheEnabled = false
                callback(result, startTime)
                LLog.verbose(
                    "ScreenUtils",
                    "screenShot success, scale=$scale, maxArea=$maxArea"
                )
            } catch (e: Throwable) {
                // Also turns the cache off when something above threw, then reports null.
                activity.window?.decorView?.isDrawingCacheEnabled = false
                callback(null, startTime)
                LLog.e("ScreenUtils", e, "screenShot failed")
            }
        }
    }

}
