/*
 * Rescales display density so that a configured width in dp spans the full screen width, for a
 * chosen set of activities only. init reads the application's system density, scaled density and
 * pixel width once, derives target values from them, and registers lifecycle and configuration
 * callbacks. The lifecycle callbacks call setDensity, which overwrites an activity's
 * DisplayMetrics with the target values when its class is listed and the device is a tablet or the
 * density change stays within 20%. The configuration callback writes the shared internal fields
 * directly to recompute the target scaled density.
 */
package com.ixbevo.merge_common.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

import androidx.annotation.Keep

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

@Keep
object AutoSize {

    private const val TAG = "AutoSize"

    private var mTargetWidthDp = 0f
    /**
     * Assigned on every init call, even one that returns early; the callbacks dereference it with
     * !!.
     */
    internal var mApplication: Application? = null

    private var systemWidthPixels = 0
    internal var systemDensity = 0f
    internal var systemScaledDensity = 0f

    internal var targetDensity = 0f
    internal var targetScaledDensity = 0f
    private var targetDpi = 0

    /**
     * Once set, later init calls return without re-reading metrics or registering the callbacks a
     * second time.
     */
    private var isInit = false
    /**
     * Holds fully qualified class names, matched against activity.javaClass.name.
     */
    private val mAutoSizeActivitySet = mutableSetOf<String>()

    private fun getSystemProperty() {
        val displayMetrics = mApplication!!.resources.displayMetrics
        systemDensity = displayMetrics.density
        systemScaledDensity = displayMetrics.scaledDensity
        systemWidthPixels = displayMetrics.widthPixels
    }

    @JvmStatic
    fun init(application: Application, targetWidthDp: Float, autoSizeActivitySet: Set<String>) {
        mApplication = application
        // A zero width configures nothing and leaves isInit false, so a later call can still
        // initialise.
        if (targetWidthDp == 0f) return

        if (isInit) {
            return
        }
        isInit = true


        this.mTargetWidthDp = targetWidthDp
        mAutoSizeActivitySet.addAll(autoSizeActivitySet)

        // The target values are derived from the system values read here, so this must run before
        // setTargetProperty.
        getSystemProperty()

        setTargetProperty()

        registerScaledDensityChange()
        autoSizeActivity()
    }

    /**
     * 屏幕对角线不小于7英寸视为平板
     */
    private fun isPad(): Boolean {
        val windowManager = mApplication!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val dm = DisplayMetrics()
        display.getMetrics(dm)
        // Width and height in inches are pixels over dpi; for example 1080/420 ≈ 2.57 and 2340/420
        // ≈ 5.57 give a diagonal of about 6.13, which is not a tablet.
        val x = (dm.widthPixels / dm.xdpi).toDouble().pow(2.0)
        val y = (dm.heightPixels / dm.ydpi).toDouble().pow(2.0)
        // 屏幕尺寸
        val screenInches: Double = sqrt(x + y)

        return screenInches >= 7.0
    }


    // 仅在平板或密度变化不超过20%时调整
    internal fun setDensity(activity: Activity, from: String) {
        if (mAutoSizeActivitySet.contains(activity.javaClass.name)) {

            // The relative change is measured against the system density; for example system 2.75
            // and target 3.0 give 0.25/2.75 ≈ 0.09, within the 0.2 limit.
            if (isPad() || (abs(targetDensity - systemDensity) / systemDensity <= 0.2)) {

                // The activity's own metrics object is changed in place; unlisted activities keep
                // the system values.
                val dm = activity.resources.displayMetrics
                dm.density = targetDensity
                dm.scaledDensity = targetScaledDensity
                dm.densityDpi = targetDpi
            }
        }
    }

    private fun setTargetProperty() {
        // For example 1080 px over a 360 dp target gives density 3.0 and targetDpi 480; scaled
        // density keeps the system font-scale ratio, so 2.75/2.5 × 3.0 = 3.3.
        targetDensity = systemWidthPixels / mTargetWidthDp
        targetScaledDensity = systemScaledDensity / systemDensity * targetDensity
        targetDpi = (targetDensity * 160).toInt()
    }


    private fun autoSizeActivity() {
        mApplication?.registerActivityLifecycleCallbacks(AutoSizeActivityCallbacks())
    }

    private fun registerScaledDensityChange() {
        mApplication?.registerComponentCallbacks(AutoSizeConfigCallbacks())
    }
}
