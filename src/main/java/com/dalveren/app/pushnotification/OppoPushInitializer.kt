/*
 * When the application is created, this hook runs TaskRunnable(1) on a worker thread, but only on
 * devices whose maker name contains "oppo". On other devices it does nothing.
 */
package com.dalveren.app.pushnotification

import android.app.Activity
import android.os.Build
import com.facebook.shopee.react.runtime.TaskRunnable
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner
import com.ixbevo.merge_common.services.ActivityLifecycleHook
import java.util.Locale

class OppoPushInitializer : ActivityLifecycleHook.NoOpActivityLifecycleHook() {
    override fun onApplicationCreated(app: ShopeeApplication, startedActivity: Activity) {
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.getDefault())
        // contains is case-sensitive here because ignoreCase is false, so the lowercasing above is
        // what lets "OPPO" match.
        if (manufacturer.contains("oppo", false)) {
            // Clears the OPPO launcher badge (TaskRunnable 1) on a worker, off the lifecycle
            // callback's thread.
            ThreadPoolRunner.runOnWorker(TaskRunnable(1))
        }
    }
}
