/*
 * Runs a startup task graph on the main thread and records launch timing. start resets the task
 * manager, hands it the queued anchor ids and collects the project's dependencies. It then
 * executes the start task, drains the pending work and flushes the records. A BooleanRef shared by
 * FirstActivityCallback and the posted SystemPreWarnCheck shows whether an activity was created
 * before that check ran. reportLaunchCost turns the elapsed time into a duration and posts an
 * upload.
 */
package com.dalveren.alpha.alphastart

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import com.dalveren.alpha.alphastart.aspect.AspectTimingRecord
import com.dalveren.alpha.alphastart.task.AlphaTask
import com.dalveren.alpha.alphastart.task.TaskRecordManager
import com.dalveren.alpha.alphastart.task.UploadDataRunnable
import com.dalveren.alpha.alphastart.task.project.ProjectTask
import java.util.concurrent.ExecutorService
import kotlin.jvm.internal.Ref

class AlphaManager(
    service: ExecutorService? = null,
    callback: TaskRecordManager.Callback? = null,
    val application: Application? = null,
) {
    companion object {
        @Volatile
        @JvmField
        var instance: AlphaManager? = null

        /**
         * Creates the shared instance on first use with default arguments. If anything throws, a
         * fresh AlphaManager that is not shared is returned instead.
         */
        fun getInstance(): AlphaManager {
            return try {
                if (instance == null) {
                    instance = AlphaManager()
                }
                instance as AlphaManager
            } catch (e: Exception) {
                AlphaManager()
            }
        }
    }

    private val anchorIds: HashSet<String> = HashSet<String>()
    val taskManager = TaskManager(service, callback)
    var useUptime = false // 启动计算的时间是否使用开机时间，否则使用System.currentTimeMillis()
    var useBlockingQueue = false

    fun addAnchors(vararg ids: String) {
        if (ids.isNotEmpty()) {
            for (id in ids) {
                if (id.isNotEmpty()) {
                    anchorIds.add(id)
                }
            }
        }
    }

    fun start(project: ProjectTask?) {
        with(taskManager.recordManager) {
            // Both times are set before the checks below. startTime comes from currentTime, so it
            // may be based on uptime, while startWallClock is always wall-clock time.
            startTime = AlphaManager.getInstance().currentTime()
            startWallClock = System.currentTimeMillis()
        }

        if (Thread.currentThread() !== Looper.getMainLooper().thread) {
            throw RuntimeException("AlphaManager#start should be invoke on MainThread!")
        }
        if (project == null) {
            throw RuntimeException("can no run a task that was null !")
        }
        with(taskManager) {
            verbose = false
            anchorIds.clear()
            pendingTasks.clear()
            taskMap.clear()
            blockingQueue.clear()
        }
        with(taskManager) {
            verbose = false
            addAnchors(this@AlphaManager.anchorIds)
        }
        // The manager's own set is emptied after the hand-over, so anchors must be added again
        // before each start.
        anchorIds.clear()
        val startTask = project.startTask
        taskManager.run {
            // The dependency walk begins with a set that already holds the start task. Anchor ids
            // with no entry in taskMap are dropped, and the task of each remaining record is
            // prepared.
            collectDependencies(startTask, LinkedHashSet<AlphaTask>().apply { add(startTask) })
            val anchorIds = anchorIds.iterator()
            while (anchorIds.hasNext()) {
                val anchorId = anchorIds.next()
                if (taskMap[anchorId] == null) {
                    anchorIds.remove()
                } else {
                    val record = findRecord(anchorId)
                    prepare(record?.task)
                }
            }
        }
        startTask.execute()

        // In this mode the thread waits in take() until a task is queued, then runs it, and
        // repeats while anything is pending.
        if (useBlockingQueue) {
            taskManager.run {
                while (hasPending()) {
                    val task = blockingQueue.take()
                    task.run()
                }
                recordManager.flush(taskMap)
            }
        } else {
            taskManager.run {
                while (hasPending()) {
                    while (pendingTasks.isNotEmpty()) {
                        synchronized(syncLock) {
                            // Each pass sorts again under syncLock, so the comparator picks the
                            // next task from whatever has been added since the last pass.
                            pendingTasks.sortWith(comparator)
                            val runnable = pendingTasks.removeAt(0)
                            if (runnable != null) {
                                // While other work is still pending, the task runs inline. Once
                                // nothing is pending, this task and every leftover task are posted
                                // to mainHandler and the list is cleared, which stops the inner
                                // loop.
                                if (hasPending()) {
                                    runnable.run()
                                } else {
                                    mainHandler.post(runnable)
                                    pendingTasks.forEach {
                                        mainHandler.post(it)
                                    }
                                    pendingTasks.clear()
                                }
                            }
                        }
                    }
                }
                recordManager.flush(taskMap)
            }
        }
        // 监听第一个Activity创建，并在主线程检查系统预热状态
        val launchFlag = Ref.BooleanRef()
        // The flag starts false. FirstActivityCallback sets it on the first created activity, and
        // SystemPreWarnCheck reads it when its posted run happens.
        launchFlag.element = false
        application?.registerActivityLifecycleCallbacks(FirstActivityCallback(this, launchFlag))
        application?.registerActivityLifecycleCallbacks(AlphaDataLifeCallback(taskManager))
        taskManager.mainHandler.post(SystemPreWarnCheck(this, launchFlag))
    }

    /**
     * Returns wall-clock milliseconds by default. With useUptime it returns uptimeMillis or
     * elapsedRealtime instead; both are also in milliseconds.
     */
    fun currentTime(): Long {
        return if (useUptime) {
            if (androidx.appcompat.e.l) {
                SystemClock.uptimeMillis()
            } else {
                SystemClock.elapsedRealtime()
            }
        } else {
            System.currentTimeMillis()
        }
    }

    fun reportLaunchCost(
        tierMap: HashMap<String, AspectTimingRecord>,
        tierKeyMap: HashMap<String, Any?>,
        currentTime: Long,
    ) {
        val recordManager = taskManager.recordManager
        // With preWarnEnabled false, the duration is measured from the passed currentTime;
        // otherwise it is measured from startTime. Either way the millisecond difference is
        // multiplied by 1000, so 250 ms becomes 250000.
        recordManager.duration = if (!recordManager.preWarnEnabled) {
            (getInstance().currentTime() - currentTime) * 1000
        } else {
            ((getInstance().currentTime()) - recordManager.startTime) * 1000
        }
        val handler = recordManager.reportHandler
        handler?.post(UploadDataRunnable(recordManager, tierMap, tierKeyMap))
    }

}
