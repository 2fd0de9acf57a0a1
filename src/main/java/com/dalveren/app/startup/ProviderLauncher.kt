/*
 * Starts providers for a launch phase in priority order, using the lists in
 * ProviderConfig.phaseProviders and the holders and priorities that InitialProvider collected from
 * meta-data. launch is the entry point. Only the homepage-render-end phase marks launch as
 * complete and can be delayed by a remote config value; every other phase runs at once on the
 * calling thread. LaunchRunnable runs launchProviders for one phase and adds trace markers only
 * when on the main thread.
 */
package com.dalveren.app.startup

import android.os.Looper
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.launch.LaunchState
import com.dalveren.monitor.trace.Tracer
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.basesdk.util.SchedulerUtil
import java.util.concurrent.TimeUnit

object ProviderLauncher {

    class LaunchRunnable(val phase: LaunchPhase): Runnable {
        override fun run() {
            // The check compares the main looper with this thread's looper, so begin and end
            // markers are added only together and only on the main thread.
            val onMainThread = Looper.getMainLooper() == Looper.myLooper()
            if (onMainThread) {
                Tracer.begin(
                    "run",
                    "com/dalveren/app/startup/ProviderLaunchManager\$launch\$lambda\$1\$\$inlined\$runOnMainThread\$1",
                    "runnable"
                )
            }
            launchProviders(phase)
            if (onMainThread) {
                Tracer.end(
                    "run",
                    "com/dalveren/app/startup/ProviderLaunchManager\$launch\$lambda\$1\$\$inlined\$runOnMainThread\$1",
                    "runnable"
                )
            }
        }
    }

    @JvmStatic
    fun launchProviders(phase: LaunchPhase) {
        try {
            AppLogger.info("InitialProvider", "launch $phase")
            ProviderConfig.phaseProviders[phase]
                ?.sortedWith { p1, p2 ->
                    compareValues(
                        InitialProvider.priorities[p2],
                        InitialProvider.priorities[p1]
                    )
                }
                ?.forEach { provider ->
                    AppLogger.info("InitialProvider", "launch $provider")
                    // Names with no holder are skipped. A provider already started, for example by
                    // an earlier URI lookup, is not started again.
                    InitialProvider.providersByName[provider]?.instantiateProvider()
                }
        } catch (err: Throwable) {
            err.report()
        }
    }

    @JvmStatic
    fun launch(phase: LaunchPhase) {
        if (phase == LaunchPhase.HOMEPAGE_RENDER_END) {
            LaunchState.isLaunchCompleted = true
            // A config of 3 seconds gives 3000 ms, and the default of 0 means no delay.
            // userComponent must be non-null here, otherwise the !! throws before any provider
            // starts.
            val additionalDelay = (ShopeeApplication.getInstance().userComponent!!.configManager().getInt(
                "spp_platform-android",
                "provider_launch_homepage_rendered_end_delay_seconds",
                0
            ) * 1000L).toLong()
            Logger2.info("InitialProvider", "launch ${phase.name} additional delay config from ccms: $additionalDelay ms")
            if (additionalDelay <= 0) {
                launchProviders(phase)
            } else {
                val callAfterDelay = DelayedProviderLaunch(
                    phase,
                    additionalDelay
                )
                val executor = SchedulerUtil.executor
                // The providers then start on the scheduler's thread instead of the caller's.
                executor.schedule(callAfterDelay, additionalDelay, TimeUnit.MILLISECONDS)
            }
        } else {
            launchProviders(phase)
        }
    }
}
