/*
 * Defers per-module asset-loading Runnables until a trigger releases them, then runs them off the
 * caller's thread. Callers register work with addToWaitLoad, keyed by module name.
 * triggerLoadAssets and triggerLoadByPriority later drain the waiting map through one shared queue
 * read by a bounded number of pool workers, while triggerLoadWhenUse runs a single module at once
 * on its own thread. Every path ends in getAndExecuteTask, which removes the Runnable before
 * running it, so each registered Runnable runs at most once. The waiting map, the completed map,
 * hadTrigger and urgentModule are shared across threads, and a config read once from a feature
 * toggle drives all the decisions.
 */
package com.dalveren.leego.dre.base

import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.asm.fix.androidx.StackSizeFix
import com.dalveren.leego.dre.base.bean.LazyLoadAssetConfig
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.dre.base.toggle.SimpleToggle
import com.dalveren.leego.dre.base.util.IOThreadUtil
import com.dalveren.leego.js.core.util.HMGsonUtil
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import kotlin.math.min

/**
 * As a singleton, its waiting map, completed map and trigger flags are shared process-wide by
 * every caller.
 */
object LoadAssetManager {

    /**
     * Ten seconds, returned by getResumeDelayDuration when the config leaves resumeDelayMs null or
     * 0.
     */
    const val DEFAULT_RESUME_DELAY_MS = 10 * 1000L

    /**
     * Fallback worker count used by getMaxParseThreadCount when the config leaves
     * maxParseThreadCount null or 0.
     */
    const val DEFAULT_PARSE_THREAD_COUNT = 2

    private const val TAG = "LoadAssetManager"

    /**
     * 等待异步加载模板的任务, moduleName -> Runnable
     */
    private val waitParseRunnables = ConcurrentHashMap<String, Runnable>()

    /**
     * 完成加载的模块, moduleName -> true
     */
    private val completeModules = ConcurrentHashMap<String, Boolean>()

    /**
     * 配置
     */
    val lazyLoadAssetConfig: LazyLoadAssetConfig by lazy {
        // Runs only on first access of lazyLoadAssetConfig, so later toggle changes are not seen
        // for the life of the process; a missing toggle or value is turned into an empty string
        // before parsing.
        val config = SimpleToggle.INSTANCE.get()?.getABFeatureString("app_performance.dre_lazy_load_asset_config").orEmpty()
        HMGsonUtil.fromJson(config, LazyLoadAssetConfig::class.java) ?: LazyLoadAssetConfig()
    }

    /**
     * 标记已经调用过trigger方法，防止trigger调用之后，业务再添加等待异步加载的DSL结构，导致一直无法执行
     */
    @Volatile
    private var hadTrigger:Boolean = false

    /**
     * 优先加载的模块名，业务通过[triggerLoadWhenUse]传递进来
     */
    @Volatile
    private var urgentModule: String? = null

    /**
     * 启动线程
     *
     * @param thread 线程实例
     */
    private fun startThread(thread: Thread) {
        // Stack-size adjustment is best effort: any failure is reported as non-fatal and the
        // thread is still started.
        try {
            if (StackSizeFix.isStackSizeFixNeeded()) {
                StackSizeFix.reduceStackSize(thread)
            }
        } catch (t: Throwable) {
            LuBanMgr.getNonFatalTracker().report(t)
        }
        thread.start()
    }

    /**
     * 执行一个 loadAsset 任务，由worker线程调用
     *
     * @param modeName 模块名
     */
    internal fun getAndExecuteTask(modeName: String) {
        try {
            // Using remove rather than get claims the Runnable atomically, so if a pool worker and
            // a triggerLoadWhenUse thread ask for the same module, only one runs it and the other
            // takes the not-found branch.
            val runnable = waitParseRunnables.remove(modeName)
            if (runnable != null) {
                if (DRELogger.isLogEnable) {
                    Logs.d(TAG, "start loadAsset: $modeName")
                }
                runnable.run()
                // Reached only when run() returned normally; a Runnable that throws has already
                // been removed, so it is neither retried nor marked complete.
                completeModules[modeName] = true
                // Clears the urgent marker only when it names this module, so a different pending
                // urgent module stays in place.
                if (urgentModule == modeName) {
                    urgentModule = null
                }
                if (DRELogger.isLogEnable) {
                    Logs.d(TAG, "finish loadAsset: $modeName")
                }
            } else {
                if (DRELogger.isLogEnable) {
                    Logs.d(TAG, "executeLoadAsset: parse task not found: $modeName")
                }
            }
        } catch (t: Throwable) {
            // Catching here keeps a throwing task from ending the worker loop in
            // triggerLoadAssets, which then polls the next module.
            Logs.e(TAG, "executeLoadAsset: execute parse task failed: $modeName", t)
            ExceptionReporter.report(t)
        }
    }

    /**
     * 将待执行的[Runnable]添加到等待队列
     * - 不会立刻执行 runnable, 等业务调用[triggerLoadAssets]之后执行
     *
     * @param moduleName 模块名
     * @param runnable 待执行的任务
     * @return 是否添加成功
     */
    fun addToWaitLoad(moduleName: String?, runnable: Runnable): Boolean {
        try {
            // 参数校验
            if (moduleName.isNullOrEmpty()) {
                Logs.d(TAG,"addToWaitLoad failed, module name is $moduleName")
                return false
            }
            // 功能未开启或者模块在黑名单中
            if (!LoadAssetManager.lazyLoadEnable(moduleName)) {
                Logs.d(TAG,"addToWaitLoad,$moduleName, lazyLoadEnable return false")
                return false
            }
            // 已经触发过加载，且任意时机触发不开启，直接返回false
            if (hadTrigger && lazyLoadAssetConfig.lazyAfterTrigger != true && lazyLoadAssetConfig.delayDREConfig.isNullOrEmpty()) {
                Logs.d(TAG,"addToWaitLoad,$moduleName, lazyAfterTrigger is true, hadTrigger return false")
                return false
            }
            // 当已请求了某个模块（渲染触发）加载但是还未完成则直接return false
            val urgentModule = urgentModule
            // urgentModule is set by triggerLoadWhenUse when a module was requested before its
            // work was registered; returning false tells the caller to load it now instead of
            // deferring it.
            if (urgentModule != null && urgentModule == moduleName) {
                // 判断当前业务模块是否加载过了，若未加载过，直接返回，表示该模块马上加载
                if (!completeModules.containsKey(moduleName)) {
                    Logs.d(TAG,"addToWaitLoad failed:$moduleName, need load it immediately")
                    return false
                }
                // The urgent module has already completed once, so the marker is cleared and this
                // new registration is deferred normally.
                LoadAssetManager.urgentModule = null
            }
            if (DRELogger.isLogEnable) {
                Logs.d(TAG, "addToWaitLoad asset:$moduleName")
            }
            // A second registration under the same name replaces the earlier Runnable, which then
            // never runs.
            waitParseRunnables[moduleName] = runnable
            return true
        } catch (t: Throwable) {
            Logs.e(TAG,"addToWaitLoad, $moduleName, $runnable", t)
            ExceptionReporter.report(t)
            return false
        }
    }

    /**
     * 获取最大的并发解析线程数
     */
    fun getMaxParseThreadCount(): Int {
        val count = lazyLoadAssetConfig.maxParseThreadCount
        // Only null and 0 map to the default; for example, a configured 4 is returned as 4, while
        // an unset value gives 2.
        return if (count == null || count == 0) {
            // 使用默认值
            return DEFAULT_PARSE_THREAD_COUNT
        } else count
    }

    fun getResumeDelayDuration(): Long {
        val durationMs = lazyLoadAssetConfig.resumeDelayMs
        // Null or 0 yields DEFAULT_RESUME_DELAY_MS (10 000 ms); any other value is returned as
        // configured.
        return if (durationMs == null || durationMs == 0L) {
            // 使用默认值
            return DEFAULT_RESUME_DELAY_MS
        } else durationMs
    }

    /**
     * 判断该模块是否需要走懒加载流程
     */
    fun lazyLoadEnable(moduleName: String): Boolean {
        // 功能未开启
        if (lazyLoadAssetConfig.lazyLoadEnable != true) {
            // Anything other than true, including null, disables lazy loading for every module.
            return false
        }
        // 模块在黑名单里面，不走懒加载
        if (lazyLoadAssetConfig.blackList?.contains(moduleName) == true) {
            Logs.d(TAG,"lazyLoadEnable $moduleName is in blackList")
            return false
        }
        return true
    }

    /**
     * 触发异步加载
     * - 该方法会立即返回
     *
     * @param moduleNames 指定需要加载哪些模板，若为null，则加载全量的。
     */
    fun triggerLoadAssets(moduleNames: List<String>?) {
        try {
            // 未开启懒加载功能
            if (lazyLoadAssetConfig.lazyLoadEnable != true) {
                Logs.d(TAG, "triggerLoadAssets lazyLoadEnable is false")
                return
            }
            // Set before the empty check, so even a trigger with nothing waiting makes
            // addToWaitLoad refuse later work unless lazyAfterTrigger or delayDREConfig allows it.
            hadTrigger = true
            if (waitParseRunnables.isEmpty()) {
                Logs.d(TAG, "triggerLoadAssets waitParseRunnables is empty, not need load")
                return
            }
            // 1. 创建任务队列
            val loadList = moduleNames ?: Collections.list(waitParseRunnables.keys())
            if (DRELogger.isLogEnable) {
                Logs.d(TAG, "triggerLoadAssets: $loadList, total: ${loadList.size}")
            }
            val moduleQueue = LinkedBlockingQueue<String>().apply {
                loadList.forEach { module ->
                    if (module.isNotEmpty()) {
                        offer(module)
                    }
                }
            }
            // 2. 创建并启动 worker 线程
            val workerCount = min(getMaxParseThreadCount(), loadList.size)
            repeat(workerCount) { index ->
                IOThreadUtil.runOnPoolThread {
                    // The queue is completely filled before any worker starts, so the first empty
                    // poll means every name has been handed out and the worker can stop.
                    while (true) {
                        val task = moduleQueue.poll()
                        if (task == null) {
                            // 无可用任务，终止循环
                            if (DRELogger.isLogEnable) {
                                Logs.d(TAG, "worker-$index finished all tasks")
                            }
                            break
                        }
                        getAndExecuteTask(task)
                    }
                }
            }
        } catch (t: Throwable) {
            Logs.e(TAG, "triggerLoadAssets failed", t)
            ExceptionReporter.report(t)
        }
    }

    /**
     * 依照优先级加载异步资源
     */
    fun triggerLoadByPriority() {
        try {
            // 未开启懒加载功能
            if (lazyLoadAssetConfig.lazyLoadEnable != true) {
                Logs.d(TAG, "triggerLoadByPriority lazyLoadEnable is false")
                return
            }
            hadTrigger = true
            if (waitParseRunnables.isEmpty()) {
                Logs.d(TAG, "triggerLoadByPriority waitParseRunnables is empty, not need load")
                return
            }
            // Builds an ordered list in which waiting modules from the priority list come first,
            // in priority order, followed by the remaining waiting modules unless
            // onlyLoadPriorityList is true. For example, priority [B, X] with waiting {A, B, C}
            // gives [B, A, C], or just [B] when only the priority list is loaded.
            val priorityList = lazyLoadAssetConfig.loadPriorityList
            val allModules = Collections.list(waitParseRunnables.keys())
            if (DRELogger.isLogEnable) {
                Logs.d(TAG, "triggerLoadByPriority priorityList: $priorityList")
                Logs.d(TAG, "triggerLoadByPriority allModules: $allModules")
            }
            val finalLoadList = mutableListOf<String>()
            // 找出在allModules中的priorityList元素
            priorityList?.forEach {
                if (allModules.contains(it)) {
                    finalLoadList.add(it)
                }
            }
            // 需要加载不在优先级列表中的模板
            if (lazyLoadAssetConfig.onlyLoadPriorityList != true) {
                Logs.d(TAG, "triggerLoadByPriority onlyLoadPriorityList is false")
                allModules.forEach {
                    // This check keeps priority modules from being queued twice.
                    if (!finalLoadList.contains(it)) {
                        finalLoadList.add(it)
                    }
                }
            }
            if (DRELogger.isLogEnable) {
                Logs.d(TAG, "triggerLoadByPriority finalLoadList: $finalLoadList, total: ${finalLoadList.size}")
            }
            // An explicit list means modules outside it stay waiting; an empty list starts no
            // workers.
            triggerLoadAssets(finalLoadList)
        } catch (t: Throwable) {
            Logs.e(TAG, "triggerLoadByPriority failed", t)
            ExceptionReporter.report(t)
        }
    }

    /**
     * 当使用到某个业务模块的时候，给手动调用，如果有待异步加载的任务，则会立即优先执行
     *
     * @param moduleName 模块名
     */
    fun triggerLoadWhenUse(moduleName: String?) {
        try {
            // Set even for a null or disabled module, so any call here counts as a trigger for
            // addToWaitLoad.
            hadTrigger = true
            // 参数校验
            if (moduleName == null) {
                if (DRELogger.isLogEnable) {
                    Logs.d(TAG,"triggerLoadWhenUse: module is null, skip execution")
                }
                return
            }
            // 功能未开启或者模块在黑名单中
            if (!lazyLoadEnable(moduleName)) {
                Logs.d(TAG,"triggerLoadWhenUse $moduleName, lazyLoadEnable is false")
                return
            }
            // 当前没有待加载的任务，若[addToWaitLoad]还未添加过任务，则记录该模块名，后续该模块任务加入时直接返回false
            if (waitParseRunnables.isEmpty()) {
                // 在任务派发那边判断当前业务模块是否加载过了，若未加载过，直接返回，表示该任务马上加载
                if (!completeModules.containsKey(moduleName)) {
                    // Nothing is registered yet, so the name is remembered; a later addToWaitLoad
                    // for this module returns false until it completes, and the caller loads it
                    // immediately.
                    urgentModule = moduleName
                    Logs.d(TAG,"triggerLoadWhenUse $moduleName, add to urgent")
                } else {
                    urgentModule = null
                }
                Logs.d(TAG,"triggerLoadWhenUse $moduleName, waitParseRunnables is empty, not need load")
                return
            }
            // 指定模块任务立即执行
            if (DRELogger.isLogEnable) {
                Logs.d(TAG,"triggerLoadWhenUse: prepare to execute task: $moduleName")
            }
            // A dedicated thread, rather than the worker pool, keeps the requested module from
            // waiting behind queued ones; if the module is not waiting, the thread only logs not
            // found.
            val thread = Thread { getAndExecuteTask(moduleName) }.apply {
                name = "LoadAsset-$moduleName"
            }
            startThread(thread)
        } catch (t: Throwable) {
            Logs.e(TAG,"triggerLoadWhenUse failed: $moduleName", t)
            ExceptionReporter.report(t)
        }
    }

    fun getEnableIdleTrigger(): Boolean {
        // A null config value maps to false here, and to 0 ms in getLaunchDelayRunDuration.
        return lazyLoadAssetConfig.enableIdleTrigger ?: false
    }

    fun getLaunchDelayRunDuration(): Long {
        return lazyLoadAssetConfig.launchDelayRunMs ?: 0L
    }
}
