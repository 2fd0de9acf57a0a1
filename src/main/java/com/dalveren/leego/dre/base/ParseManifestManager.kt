/*
 * Queues one parse runnable per module name and runs them when triggerParse is called, either on
 * an IO thread pool or on the given Handler's thread. The choice comes from ManifestOptConfig,
 * read lazily from an A/B feature string. addWaitParse stores runnables, and a trigger first runs
 * the named priority module, then drains every remaining entry, removing each one as it goes. Both
 * drain paths are synchronized, so two concurrent triggers cannot drain at once. triggerParseAsync
 * delays the trigger by posting it to the handler.
 */
package com.dalveren.leego.dre.base

import android.os.Handler
import android.os.HandlerThread
import com.dalveren.leego.dre.base.bean.ManifestOptConfig
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.dre.base.toggle.SimpleToggle
import com.dalveren.leego.dre.base.util.IOThreadUtil
import com.dalveren.leego.js.core.util.HMGsonUtil
import java.util.concurrent.ConcurrentHashMap

object ParseManifestManager {
    private val TAG = "ParseManifestManager"

    private val waitParseRunnables = ConcurrentHashMap<String, Runnable>()

    /**
     * Parsed on first access only. A missing toggle gives an empty string, and a null Gson result
     * falls back to the default config, whose multi-thread flag is false.
     */
    val manifestOptConfig by lazy {
        val jsonStr =
            SimpleToggle.INSTANCE.get()?.getABFeatureString("app_performance.dre_opt_parse_manifest_config")
                .orEmpty()
        val config = HMGsonUtil.fromJson(jsonStr, ManifestOptConfig::class.java)
        config ?: ManifestOptConfig()
    }

    /*
     * 多线程解析
     */
    @Synchronized
    private fun triggerParseByMultiThread(moduleName: String?) {
        try {
            moduleName?.let {
                // Removing it first means the priority module is submitted before the rest and is
                // not submitted again by the loop below.
                val runnable = waitParseRunnables.remove(it)
                runnable?.let { runnable ->
                    IOThreadUtil.runOnPoolThread(runnable)
                }
            }
            // ConcurrentHashMap iteration order is not insertion order, so the remaining modules
            // start in no fixed sequence.
            val iterator = waitParseRunnables.iterator()
            while (iterator.hasNext()) {
                val runnable = iterator.next()
                IOThreadUtil.runOnPoolThread(runnable.value)
                iterator.remove()
            }
        } catch (t: Throwable) {
            Logs.e(TAG, "triggerParseByMultiThread", t)
            ExceptionReporter.report(t)
        }
    }

    /*
     * 同一个线程解析
     */
    @Synchronized
    private fun triggerParseOnHandlerThread(handler: Handler, moduleName: String?) {
        try {
            // This is true only when the caller runs on a HandlerThread that shares the handler's
            // looper. Runnables then execute inline while the lock is held; otherwise they are
            // posted and run later, in post order.
            val sameLooper = handler.looper == (Thread.currentThread() as? HandlerThread)?.looper
            moduleName?.let {
                waitParseRunnables.remove(it)?.let { runnable ->
                    if (sameLooper) {
                        runnable.run()
                    } else {
                        handler.post(runnable)
                    }
                }
            }
            val iterator = waitParseRunnables.iterator()
            while (iterator.hasNext()) {
                val mutableEntry = iterator.next()
                if (sameLooper) {
                    mutableEntry.value.run()
                } else {
                    handler.post(mutableEntry.value)
                }
                iterator.remove()
            }
        } catch (t: Throwable) {
            Logs.e(TAG, "triggerParseOnHandlerThread", t)
            ExceptionReporter.report(t)
        }
    }

    fun addWaitParse(module: String, runnable: Runnable) {
        try {
            if (DRELogger.isLogEnable) {
                Logs.d("delay parse image manifest $module")
            }
            // A second call for the same module replaces the earlier runnable, which then never
            // runs.
            waitParseRunnables[module] = runnable
        } catch (t: Throwable) {
            Logs.e(TAG, "$module, $runnable", t)
            ExceptionReporter.report(t)
        }
    }

    fun triggerParse(handler: Handler?, firstInitModuleName: String?) {
        // A null handler or an empty queue makes this a no-op, even in multi-thread mode where the
        // handler is not otherwise used.
        if (handler != null && waitParseRunnables.isNotEmpty()) {
            // An explicit name wins over the configured one. If both are null, nothing is
            // prioritized and all entries are simply drained.
            val moduleName = firstInitModuleName ?: manifestOptConfig.firstInitModule
            // Comparing with true makes a null flag count as false.
            if (manifestOptConfig.multiThreadParseImageManifest == true) {
                triggerParseByMultiThread(moduleName)
            } else {
                triggerParseOnHandlerThread(handler, moduleName)
            }
        }
    }

    fun triggerParseAsync(
        handler: Handler?,
        firstModule: String,
    ) {
        if (handler == null) return
        // Because this is posted, triggerParse runs on the handler's own thread, so sameLooper
        // holds whenever that thread is a HandlerThread.
        handler.post {
            triggerParse(handler, firstModule)
        }
    }
}
