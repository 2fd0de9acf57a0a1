/*
 * Runs after the homepage's first frame, posted by HomepageFirstFrameCallback. It takes the
 * elapsedRealtime that callback stored in e.p, resets it, reports the time since then as a
 * duration metric, and then closes the tracker section the callback opened.
 */
package com.dalveren.app.application

import android.os.Looper
import android.os.SystemClock
import androidx.appcompat.e
import com.dalveren.alpha.alphastart.aspect.AspectTracker
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.app.dynamic.DynamicPageManager
import com.dalveren.monitor.trace.Tracer
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.utils.MetricFactory

class FirstFrameRunnable : Runnable {
    override fun run() {
        // Begin and end are both limited to the main thread, so they always pair up within one
        // run.
        if (Looper.getMainLooper() === Looper.myLooper()) {
            Tracer.begin("run", "com/dalveren/app/application/ShopeeApplication$2", "runnable")
        }
        if (LaunchHelper.instance == null) {
            LaunchHelper.instance = LaunchHelper()
        }
        // Zero means no pending timestamp; resetting it to zero reports each stored timestamp at
        // most once, even if the runnable is posted again.
        if (e.p != 0L) {
            // For example, a stored 10000 and a current 10350 give 350 ms.
            val duration = SystemClock.elapsedRealtime() - e.p
            e.p = 0L
            if (duration > 0) {
                try {
                    var flow = "default"
                    // The related_flow label tells runs with background pre-parsing ("pre_parse")
                    // apart from the rest ("default").
                    if (DynamicPageManager.preParseInBackground) {
                        flow = "pre_parse"
                    }
                    CyberEyeManager.reportMetric(
                        MetricFactory.eventDuration(
                            "n_base_flow_duration",
                            duration,
                            LabelMap().apply {
                                put("flow", "home_first_frame")
                                put("related_flow", flow)
                            })
                    )
                } catch (ignored: Throwable) {
                }
            }
        }
        // Closes the section that HomepageFirstFrameCallback opened under the same name.
        AspectTracker.markEnded(
            "Home_First_Frame_Runnable",
            "com/dalveren/app/apm/launch/HomepageLaunchInfo#onFirstFrameRunnableEnd")
        if (Looper.getMainLooper() === Looper.myLooper()) {
            Tracer.end("run", "com/dalveren/app/application/ShopeeApplication$2", "runnable")
        }
    }
}
