/*
 * Builds virtual view trees for a page's configured templates ahead of time on a private thread
 * pool, parks them per template type, and hands them out later with their VafContext swapped to
 * the caller's. startPrecreate picks a template list, either parsed from the A/B page config or
 * taken from the history recorder. It queues one pool task per requested copy, and each task
 * builds a tree and appends it under its type. findCachedViewTree then removes trees oldest first.
 * The two @Synchronized accessors guard the shared map, because the pool threads fill it while the
 * caller's thread drains it.
 */
package com.dalveren.leego.renderv3.vaf.virtualview

import android.os.SystemClock
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.asm.anr.threadpool.ThreadPoolProxy
import com.dalveren.app.asm.fix.androidx.StackSizeFix
import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.base.toggle.ToggleManager
import com.dalveren.leego.dre.base.trace.DRETrackRecord
import com.dalveren.leego.renderv3.util.DREABConfig
import com.dalveren.leego.renderv3.vaf.framework.VVPageContext
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardAssetManger
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class PrecreateVirtualViewTree (
    val context: VVPageContext,
) {

    companion object {
        /**
         * Read lazily once for the process, so a later change to the A/B config does not affect
         * existing pages.
         */
        private val enablePrecreate by lazy {
            val enable = DREABConfig.vvPreCreateConfig.enabled
            enable
        }
        private val useHistoryTemplateVVConfig by lazy {
            DREABConfig.vvPreCreateConfig.useHistory
        }
        /**
         * Fixed pool size for every instance; a value of zero or less makes the ThreadPoolExecutor
         * constructor throw, which the executor getter turns into null.
         */
        private val threads by lazy {
            DREABConfig.vvPreCreateConfig.poolSize
        }

        private fun isPageEnabled(context: VVPageContext) =
            DREABConfig.vvPreCreateConfig.pageList.containsKey(context.pageKey)
    }

    /**
     * Written by the thread that calls startPrecreate and marked volatile so that other threads
     * see the update.
     */
    @Volatile
    private var hasPrecreate = false
    private val TAG = "PrecreateViewTree"

    /**
     * Each page entry has the form "template:count", so "card_a:2" becomes ("card_a", 2). An entry
     * without a colon or with a non-numeric count throws, and then the whole list falls back to
     * empty rather than only that entry being dropped.
     */
    private val precreateConfig by lazy {
        val result = runCatching {
            DREABConfig.vvPreCreateConfig
                .pageList[context.pageKey]?.map {
                    val splitString = it.split(":")
                    splitString[0] to splitString[1].toInt()
                } ?: emptyList()
        }
        result.exceptionOrNull()?.apply {
            log("Get Precreate VV Config from AB Exception", this)
        }
        result.getOrDefault(emptyList())
    }

    /**
     * Item-card assets belonging to this page's bundle, matched on both module name and version
     * code; empty when no usage matches.
     */
    private val itemCardAssets by lazy {
        ItemCardAssetManger.itemCardUsageOfDRE.find {
            it.dreAsset.moduleName == context.bundleContext.dreBundleName &&
            it.dreAsset.versionCode == context.bundleContext.dreVersionCode
        }?.itemCardAssetList ?: emptyList()
    }

    /**
     * Requires both the global switch and this page's key in the page list; every public entry
     * point checks it first.
     */
    private val enabled by lazy {
        enablePrecreate && isPageEnabled(context)
    }

    private val templateViewTreeRecorder by lazy {
        TemplateViewTreeRecorder(context.pageKey)
    }

    /**
     * Maps a template type to a FIFO of ready trees; it is touched only through the two
     * synchronized methods below.
     */
    private val cachedViewTree = HashMap<String, ArrayDeque<DREViewBase>>()

    /**
     * Null when pool creation throws, in which case runInThread silently drops all work.
     */
    private val executor: ThreadPoolExecutor? by lazy {
        try {
            createThreadPool()
        } catch (e: Throwable) {
            null
        }
    }

    @Synchronized
    private fun cacheViewTree(type: String, base: DREViewBase) {
        val arrayDeque = cachedViewTree.getOrPut(type) {
            ArrayDeque()
        }
        arrayDeque.addLast(base)
    }

    /**
     * Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait in the
     * queue instead of being rejected. The keep-alive therefore applies to no thread unless core
     * timeout is enabled.
     */
    private fun createThreadPool(): ThreadPoolExecutor {
        val pool = ThreadPoolExecutor(
            threads,
            threads,
            1000L,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(),
            VvThreadFactory()
        )
        return pool
    }

    /**
     * Removes the oldest tree for the type; returns null when the type was never cached or its
     * deque is empty.
     */
    @Synchronized
    private fun getCachedViewTree(type: String): DREViewBase? {
        val arrayDeque = cachedViewTree[type]
        val first = arrayDeque?.removeFirstOrNull()
        first?.apply {
            log("Hit Cached VV for Template[$type], Remaining=${cachedViewTree[type]?.size}")
        }
        return first
    }

    /**
     * Types use the form "templateId#entry". Only the first asset matching both parts decides the
     * result, by checking for <assetModulePath>/<templateId>.bundle/template_v3/<entry>.out.
     */
    private fun itemCardTemplateExists(type: String) : Boolean {
        try {
            // A type without "#" gives a single part, so the destructuring throws
            // IndexOutOfBounds; that is reported and the method returns false.
            val (templateId, entry) = type.split("#")
            itemCardAssets.forEach {
                if (it.templateId == templateId && it.entry == entry) {
                    val file = File(it.assetModulePath + "/${it.templateId}.bundle/template_v3/", "$entry.out")
                    return file.exists()
                }
            }
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
        return false
    }

    private fun log(message: String, throwable: Throwable? = null) {
        DREDebugUtil.enable
    }

    private fun runInThread(function: () -> Unit) {
        executor?.let {
            ThreadPoolProxy.execute(Runnable {
                function.invoke()
            }, it)
        }
    }

    /**
     * Runs on a pool thread. Every asset matching templateId and entry adds its own item-card view
     * under the same type key, so duplicate assets cache several trees.
     */
    internal fun preCreateItemCardViewTree(vafContext: VafContext, type: String) {
        try {
            val (templateId, entry) = type.split("#")
            itemCardAssets.forEach {
                if (it.templateId == templateId && it.entry == entry) {
                    val itemCardView = context.viewManager.getItemCardView(
                        entry,
                        it.templateId,
                        it.templateVersion,
                        "",
                        vafContext,
                        false,
                        null
                    )
                    cacheViewTree(type, itemCardView)
                }
            }
        } catch (e: Throwable) {
            log("Precreate VV Exception for ItemCard[$type]", e)
            ExceptionReporter.report(e)
        }
    }

    /**
     * Runs on a pool thread and adds exactly one tree per call. Exceptions are caught here so that
     * a failing template does not reach the thread's uncaught handler.
     */
    internal fun precreateViewTree(viewFactory: IViewFactory, vafContext: VafContext, type: String) {
        try {
            val id = "PrecreateVV-$type"
            DRETrackRecord.start(id)
            val startTime = SystemClock.uptimeMillis()
            val viewTree = viewFactory.performNewView(type, vafContext, null)
            cacheViewTree(type, viewTree)
            val cost = SystemClock.uptimeMillis() - startTime
            log("[${Thread.currentThread().name}] Precreated VV for $type in ${cost}ms")
            DRETrackRecord.end(id)
        } catch (e: Throwable) {
            log("Precreate VV Exception for [$type]", e)
        }
    }

    /**
     * Names threads PRECREATE-VV-0, PRECREATE-VV-1 and so on, using a counter owned by each
     * factory instance.
     */
    private class VvThreadFactory () : ThreadFactory {
        private val mThreadId = AtomicInteger(0)

        override fun newThread(r: Runnable): Thread {
            val t = Thread(r, "PRECREATE-VV-" + mThreadId.getAndIncrement())
            t.uncaughtExceptionHandler = DREUncaughtExceptionHandler()

            // If reducing the stack size fails, the error is reported as non-fatal and the thread
            // is still returned.
            try {
                if (StackSizeFix.isStackSizeFixNeeded()) {
                    StackSizeFix.reduceStackSize(t)
                }
            } catch (throwable: Throwable) {
                LuBanMgr.getNonFatalTracker().report(throwable)
            }

            return t
        }

        class DREUncaughtExceptionHandler: Thread.UncaughtExceptionHandler {
            override fun uncaughtException(t: Thread, e: Throwable) {
                reportException(t, e)
            }

            companion object {
                fun reportException(t: Thread, e: Throwable) {
                    // The Throwable is wrapped in a new Exception for the callback; when no
                    // callback is set, the error is dropped.
                    val callback = DRERenderSDK.exceptionCallback
                    callback?.onException(Exception(e))
                }
            }


        }
    }

    /**
     * shutdown stops new submissions but lets queued builds finish. Reading executor here creates
     * the lazy pool if no task was ever submitted.
     */
    fun destroy() {
        if (!enabled) {
            return
        }
        try {
            executor?.shutdown()
            log("Shutdown ThreadPool")
        } catch (e: Throwable) {
        }
    }

    /**
     * Trees are built with the VafContext created in startPrecreate, so callers normally get a
     * rebound tree; the result is null when disabled or nothing is cached.
     */
    fun findCachedViewTree(type: String, vafContext: VafContext): DREViewBase? {
        if (!enabled) {
            return null
        }
        val first = getCachedViewTree(type) ?: return null
        if (first.context != vafContext) {
            first.resetVafContext(vafContext)
        }
        return first
    }

    fun getViewTreeRecorder(): TemplateViewTreeRecorder? {
        return if (enabled && useHistoryTemplateVVConfig) templateViewTreeRecorder
        else null
    }

    /**
     * Runs at most once per instance. The context parameter chooses the config and view factory,
     * while enabled and precreateConfig come from the constructor's context.
     */
    fun startPrecreate(context: VVPageContext) {
        log(
            "Start Precreate VV, enabled=$enabled, hasPrecreate=$hasPrecreate, pageKey=${context.pageKey}, " +
                "context=${context.hashCode()}, path=${context.bundleContext.templateDir}, useHistory=$useHistoryTemplateVVConfig"
        )
        if (!enabled || hasPrecreate) {
            return
        }
        // Set before the config is read, so an empty config or a missing view factory still blocks
        // any later attempt.
        hasPrecreate = true
        try {
            val configs = getPrecreateConfig(context)
            if (configs.isEmpty()) {
                log("No Precreate Config")
                return
            }
            log("Precreate Config: $configs, pageKey=${context.pageKey}")
            val viewFactory = context.viewManager.viewFactory ?: return
            val id = "PrecreateTemplateVV[${configs.size}]"
            DRETrackRecord.startEnd(null, id)
            val vafContext = VafContext(context.bundleContext, context)
            // The second value is a copy count, not a thread count. With ("card_a", 2) and
            // ("card_b", 1), three tasks are queued, and the card_a deque serves two lookups
            // before it returns null. All tasks share one VafContext.
            configs.forEach { (template, threads) ->
                repeat(threads) {
                    runInThread {
                        if (ToggleManager.preCreateItemCardFixIssueNewToggle && template.contains("#")) {
                            preCreateItemCardViewTree(vafContext, template)
                        } else {
                            precreateViewTree(viewFactory, vafContext, template)
                        }
                    }
                }
                log("Precreate VV for Template[$template] Count[$threads]")
            }
        } catch (e: Throwable) {
            log("Precreate VV Exception", e)
        }
    }

    private fun getPrecreateConfig(context: VVPageContext): List<Pair<String, Int>> {
        // History mode returns the recorder's templates as they are, without the file-existence
        // filter below.
        if (useHistoryTemplateVVConfig) {
            return templateViewTreeRecorder.getMostCostTemplates(context)
        }

        val list = ArrayList<Pair<String, Int>>()
        for ((template, threads) in precreateConfig) {
            // Only keep templates whose files exist
            val f = if (ToggleManager.preCreateItemCardFixIssueNewToggle && template.contains("#")) {
                itemCardTemplateExists(template)
            } else {
                File(context.bundleContext.templateDir, "$template.out").exists()
            }
            if (f) {
                list += (template to threads)
            }
        }
        return list
    }
}
