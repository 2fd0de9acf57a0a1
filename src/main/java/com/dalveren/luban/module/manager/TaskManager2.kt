/*
 * Collects task providers, then in one dispatch pass builds each task and decides whether it runs
 * with sampling on, runs with sampling off because a related task was started, or is dropped.
 * Providers are registered first. clear() drains them, records whitelist links in dependTaskMap or
 * pendingDependMap, adds their number to taskCount and schedules buildAndLaunch, feeding IDLE
 * providers one per idle callback. Each buildAndLaunch call bumps finishedCount through
 * checkAllTasksDone. When the count reaches taskCount, whitelisted providers that a started task
 * names are created and launched. launchTask wires a task into the app's event registries before
 * running it, and finishTask removes it from them.
 */
package com.dalveren.luban.module.manager

import android.os.Looper
import android.os.MessageQueue
import android.os.SystemClock
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.ISampleCcmsConfig
import com.dalveren.luban.common.component.AppComponentMgr
import com.dalveren.luban.common.component.ComponentCallbacksListener
import com.dalveren.luban.common.foreground.AppForegroundMgr
import com.dalveren.luban.common.foreground.ForegroundListener
import com.dalveren.luban.common.frames.FrameCallbackMgr
import com.dalveren.luban.common.frames.FrameListener
import com.dalveren.luban.common.koom.KoomDumpCallback
import com.dalveren.luban.common.koom.KoomEventDispatcher
import com.dalveren.luban.common.koom.KoomLeakEventDispatcher
import com.dalveren.luban.common.koom.KoomProgressCallback
import com.dalveren.luban.common.lifecircle.AppLifeCircleMgr
import com.dalveren.luban.common.lifecircle.LifeCycleCallback
import com.dalveren.luban.common.looper.LooperCore
import com.dalveren.luban.common.reporter.ReportSampler
import com.dalveren.luban.common.rn_bridge.RnAddonDispatcher
import com.dalveren.luban.common.rn_bridge.RnBridgeLogger
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.net.NetworkChangeListener
import com.dalveren.luban.common.utils.net.NetworkUtils2
import com.dalveren.luban.common.utils.page.PageFlag
import com.dalveren.luban.common.utils.page.PageInitializer
import com.dalveren.luban.common.utils.page.PageListenerRegistry
import com.dalveren.luban.common.utils.page.PageObserverRegistry
import com.dalveren.luban.common.utils.page.PageTag
import com.dalveren.luban.common.utils.page.PageTrackingHub
import com.dalveren.luban.common.utils.sample.SampleUtils
import com.dalveren.luban.common.utils.screen.ScreenListener
import com.dalveren.luban.common.utils.screen.ScreenListenerRegistry
import com.dalveren.luban.module.task.TaskProvider
import com.dalveren.luban.module.task.TaskRunnable
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.ExceptionReporter2
import com.dalveren.luban.threads.LubanScope
import com.dalveren.luban.threads.ThreadState
import com.dalveren.luban.threads.ThreadType
import com.dalveren.luban.threads.toScheduler
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.launch

internal object TaskManager2 : TaskRegistry {
    private const val TAG = "TaskManager"

    /**
     * Number of providers drained by clear(), summed over every call; checkAllTasksDone compares
     * finishedCount against it.
     */
    val taskCount = AtomicInteger(0)
    /**
     * Incremented once per completed buildAndLaunch call, whether the task ran or was dropped. For
     * an active ThreadState task the increment happens before its run.
     */
    val finishedCount = AtomicInteger(0)

    /**
     * Providers waiting for the next clear() call; every access is synchronized on the list
     * itself.
     */
    val taskFactories = ArrayList<TaskProvider>()

    /**
     * Maps a task name to "launched", set before a build is scheduled and removed when the task
     * finishes or is dropped. Providers deferred to the idle handler never get an entry.
     */
    val taskStates = ConcurrentHashMap<String, String>()

    /**
     * Every task built, keyed by name, including dropped ones, since the entry is written before
     * the sampling decision.
     */
    val taskMap = ConcurrentHashMap<String, TaskRunnable>()
    /**
     * Tasks that were actually launched, by name; every dependency check looks names up here.
     */
    val startedTasks = ConcurrentHashMap<String, TaskRunnable>()
    /**
     * Keyed by a provider that another provider's whiteList names within the same clear() batch;
     * the value lists the names of the tasks naming it. E.g. if B's whiteList holds "A" and A is
     * in the batch, the map gets A -> [B].
     */
    val dependTaskMap = ConcurrentHashMap<TaskProvider, ArrayList<String>>()
    /**
     * Same link when the named task is not in the batch: keyed by the named task's name, so
     * buildAndLaunch in a later batch can still match it.
     */
    val pendingDependMap = ConcurrentHashMap<String, ArrayList<String>>()

    /**
     * Duplicates, found by equals, throw once AppContext is initialized and are only logged before
     * that. In both cases the list is left unchanged.
     */
    override fun register(taskFactory: TaskProvider) {
        synchronized(taskFactories) {
            if (taskFactories.contains(taskFactory) || !taskFactories.add(taskFactory)) {
                val ex =
                    IllegalStateException("[addTask] error, already contain task: ${taskFactory.property.taskName}")
                if (AppContext.isInitialized) {
                    throw ex
                } else {
                    LLog.printThrowable("LuBanError", ex)
                }
            }
        }
    }

    /**
     * Drains all pending providers under the lock, then schedules them outside it, so providers
     * registered during scheduling wait for the next call.
     */
    override fun clear() {
        val lowerPrioritySingleTasks = mutableListOf<TaskProvider>()
        val runnableTasks = mutableListOf<TaskProvider>()
        var tFactory: TaskProvider?
        synchronized(taskFactories) {
            val iterator = taskFactories.iterator()
            while (iterator.hasNext()) {
                tFactory = iterator.next()
                // IDLE providers are deferred to the idle handler below; all others are dispatched
                // to their scheduler.
                if (tFactory!!.property.threadType() == ThreadType.IDLE) {
                    lowerPrioritySingleTasks.add(tFactory!!)
                } else {
                    runnableTasks.add(tFactory!!)
                }

                val whiteList = tFactory!!.property.whiteList
                if (whiteList != null) {
                    // The target is searched only among providers of this batch, by task name, and
                    // the first match wins.
                    for (taskName in whiteList) {
                        var target: TaskProvider? = null
                        for (task in taskFactories) {
                            if (taskName == task.property.taskName) {
                                target = task
                                break
                            }
                        }
                        if (target != null) {
                            if (!dependTaskMap.containsKey(target)) {
                                dependTaskMap[target] = arrayListOf()
                            }
                            dependTaskMap[target]?.add(tFactory!!.property.taskName)
                        } else {
                            if (!pendingDependMap.containsKey(taskName)) {
                                pendingDependMap[taskName] = arrayListOf()
                            }
                            pendingDependMap[taskName]?.add(tFactory!!.property.taskName)
                        }
                    }
                }
            }
            // Counted before the list is emptied, so finishedCount has a fixed goal covering this
            // batch.
            taskCount.addAndGet(taskFactories.size)
            taskFactories.clear()
        }

        runnableTasks.forEach { factory ->
            val threadType = factory.property.threadType()
            taskStates[factory.property.taskName] = "launched"
            // Each build runs on the scheduler mapped from the thread type, not on the calling
            // thread.
            threadType.toScheduler().execute { buildAndLaunch(factory) }
        }

        if (lowerPrioritySingleTasks.size > 0) {
            // Starts one deferred provider per idle moment. Returning true keeps the handler
            // registered; returning false once the iterator is exhausted lets the queue remove it.
            val idleFactoryHandler = object : MessageQueue.IdleHandler {
                val iterator = lowerPrioritySingleTasks.iterator()
                override fun queueIdle(): Boolean {
                    if (iterator.hasNext()) {
                        val task = iterator.next()
                        buildAndLaunch(task)
                        return true
                    }
                    return false
                }
            }

            // Looper.myQueue is the queue of the calling thread, so idle tasks run on whichever
            // looper thread called clear().
            val mainLooper = Looper.myQueue()
            mainLooper.addIdleHandler(idleFactoryHandler)
        }
    }

    /**
     * Creates a fresh task and decides its fate. A sampled task, or LAUNCH in a debuggable build,
     * runs with sampling on. Otherwise it runs with sampling off if any task that whitelists it,
     * in this batch or from an earlier one, is already started. Failing both, it is dropped.
     */
    fun buildAndLaunch(taskFactory: TaskProvider) {
        val task = taskFactory.createTask()
        val taskName = task.property.taskName
        taskMap[taskName] = task

        // Per-name sampling survives only if the global LaunchHelper flag also allows it.
        task.property.sampleByName = LaunchHelper.sampleByNameEnabled && task.property.sampleByName

        // Active ThreadState tasks are counted toward completion before they run; all others are
        // counted after launchTask returns.
        val isActiveTask = task is ThreadState && task.isActive()

        // 是否采样
        val sampleHit: Boolean

        // 开关都没打开，肯定 not hit
        if (!LaunchHelper.apmOn) {
            LLog.info(TAG, "apmOn toggle is off")
            sampleHit = false
        } else if (!task.property.toggleOn) {
            LLog.info(TAG, "${task.property.taskName} toggle is off")
            sampleHit = false
        } else if (!ReportSampler.SampleDecider.isSampled(task.property)) {
            // 开关打开了，看 session sample 有没有命中
            LLog.info(TAG, "${task.property.taskName} use session sample, not hit sample")
            sampleHit = false
        } else {
            sampleHit = true
        }

        // LAUNCH is forced on in debuggable builds regardless of toggles or sampling.
        if (sampleHit || (AppContext.isDebuggable && taskName == "LAUNCH")) {
            startedTasks[taskName] = task
            countActiveTask(isActiveTask, taskName, task)
            launchTask(taskName, task)

            // Hit names accumulate as "name::" segments, e.g. "A::B::", which getTag returns; the
            // lock keeps concurrent builds from losing appends.
            if (LaunchHelper.logHitMonitors && task.property.whiteListEnabled && SampleUtils.isSampled()) {
                synchronized(this) {
                    hitMonitorNames += "${task.property.taskName}::"
                }
                LLog.verbose(TAG, "current all hit monitors are $hitMonitorNames")
            }
        } else {
            // 如果本身 task 没有白名单依赖，看有没有别的依赖它。没有依赖的暂时先不启动，等白名单依赖被启动后再启动（强制 disable 依赖）
            val dependList = dependTaskMap[taskFactory]
            // The loop stops at the first dependent found in startedTasks, so the flag ends true
            // if any is started. Only dependents started by now count; checkAllTasksDone handles
            // those started later.
            var alreadyStartDummy = false
            dependList?.let {
                if (it.isNotEmpty()) {
                    dependList.forEach { dummyTaskName ->
                        alreadyStartDummy = startedTasks.containsKey(dummyTaskName)
                        if (alreadyStartDummy) {
                            LLog.verbose(TAG, "$dummyTaskName depends on $taskName")
                            return@let
                        }
                    }
                }
            }
            if (alreadyStartDummy) {
                // 允许启动，但是要禁用采样
                countActiveTask(isActiveTask, taskName, task)
                // Runs the task with sampling forced off, because a started task depends on it.
                prepareAndLaunch(task)
            } else {
                // 如果本身 task 没有白名单依赖，看有没有别的依赖它。没有依赖的暂时先不启动，等白名单依赖被启动后再启动（强制 disable 依赖）
                val pendingList = pendingDependMap[taskFactory.property.taskName]
                var needStartDummy = false
                pendingList?.let {
                    if (it.isNotEmpty()) {
                        pendingList.forEach { dummyTaskName ->
                            needStartDummy = startedTasks.containsKey(dummyTaskName)
                            if (needStartDummy) {
                                LLog.verbose(TAG, "$dummyTaskName depends on $taskName")
                                return@let
                            }
                        }
                    }
                }

                if (needStartDummy) {
                    // 允许启动，但是要禁用采样
                    countActiveTask(isActiveTask, taskName, task)
                    prepareAndLaunch(task)
                    // The pending entry is consumed once the task starts, so a later build of the
                    // same name does not reuse it.
                    pendingDependMap.remove(taskFactory.property.taskName)
                } else {
                    // A dropped task loses its state entry but stays in taskMap. If it is a key of
                    // dependTaskMap, checkAllTasksDone may still build and start a new instance.
                    taskStates.remove(taskName)
                    LLog.info(TAG, "[buildAndLaunch] disable task: $taskName")
                    if (isActiveTask) {
                        // Active tasks skip the count at the end, so a dropped active task is
                        // counted here.
                        checkAllTasksDone()
                    }
                }
            }
        }

        if (!isActiveTask) {
            checkAllTasksDone()
        }
    }

    /**
     * Counts an active task right after marking it started; inactive tasks are counted at the end
     * of buildAndLaunch instead.
     */
    private fun countActiveTask(isActiveTask: Boolean, taskName: String, task: TaskRunnable) {
        if (isActiveTask) {
            startedTasks[taskName] = task
            checkAllTasksDone()
        }
    }

    /**
     * Launches with sampling forced off: a sample-rate config is zeroed and sampleDisabled is set
     * before the task runs, and the task is recorded in taskMap and startedTasks.
     */
    fun prepareAndLaunch(task: TaskRunnable) {
        val taskName = task.property.taskName
        taskMap[taskName] = task

        val config = task.property.config
        if (config is ISampleCcmsConfig) {
            config.sampleRate = 0
        }

        startedTasks[taskName] = task
        task.property.sampleDisabled = true

        launchTask(taskName, task)
    }

    /**
     * Unregisters the given task, or the one stored under taskName when null, then clears its
     * state. Errors are reported rather than thrown, so callers need no handling.
     */
    fun finishTask(taskName: String, task: TaskRunnable?) {
        try {
            LLog.info(TAG, "[finishTask] $taskName")
            (task ?: taskMap[taskName])?.let {
                try {
                    unregisterCallbacks(it)
                } catch (e: Throwable) {
                    ExceptionReporter2.reportError(e)
                }
            }
            taskStates.remove(taskName)
        } catch (e: Throwable) {
            ExceptionReporter2.reportError(e)
        }
    }

    /**
     * Runs the task on the current thread with its callbacks registered first, so it receives
     * events while run executes.
     */
    fun launchTask(taskName: String, task: TaskRunnable) {
        val threadType = task.property.threadType()
        var start: Long?

        try {
            registerCallbacks(task)

            // Only non-ThreadState tasks get a start time and a cost log; ThreadState tasks log
            // their thread up front instead.
            val needLog = task !is ThreadState
            if (needLog) {
                start = SystemClock.uptimeMillis()
            } else {
                start = null
                LLog.info(TAG, "[launchTask] $taskName on ${threadType.name}")
            }

            task.beforeRun()
            task.run()

            if (needLog) {
                val cost = SystemClock.uptimeMillis() - start!!
                LLog.info(
                    TAG,
                    "[launchTask] $taskName on ${threadType.name}, costs ${cost}ms"
                )
            }

            // Tasks without autoFinish keep their callbacks registered until finishTask is called
            // for them.
            if (!task.property.autoFinish) {
                return
            }

            task.beforeFinish()
            finishTask(taskName, task)
        } catch (e: Throwable) {
            ExceptionReporter2.reportError(e)
            // On failure beforeFinish is skipped, but autoFinish tasks are still unregistered.
            if (task.property.autoFinish) {
                finishTask(taskName, task)
            }
        }
    }

    /**
     * Adds the task to each registry whose interface it implements, so one task may join several.
     */
    fun registerCallbacks(task: TaskRunnable) {
        if (task is LifeCycleCallback) {
            AppLifeCircleMgr.register(task)
        }
        if (task is ComponentCallbacksListener) {
            AppComponentMgr.registerCallback(task)
        }
        if (task is FrameListener) {
            // Frame registration is posted to the main dispatcher, so it can take effect after run
            // has started.
            LubanScope.launch(AppDispatchers.mainDispatcher) {
                FrameCallbackMgr.register(task)
            }
        }
        if (task is LooperCore.FrameCallbackListener) {
            LooperCore.register(task)
        }
        if (task is ForegroundListener) {
            AppForegroundMgr.registerForegroundListener(task)
        }
        if (task is RnBridgeLogger) {
            RnAddonDispatcher.addons.add(task)
        }
        if (task is NetworkChangeListener) {
            NetworkUtils2.registerNetWorkListener(task)
        }

        if (task is KoomProgressCallback) {
            KoomLeakEventDispatcher.listeners.add(task)
        }
        if (task is KoomDumpCallback) {
            KoomEventDispatcher.listeners.add(task)
        }

        if (task is ScreenListener) {
            ScreenListenerRegistry.listeners.add(task)
        }
        if (task is PageInitializer) {
            PageTrackingHub.addListener(task)
        }
        if (task is PageFlag) {
            PageListenerRegistry.listeners.add(task)
        }
        if (task is PageTag) {
            PageObserverRegistry.observers.add(task)
        }
    }

    /**
     * Counts one more built task. Only the call that makes finishedCount equal taskCount starts
     * the dependency pass below.
     */
    fun checkAllTasksDone() {
        val finishedTasks = finishedCount.incrementAndGet()
        if (finishedTasks == taskCount.get()) {
            LLog.info(TAG, "[buildAndLaunch] ${taskMap.size} tasks all done")
            if (dependTaskMap.isNotEmpty()) {
                LLog.verbose(TAG, "dispatchDependTask")
                // Each provider not yet started gets a new task, launched with sampling off on its
                // scheduler if any task naming it was started. E.g. B whitelists A, A was dropped
                // and B ran, so A is built again here.
                dependTaskMap.keys.forEach { task ->
                    val dummyTaskName = task.property.taskName
                    var shouldLaunch = false
                    if (!startedTasks.containsKey(dummyTaskName)) {
                        val dependList = dependTaskMap[task]
                        dependList?.let {
                            if (it.isNotEmpty()) {
                                dependList.forEach { taskName ->
                                    shouldLaunch = startedTasks.containsKey(taskName)
                                    if (shouldLaunch) {
                                        LLog.verbose(TAG, "$taskName depends on $dummyTaskName")
                                        return@let
                                    }
                                }
                            }
                        }
                    }
                    if (shouldLaunch) {
                        val threadType = task.property.threadType()

                        taskStates[task.property.taskName] = "launched"

                        threadType.toScheduler().execute { prepareAndLaunch(task.createTask()) }
                    }
                }
                // Emptied after the pass, so each link is acted on at most once.
                dependTaskMap.clear()
            }
        }
    }

    /**
     * Mirrors registerCallbacks, removing the task from each registry whose interface it
     * implements.
     */
    fun unregisterCallbacks(task: TaskRunnable) {
        if (task is LifeCycleCallback) {
            AppLifeCircleMgr.unregister(task)
        }
        if (task is ComponentCallbacksListener) {
            AppComponentMgr.unregisterCallback(task)
        }
        if (task is FrameListener) {
            LubanScope.launch(AppDispatchers.mainDispatcher) {
                FrameCallbackMgr.unRegister(task)
            }
        }
        if (task is LooperCore.FrameCallbackListener) {
            LooperCore.unregister(task)
        }
        if (task is ForegroundListener) {
            AppForegroundMgr.unRegisterForegroundListener(task)
        }
        if (task is RnBridgeLogger) {
            RnAddonDispatcher.addons.remove(task)
        }
        if (task is NetworkChangeListener) {
            NetworkUtils2.unregisterNetworkListener(task)
        }

        if (task is KoomProgressCallback) {
            KoomLeakEventDispatcher.listeners.remove(task)
        }
        if (task is KoomDumpCallback) {
            KoomEventDispatcher.listeners.remove(task)
        }

        if (task is ScreenListener) {
            ScreenListenerRegistry.listeners.remove(task)
        }
        if (task is PageInitializer) {
            PageTrackingHub.listeners.remove(task)
        }
        if (task is PageFlag) {
            PageListenerRegistry.listeners.remove(task)
        }
        if (task is PageTag) {
            PageObserverRegistry.observers.remove(task)
        }
    }

    /**
     * Returns the live map, not a copy, so callers see later builds.
     */
    override fun getTasks(): ConcurrentHashMap<String, TaskRunnable> {
        return taskMap
    }

    override fun getActiveTasks(): ConcurrentHashMap<String, TaskRunnable> {
        return startedTasks
    }

    override fun getTask(name: String): TaskRunnable? {
        return taskMap[name]
    }

    var hitMonitorNames = ""
    /**
     * Returns the hit monitor names accumulated in buildAndLaunch, or an empty string until one is
     * logged.
     */
    override fun getTag(): String {
        return hitMonitorNames
    }
}
