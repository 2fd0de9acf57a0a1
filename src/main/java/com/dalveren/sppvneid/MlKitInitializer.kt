/*
 * Attaches ML Kit's init content provider by hand: createMlKitProvider builds it by reflection,
 * findMlKitProviderInfo finds a startup provider whose meta-data names it, and attachMlKitProvider
 * joins the two under a lock. The initialized flag and the cached provider instance are shared
 * across calls, so callers only need attachMlKitProvider. Repeated calls are cheap once the flag
 * is set.
 */
package com.dalveren.sppvneid

import android.content.ComponentName
import android.content.ContentProvider
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import java.util.concurrent.atomic.AtomicBoolean

object MlKitInitializer {
    /**
     * Read before the lock and again inside it, so once it is true attachMlKitProvider returns
     * without locking.
     */
    internal val initialized = AtomicBoolean(false)
    /**
     * Built on the first attach attempt and reused by later retries instead of being rebuilt.
     */
    @Volatile internal var mlKitProvider: ContentProvider? = null

    // Returns the startup provider's info only if its meta-data lists the ML Kit init provider.
    internal fun findMlKitProviderInfo(context: Context): ProviderInfo? {
        return try {
            val componentName =
                ComponentName(
                    context.packageName,
                    "com.dalveren.app.startup.InitialProvider",
                )
            val info =
                context.packageManager.getProviderInfo(
                    componentName,
                    PackageManager.GET_META_DATA,
                )
            // Only the values are checked, so the match works under any meta-data key name;
            // non-String values never match.
            val hit =
                info.metaData?.keySet()?.any { key ->
                    when (val value = info.metaData.get(key)) {
                        null -> false
                        is String -> value == "com.google.mlkit.common.internal.MlKitInitProvider"
                        else -> {
                            false
                        }
                    }
                } ?: false
            if (hit) info else null
        } catch (t: Throwable) {
            t.message
            null
        }
    }

    internal fun createMlKitProvider(): ContentProvider? {
        return try {
            // Needs an accessible no-arg constructor; a missing class, a missing constructor or a
            // failed cast all end in null.
            val cls = Class.forName("com.google.mlkit.common.internal.MlKitInitProvider")
            val ctor = cls.getDeclaredConstructor()
            ctor.newInstance() as ContentProvider
        } catch (t: Throwable) {
            t.toString()
            null
        }
    }


    internal fun attachMlKitProvider(context: ContextWrapper) {
        if (initialized.get()) return

        synchronized(this) {
            // Checked again because another thread may have finished the attach between the first
            // check and entering the monitor.
            if (initialized.get()) return@synchronized
            if (mlKitProvider == null) mlKitProvider = createMlKitProvider()

            try {
                val info = findMlKitProviderInfo(context)
                // With no matching info the flag stays false, so a later call tries again.
                if (info != null) {
                    mlKitProvider?.attachInfo(context, info)
                    initialized.set(true)
                }
            } catch (t: Throwable) {
                t.toString()
            }
        }
    }
}
