/*
 * Drops a few known uncaught exceptions and passes every other one to the default handler captured
 * when this object was created. Each filter returns early, and both toggle lookups pass true as
 * their default value.
 */
package com.dalveren.app.util

import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Build
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import java.util.concurrent.TimeoutException

@SuppressLint("LongLogTag")
internal class CrashHandler : Thread.UncaughtExceptionHandler {

    /**
     * Read at construction, so the object must be created before it is installed as the default
     * handler; otherwise it would capture itself.
     */
    private val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        if (thread.getName() == "FinalizerWatchdogDaemon" && throwable is TimeoutException) {
            return
        }
        // Known system exceptions are swallowed instead of reaching the default handler
        if (FeatureToggle2.getToggleValue("android_enable_fix_cannot_deliver_broadcast_exception", true) && throwable::class.simpleName == "CannotDeliverBroadcastException") return

        // Ignore this resource lookup failure on Honor devices running API 35
        val skipResourceNotFound =
            FeatureToggle2.getToggleValue("android_enable_fix_resource_not_found_exception", true)
                    && Build.VERSION.SDK_INT == Build.VERSION_CODES.VANILLA_ICE_CREAM
                    && "honor".equals(Build.BRAND, true)
                    && throwable is Resources.NotFoundException && throwable.message?.contains("#0x1110007") == true

        if (skipResourceNotFound) return

        // If no default handler existed at construction, nothing further happens.
        defaultHandler?.uncaughtException(thread, throwable)
    }
}
