/*
 * Watches activity creation across the app and detects a change of display density after the first
 * activity. The density name seen in the first onActivityCreated becomes the baseline and is never
 * replaced afterwards. Each later created activity whose density name differs from that baseline
 * shows a non-cancelable dialog whose OK button restarts the app to the splash screen. The started
 * and resumed callbacks only emit paired Tracer spans; the rest do nothing.
 */
package com.dalveren.app.ui.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.beeasy.toppay.R
import com.ixtefen.reactpush.PixelDensity
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.materialdialogs.MaterialDialog
import com.dalveren.monitor.trace.Tracer

class ActivityDensityChangeDetector : Application.ActivityLifecycleCallbacks {
    /**
     * This is null until the first activity is created and then fixed for the process, so every
     * later mismatching activity shows the dialog again.
     */
    private var lastDensity: String? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Tracer.begin("onActivityCreated", "com/dalveren/app/ui/base/ActivityDensityChangeDetector", "lifecycle")
        // Density names are compared rather than raw floats, so only a change of name counts as a
        // change.
        val currentDensity = PixelDensity.getDensityName(
            activity.resources.displayMetrics.density
        )

        val oldDensity = lastDensity
        if (oldDensity == null) {
            lastDensity = currentDensity
            // The span is closed before the early return so every Tracer.begin has a matching end.
            Tracer.end("onActivityCreated", "com/dalveren/app/ui/base/ActivityDensityChangeDetector", "lifecycle")
            return
        }

        if (currentDensity != oldDensity) {
            MaterialDialog.MaterialDialogBuilder(activity).apply {
                content(context.getText(R.string.sp_display_config_changed_restart_app))
                // With no cancel option and only a positive button, the dialog can be left only
                // through OK, which triggers the restart.
                cancelable(false)
                positiveText(R.string.sp_label_ok)
                callback(object : MaterialDialog.ButtonCallback() {
                    override fun onPositive(dialog: MaterialDialog) {
                        ShopeeApplication.restartToSplash(false, null, null)
                    }
                })
            }.show()
        }
        Tracer.end("onActivityCreated", "com/dalveren/app/ui/base/ActivityDensityChangeDetector", "lifecycle")
    }

    override fun onActivityStarted(activity: Activity) {
        Tracer.begin("onActivityStarted", "com/dalveren/app/ui/base/ActivityDensityChangeDetector", "lifecycle")
        Tracer.end("onActivityStarted", "com/dalveren/app/ui/base/ActivityDensityChangeDetector", "lifecycle")
    }

    override fun onActivityResumed(activity: Activity) {
        Tracer.begin("onActivityResumed", "com/dalveren/app/ui/base/ActivityDensityChangeDetector", "lifecycle")
        Tracer.end("onActivityResumed", "com/dalveren/app/ui/base/ActivityDensityChangeDetector", "lifecycle")
    }

    override fun onActivityPaused(activity: Activity) {
//do nothing
    }

    override fun onActivityStopped(activity: Activity) {
//do nothing
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
//do nothing
    }

    override fun onActivityDestroyed(activity: Activity) {
//do nothing
    }
}
