/*
 * Wraps one lazily created content provider. instantiateProvider does its work at most once per
 * holder: it runs startTasks, loads the class named by authority through its no-argument
 * constructor, then calls attachInfo and runDeferredTasks either inline or on a pooled thread. The
 * provider field is written under the holder's lock and read by InitialProvider.findProviderForUri
 * under the same lock. Each step catches its own errors and passes them to Throwable.report
 * instead of throwing.
 */
package com.dalveren.app.startup

import android.content.ContentProvider
import android.content.Context
import android.content.pm.ProviderInfo
import com.renreren.common.thread.ThreadManager2
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.app.util.firebase.FirebaseFinishNotifier
import java.util.concurrent.atomic.AtomicBoolean

class ProviderHolder(
    val authority: String,
    val context: Context,
    val providerInfo: ProviderInfo,
    val runAsync: Boolean
) {

    @Volatile
    var provider: ContentProvider? = null

    val attached: AtomicBoolean = AtomicBoolean(false)

    @Synchronized
    fun startTasks() {
        try {
            AppLogger.info("InitialProvider", "on start: $authority")
            val toggleProviders = ProviderConfig.toggleProviders
            // Looks up the tasks tied to this holder's class name. Only FirebaseFinishNotifier
            // entries are acted on.
            val firebaseTasks = ProviderConfig.firebaseProviders[authority]
            if (!firebaseTasks.isNullOrEmpty()) {
                firebaseTasks.filterIsInstance<FirebaseFinishNotifier>().forEach {
                    AppLogger.debug("FirebaseHelper:onStart")
                    com.google.firebase.crashlytics.f.b = com.facebook.f(6)
                }
            }
        } catch (err: Throwable) {
            err.report()
        }
    }
    @Synchronized
    fun runDeferredTasks() {
        try {
            val deferredTasks = ProviderConfig.firebaseProviders[authority]
            if (!deferredTasks.isNullOrEmpty()) {
                deferredTasks.filterIsInstance<FirebaseFinishNotifier>().forEach {
                    // notifyFinish is called through the class, so a list with two such entries
                    // triggers it twice.
                    FirebaseFinishNotifier.notifyFinish()
                }
            }
        } catch (err: Throwable) {
            err.report()
        }
    }

    @Synchronized
    fun instantiateProvider() {
        // The flag is set before the provider is created. If construction fails, provider stays
        // null and later calls never retry.
        if (attached.getAndSet(true)) return

        startTasks()

        if (provider == null) {
            provider = try {
                // The authority field is used as a fully qualified class name. The class needs a
                // no-argument constructor and must be a ContentProvider, otherwise the error is
                // reported.
                Class.forName(authority).getDeclaredConstructor().newInstance() as ContentProvider
            } catch (err: Throwable) {
                err.report()
                null
            }
        }

        // With runAsync set, this method returns before attachInfo finishes. The pool thread's
        // runDeferredTasks then takes this holder's lock again.
        if (runAsync) {
            val executor = ThreadManager2.getPool(ThreadManager2.PoolType.CACHE)
            ExecutorProxy.execute(Runnable {
                try {
                    // When creation failed, the safe call skips attachInfo, but runDeferredTasks
                    // still runs.
                    provider?.attachInfo(context, providerInfo)
                    runDeferredTasks()
                } catch (err: Throwable) {
                    err.report()
                }
            }, executor)
        } else {
            try {
                provider?.attachInfo(context, providerInfo)
                runDeferredTasks()
            } catch (err: Throwable) {
                err.report()
            }
        }
    }
}

fun Throwable.report() {
    LuBanMgr.getNonFatalTracker()
        .reportException(this)
}
