/*
 * Times the app's early startup: attachInfo stamps the launch uptime, runs several startup steps
 * in a fixed order, and feeds each step's elapsed time to LaunchTracker. It also posts
 * markLaunchEnded on the main looper so IS_LAUNCHING turns false after LAUNCHING_DURATION;
 * finishLaunching ends that window at once.
 */
package com.dalveren.luban.common.utils.launch

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import androidx.annotation.Keep
import com.chinanetcenter.wcs.android.entity.c
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.base.reflect.Reflection
import com.dalveren.luban.common.foreground.AppForegroundMgr
import com.dalveren.luban.common.lifecircle.AppLifeCircleMgr
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.breadcrumbs.Breadcrumbs
import com.dalveren.luban.common.utils.device.DeviceInfoUtils
import com.dalveren.luban.common.utils.net.ConnectivityNetworkStatus
import com.dalveren.luban.common.utils.net.NetworkUtils2
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.threads.LaunchTracker
import com.dalveren.luban.threads.AsyncHandler

@Keep
object LaunchTimeProvider {

    private const val TAG = "LaunchTimeProvider"

    private const val APPLICATION_ID = "com.dalveren.luban.common"
    @Keep
    const val EMPTY_APPLICATION_ID_PROVIDER_AUTHORITY = "$APPLICATION_ID.launchProvider"
    @Keep
    const val LAUNCHING_DURATION = 10_000L

    /**
     * Set from SystemClock.uptimeMillis by attachInfo; remains 0 until then, or if attachInfo
     * threw earlier.
     */
    @Keep
    var LAUNCH_UPTIME_MILLS: Long = 0L

    /**
     * Only markLaunchEnded sets it false, so it stays true if attachInfo failed before the delayed
     * post and finishLaunching is never called.
     */
    @Keep
    var IS_LAUNCHING: Boolean = true

    @Keep
    fun attachInfo(context: Context) {
        // Failures are ignored.
        runCatching {
            val startMark = SystemClock.uptimeMillis()
            // A failure here is swallowed and skips only this step, whose duration is recorded
            // only when c.o() returns.
            runCatching {
                c.o()
                LaunchTracker.addDuration(
                    SystemClock.uptimeMillis() - startMark,
                    "Session.startNewSession",
                    true
                )
            }
            // Each later end mark starts the next step's interval, so the recorded durations run
            // back to back from here.
            LAUNCH_UPTIME_MILLS = SystemClock.uptimeMillis()
            LLog.warn(TAG, "LaunchTimeProvider attachInfo start $LAUNCH_UPTIME_MILLS")
            SpearStore.getFactories()
            Reflection.unseal(context)
            val unsealEnd = SystemClock.uptimeMillis()
            LaunchTracker.addDuration(
                unsealEnd - LAUNCH_UPTIME_MILLS,
                "Reflection.unseal",
                true
            )

            val handler = AsyncHandler(
                Looper.getMainLooper(),
                false
            )
            handler.postDelayed({ markLaunchEnded() }, LAUNCHING_DURATION);
            val postDelayedEnd = SystemClock.uptimeMillis()
            LaunchTracker.addDuration(
                postDelayedEnd - unsealEnd,
                "LuBanHandler.postDelayed",
                true
            )

            PageTrackerRegistry.initialize()
            val pageTrackingEnd = SystemClock.uptimeMillis()
            LaunchTracker.addDuration(
                pageTrackingEnd - postDelayedEnd,
                "PageUtilsAdapter.startPageTracking",
                true
            )
            // Locking on Breadcrumbs and checking started lets the registration and session start
            // run at most once, even across repeated or concurrent attachInfo calls.
            synchronized(Breadcrumbs) {
                if (!Breadcrumbs.started) {
                    Breadcrumbs.started = true
                    AppLifeCircleMgr.register(Breadcrumbs)
                    AppForegroundMgr.registerForegroundListener(Breadcrumbs)
                    Breadcrumbs.startSession()
                }
            }

            LaunchTracker.addDuration(
                SystemClock.uptimeMillis() - pageTrackingEnd,
                "BreadCrumbUtils.startBreadCrumbSession",
                true
            )
            // Touch the device info holder so that it gets initialized.
            DeviceInfoUtils
        }
    }

    /**
     * Forces the lazily built network status; the cast throws unless it is a
     * ConnectivityNetworkStatus.
     */
    @Keep
    fun registerForNetworkChanges() {
        (NetworkUtils2.networkStatusLazy.value as ConnectivityNetworkStatus).refresh()
    }

    private fun markLaunchEnded() {
        IS_LAUNCHING = false
    }

    /** Ends the launch window at once (the same as the delayed post in attachInfo). */
    @JvmStatic
    fun finishLaunching() = markLaunchEnded()
}
