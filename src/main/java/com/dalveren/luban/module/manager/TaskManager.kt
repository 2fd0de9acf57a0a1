/*
 * Runs monitoring tasks in batches. register queues providers, and clear drains the queue, notes
 * which tasks other tasks' whiteLists name, and starts each provider in a coroutine on LubanScope
 * through DispatchTasksContinuation; IDLE providers start only after a main-thread idle delay.
 * buildAndLaunch builds the task and runs it directly when APM, its toggle and sampling all allow
 * it. It also runs a refused task when a task naming it in its whiteList is already running, and
 * otherwise drops it. Each buildAndLaunch counts one task as done, and when that count reaches the
 * registered total, dispatchDependTasks launches dropped providers whose dependents are now
 * running.
 */
package com.dalveren.luban.module.manager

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
import com.dalveren.luban.common.looper.LooperCore.FrameCallbackListener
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
import com.dalveren.luban.threads.toDispatcher
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object TaskManager: TaskRegistry {
    private const val TAG = "TaskManagerV1"

    /**
     * Number of providers drained by clear, summed over every call; a batch registered later
     * raises the target that the done count must reach.
     */
    private val totalTaskCount = AtomicInteger(0)
    /**
     * Raised once per buildAndLaunch call, always through dispatchDependTasks.
     */
    private val doneTaskCount = AtomicInteger(0)

    /**
     * Providers waiting for the next clear, guarded by synchronizing on the list itself.
     */
    private val pendingFactories: ArrayList<TaskProvider> = ArrayList()
    /**
     * Per task name, this holds the coroutine started for it, or for an IDLE task the placeholder
     * that cancels its idle handler; finishTask and the disabled-task branch remove entries.
     */
    internal val launchJobs = ConcurrentHashMap<String, Job>()
    /** What a delayed task's placeholder in launchJobs delegates to: a job that stays active. */
    private val EMPTY_JOB: Job = Job()
    /**
     * Every task built by buildAndLaunch or prepareAndLaunch, by name, whether or not it ran.
     */
    private val taskMap: ConcurrentHashMap<String, TaskRunnable> = ConcurrentHashMap()
    /**
     * Tasks that were launched or counted as active; nothing here removes entries, so a finished
     * task still counts as running in dependency checks.
     */
    private val runningTaskMap: ConcurrentHashMap<String, TaskRunnable> = ConcurrentHashMap()
    /**
     * Provider to the names of tasks in the same clear batch whose whiteList named it; emptied
     * after the final dispatch.
     */
    private val dependTaskMap: ConcurrentHashMap<TaskProvider, ArrayList<String>> = ConcurrentHashMap()
    /**
     * Like dependTaskMap, but keyed by a whiteList name that matched no provider in the batch that
     * named it; the entry is removed once a task of that name is launched through it.
     */
    private val pendingDependMap: ConcurrentHashMap<String, ArrayList<String>> = ConcurrentHashMap()

    override fun getTasks(): ConcurrentHashMap<String, TaskRunnable> {
        return taskMap
    }

    override fun getActiveTasks(): ConcurrentHashMap<String, TaskRunnable> {
        return runningTaskMap
    }

    override fun getTask(name: String): TaskRunnable? {
        return taskMap[name]
    }

    override fun getTag(): String {
        // Returns the accumulated hit-monitor names rather than TAG.
        return hitMonitorLog
    }

    override fun register(taskFactory: TaskProvider) {
        synchronized(pendingFactories) {
            // Duplicates are found by equality with a queued provider and are never queued twice;
            // once AppContext is initialized a duplicate throws, and before that it is only
            // logged.
            if (pendingFactories.contains(taskFactory) || !pendingFactories.add(taskFactory)) {
                val throwable = IllegalStateException("[addTask] error, already contain task: ${taskFactory.property.taskName}")
                if (AppContext.isInitialized) throw throwable else LLog.printThrowable("LuBanError", throwable)
            }
        }
    }

    override fun clear() {
        val delayedList = arrayListOf<TaskProvider>()
        val instantList = arrayListOf<TaskProvider>()
        synchronized(pendingFactories) {
            pendingFactories.forEach { factory ->
                if (factory.property.threadType() == ThreadType.IDLE) {
                    delayedList.add(factory)
                } else {
                    instantList.add(factory)
                }

                // Example: if B's whiteList holds "A" and A is in this batch, dependTaskMap[A]
                // gains "B"; if no "A" is queued, pendingDependMap["A"] gains "B" for a later
                // batch.
                factory.property.whiteList?.forEach { dependent ->
                    val dependFactory = pendingFactories.find {
                        it.property.taskName == dependent
                    }
                    if (dependFactory != null) {
                        if (!dependTaskMap.containsKey(dependFactory)) {
                            dependTaskMap[dependFactory] = arrayListOf()
                        }
                        dependTaskMap[dependFactory]?.add(factory.property.taskName)
                    } else {
                        if (!pendingDependMap.containsKey(dependent)) {
                            pendingDependMap[dependent] = arrayListOf()
                        }
                        pendingDependMap[dependent]?.add(factory.property.taskName)
                    }
                }
            }
            // Every drained provider is added to the target before any is launched, IDLE ones
            // included.
            totalTaskCount.addAndGet(pendingFactories.size)
            pendingFactories.clear()
        }

        // Launched after the lock is released; each job is stored under its task name so it can be
        // cancelled or removed by name.
        instantList.forEach {
            val threadType = it.property.threadType()
            launchJobs[it.property.taskName] = LubanScope.launch(threadType.toDispatcher(), block = DispatchTasksContinuation(it))
        }

        if (delayedList.any()) {
            // All IDLE providers are scheduled from one coroutine on the main dispatcher.
            LubanScope.launch(AppDispatchers.mainDispatcher) {
                delayedList.forEach {
                    val property = it.property
                    val delayMS = property.delayMS
                    // check first as we have post MessageQueue task
                    if (!property.toggleOn) {
                        LLog.info(TAG, "${property.taskName} toggle is off")
                        return@forEach
                    }

                    // A provider is scheduled when it is not sampled by name or the sample decider
                    // picks it; otherwise it gets no idle handler and no launchJobs entry.
                    if (!property.sampleByName || ReportSampler.SampleDecider.isSampled(property)) {
                        val idleHandler = IdleHandlerCompat.delay(
                            delayMS,
                            {
                                // The entry here is the placeholder stored below, so this cancels
                                // the idle handler before the task is launched on IO; the new IO
                                // job is not stored in launchJobs.
                                launchJobs[property.taskName]?.cancel()
                                LubanScope.launch(ThreadType.IO.toDispatcher(), block = DispatchTasksContinuation(it))
                            }
                        )
                        idleHandler.add()
                        // The placeholder stays active and never reports cancelled, and cancelling
                        // it through launchJobs removes the pending idle handler.
                        launchJobs[property.taskName] = object : Job by EMPTY_JOB {
                            override val isCancelled: Boolean
                                get() = false
                            override fun cancel(cause: CancellationException?) {
                                idleHandler.cancel()
                            }
                        }
                    }
                }
            }
        }
    }

    internal suspend fun buildAndLaunch(taskFactory: TaskProvider) {
        // True when any listed task is already in runningTaskMap; the first match is logged.
        fun ArrayList<String>.hasDepend(caller: String): Boolean = find {
            runningTaskMap.containsKey(it).also { match ->
                if (match) {
                    LLog.verbose("TaskManagerV1", "$it depends on $caller")
                }
            }
        } != null

        val runnable = taskFactory.createTask()
        val name = runnable.property.taskName
        taskMap[name] = runnable
        // Sampling by name applies only when both the global switch and the task's own flag are
        // on.
        runnable.property.sampleByName = LaunchHelper.sampleByNameOn && runnable.property.sampleByName
        // A ThreadState task that is already active is counted as done once it is started, before
        // it is launched; any other task is counted at the end.
        val isActiveTask = runnable is ThreadState && runnable.isActive()
        val property = runnable.property

        // True only when APM is on, the task's toggle is on and the session sample hits; each
        // refusal is logged.
        val needDelay = when {
            !LaunchHelper.apmOn -> {
                LLog.info(TAG, "apmOn toggle is off")
                false
            }
            !property.toggleOn -> {
                LLog.info(TAG, "${property.taskName} toggle is off")
                false
            }
            !ReportSampler.SampleDecider.isSampled(property) -> {
                LLog.info(TAG, "${property.taskName} use session sample, not hit sample")
                false
            }
            else -> {
                true
            }
        }

        // In a debuggable build the task named "LAUNCH" runs even when refused above.
        if (needDelay || (AppContext.isDebuggable && name == "LAUNCH")) {
            runningTaskMap[name] = runnable
            // For an active ThreadState task this counts it as done before launchTask runs it.
            countActiveTask(isActiveTask, name, runnable)
            launchTask(name, runnable)

            // only tasks launched directly are recorded as hit monitors
            if (LaunchHelper.recordHitMonitors && (runnable.property.whiteListEnabled &&
                    SampleUtils.isHit())) {
                // Appending under the object lock keeps concurrent appends from losing names.
                synchronized(this) {
                    hitMonitorLog = "$hitMonitorLog${runnable.property.taskName}::"
                }
                LLog.verbose("TaskManagerV1", "current all hit monitors are $hitMonitorLog")
            }
        } else if (dependTaskMap[taskFactory]?.hasDepend(name) == true) {
            countActiveTask(isActiveTask, name, runnable)
            prepareAndLaunch(runnable)
        } else if (pendingDependMap[taskFactory.property.taskName]?.hasDepend(name) == true) {
            countActiveTask(isActiveTask, name, runnable)
            prepareAndLaunch(runnable)
            pendingDependMap.remove(taskFactory.property.taskName)
        } else {
            // A refused task with no running dependent is dropped here; dispatchDependTasks may
            // still launch it after the whole batch is counted.
            launchJobs.remove(name)
            LLog.info(TAG, "[buildAndLaunch] disable task: $name")
            // An active task has not been counted on this path yet, so it is counted here.
            if (isActiveTask) {
                dispatchDependTasks()
            }
        }

        // Each call counts exactly one task as done: active tasks are counted in their branch, and
        // all others here after their branch returns.
        if (!isActiveTask) {
            dispatchDependTasks()
        }
    }

    /**
     * Marks an active ThreadState task as running and counts it done; other tasks are left for the
     * count at the end of buildAndLaunch.
     */
    private fun countActiveTask(isActiveTask: Boolean, name: String, runnable: TaskRunnable) {
        if (isActiveTask) {
            runningTaskMap[name] = runnable
            dispatchDependTasks()
        }
    }

    /**
     * Launches a task that its own checks refused: it is recorded in both maps, a sampled CCMS
     * config has its sampleRate set to 0, and autoStart is set to true before it runs.
     */
    internal suspend fun prepareAndLaunch(runnable: TaskRunnable) {
        val name = runnable.property.taskName
        taskMap[name] = runnable
        if (runnable.property.config is ISampleCcmsConfig) {
            (runnable.property.config as ISampleCcmsConfig).sampleRate = 0
        }
        runningTaskMap[name] = runnable
        runnable.property.autoStart = true
        launchTask(name, runnable)
    }

    /**
     * Callbacks are registered before beforeRun/run, so events raised during run reach the task. A
     * failure is reported, not rethrown, and an autoFinish task is still finished.
     */
    private suspend fun launchTask(name: String, runnable: TaskRunnable) {
        val launchOn = runnable.property.threadType()
        runCatching {
            registerCallbacks(runnable)

            // ThreadState tasks get only a start log, while other tasks are timed with
            // uptimeMillis around beforeRun and run; for example, a start of 1000 and an end of
            // 1250 logs 250ms.
            val costStart: Long? = if (runnable is ThreadState) {
                LLog.info(TAG, "[launchTask] $name on ${launchOn.name}")
                null
            } else {
                SystemClock.uptimeMillis()
            }
            runnable.beforeRun()
            runnable.run()
            if (costStart != null) {
                val costEnd = SystemClock.uptimeMillis() - costStart
                LLog.info(TAG, "[launchTask] $name on ${launchOn.name}, costs ${costEnd}ms")
            }
            // A task without autoFinish stays registered and keeps its launchJobs entry after run
            // returns.
            if (runnable.property.autoFinish) {
                runnable.beforeFinish()
                finishTask(name, runnable)
            }
        }.onFailure {
            ExceptionReporter2.reportError(it)
            // On failure beforeFinish is skipped, but callbacks are still unregistered.
            if (runnable.property.autoFinish) {
                finishTask(name, runnable)
            }
        }
    }

    /**
     * Unregisters the given task, or the one in taskMap when null, then removes its launch job;
     * failures are reported, and an unregister failure does not stop the removal.
     */
    private fun finishTask(name: String, task: TaskRunnable?) = runCatching {
        LLog.info(TAG, "[finishTask] $name")
        (task ?: taskMap[name])?.runCatching(::unregisterCallbacks)?.onFailure(ExceptionReporter2::reportError)
        launchJobs.remove(name)
    }.onFailure(ExceptionReporter2::reportError)

    /**
     * Each interface is checked separately, so a task implementing several is added to every
     * matching registry; unregisterCallbacks checks the same interfaces.
     */
    private fun registerCallbacks(runnable: TaskRunnable) {
        if (runnable is LifeCycleCallback) {
            AppLifeCircleMgr.register(runnable)
        }
        if (runnable is ComponentCallbacksListener) {
            AppComponentMgr.registerCallback(runnable)
        }
        if (runnable is FrameListener) {
            FrameCallbackMgr.register(runnable)
        }
        if (runnable is FrameCallbackListener) {
            LooperCore.register(runnable)
        }
        if (runnable is ForegroundListener) {
            AppForegroundMgr.registerForegroundListener(runnable)
        }
        if (runnable is RnBridgeLogger) {
            RnAddonDispatcher.addons.add(runnable)
        }
        if (runnable is NetworkChangeListener) {
            // Both adding and removing lock on NetworkUtils2 itself around the shared listener
            // list.
            synchronized(NetworkUtils2) {
                NetworkUtils2.listeners.value.add(runnable)
            }
        }
        if (runnable is KoomProgressCallback) {
            KoomLeakEventDispatcher.listeners.add(runnable)
        }
        if (runnable is KoomDumpCallback) {
            KoomEventDispatcher.listeners.add(runnable)
        }
        if (runnable is ScreenListener) {
            ScreenListenerRegistry.listeners.add(runnable)
        }

        if (runnable is PageInitializer) {
            // PageInitializer is added through addListener but removed directly from
            // PageTrackingHub.listeners in unregisterCallbacks.
            PageTrackingHub.addListener(runnable)
        }

        if (runnable is PageFlag) {
            PageListenerRegistry.listeners.add(runnable)
        }

        if (runnable is PageTag) {
            PageObserverRegistry.observers.add(runnable)
        }
    }

    /**
     * Removes the task from the same registries registerCallbacks added it to, with one check per
     * interface.
     */
    private fun unregisterCallbacks(runnable: TaskRunnable) {
        if (runnable is LifeCycleCallback) {
            AppLifeCircleMgr.unregister(runnable)
        }
        if (runnable is ComponentCallbacksListener) {
            AppComponentMgr.unregisterCallback(runnable)
        }
        if (runnable is FrameListener) {
            FrameCallbackMgr.unRegister(runnable)
        }
        if (runnable is FrameCallbackListener) {
            LooperCore.unregister(runnable)
        }
        if (runnable is ForegroundListener) {
            AppForegroundMgr.unRegisterForegroundListener(runnable)
        }
        if (runnable is RnBridgeLogger) {
            RnAddonDispatcher.addons.remove(runnable)
        }
        if (runnable is NetworkChangeListener) {
            synchronized(NetworkUtils2) {
                NetworkUtils2.listeners.value.remove(runnable)
            }
        }
        if (runnable is KoomProgressCallback) {
            KoomLeakEventDispatcher.listeners.remove(runnable)
        }
        if (runnable is KoomDumpCallback) {
            KoomEventDispatcher.listeners.remove(runnable)
        }
        if (runnable is ScreenListener) {
            ScreenListenerRegistry.listeners.remove(runnable)
        }

        if (runnable is PageInitializer) {
            PageTrackingHub.listeners.remove(runnable)
        }

        if (runnable is PageFlag) {
            PageListenerRegistry.listeners.remove(runnable)
        }

        if (runnable is PageTag) {
            PageObserverRegistry.observers.remove(runnable)
        }
    }

    /**
     * Counts one task as done; only the call that makes the done count equal the registered total
     * runs the dispatch, so with 5 providers drained the fifth call does.
     */
    private fun dispatchDependTasks() {
        if (doneTaskCount.incrementAndGet() == totalTaskCount.get()) {
            LLog.info(TAG, "[buildAndLaunch] ${taskMap.size} tasks all done")

            if (dependTaskMap.isEmpty()) return
            LLog.verbose("TaskManagerV1", "dispatchDependTask")
            // A provider is launched here when it is not already running and any task that named
            // it in its whiteList is running; the map is cleared afterwards, so each entry is
            // dispatched at most once.
            dependTaskMap.keys.forEach {
                val taskName = it.property.taskName
                if (runningTaskMap.containsKey(taskName)) return@forEach
                if(dependTaskMap[it]?.find { dep ->
                        runningTaskMap.containsKey(dep).also { match ->
                            if (match) {
                                LLog.verbose("TaskManagerV1", "$dep depends on $taskName")
                            }
                        }
                    } != null) {
                    val threadType = it.property.threadType()
                    launchJobs[taskName] = LubanScope.launch(threadType.toDispatcher(), block = DispatchTasksContinuation(it))
                }
            }
            dependTaskMap.clear()
        }
    }

    /**
     * Hit-monitor names joined with "::", for example "A::B::", read through getTag and appended
     * under the object lock.
     */
    private var hitMonitorLog = ""
}
