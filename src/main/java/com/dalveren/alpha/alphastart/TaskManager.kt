package com.dalveren.alpha.alphastart

import android.os.Handler
import android.os.Looper
import com.dalveren.alpha.alphastart.task.AlphaTask
import com.dalveren.alpha.alphastart.task.TaskRecord
import com.dalveren.alpha.alphastart.task.TaskRecordManager
import com.dalveren.alpha.alphastart.util.TaskComparator
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs one launch graph for AlphaManager: background tasks go to [executor]; main-thread (blocking)
 * tasks go to the main thread, which AlphaManager.start keeps taking them from ([blockingQueue], or
 * [pendingTasks] when polling) while an anchor is unfinished ([hasPending]); once none is, they are
 * posted to [mainHandler]. Every task met is recorded in [taskMap] by id.
 */
class TaskManager(service: ExecutorService?, callback: TaskRecordManager.Callback?) {
    val executor: ExecutorService = service ?: Executors.newFixedThreadPool(
        Runtime.getRuntime().availableProcessors().coerceIn(2, 4),
        object : ThreadFactory {
            private val count = AtomicInteger()
            override fun newThread(r: Runnable): Thread =
                Thread(r, "alpha-task-" + count.incrementAndGet()).apply { isDaemon = true }
        },
    )
    val recordManager = TaskRecordManager(callback)
    val mainHandler = Handler(Looper.getMainLooper())
    var verbose = false
    val anchorIds: MutableSet<String> = LinkedHashSet()
    val pendingTasks: MutableList<AlphaTask> = ArrayList()
    val taskMap: MutableMap<String, TaskRecord> = LinkedHashMap()
    val blockingQueue = LinkedBlockingQueue<Runnable>()
    val syncLock = Any()
    val comparator = Comparator<AlphaTask> { a, b -> TaskComparator.compareTasks(a, b) }

    /** True while AlphaManager.start takes the main-thread tasks itself. */
    private var mainLoopActive = true

    fun addAnchors(ids: Collection<String>) {
        anchorIds.addAll(ids)
    }

    /** Registers [task] and every task after it, each once ([visited] holds those met). */
    fun collectDependencies(task: AlphaTask, visited: MutableSet<AlphaTask>) {
        synchronized(syncLock) {
            mainLoopActive = true
            task.manager = this
            if (!taskMap.containsKey(task.id)) {
                taskMap[task.id] = TaskRecord(task)
            }
        }
        for (successor in ArrayList(task.successors)) {
            if (visited.add(successor)) {
                collectDependencies(successor, visited)
            }
        }
    }

    fun findRecord(id: String): TaskRecord? = synchronized(syncLock) { taskMap[id] }

    /** Marks [task] as an anchor that start waits for. */
    fun prepare(task: AlphaTask?) {
        if (task == null) return
        synchronized(syncLock) {
            taskMap[task.id]?.enabled = true
        }
    }

    /**
     * Whether an anchor is still unfinished. The first time none is, the main loop ends: the
     * main-thread tasks still queued go to [mainHandler], as do later ones.
     */
    fun hasPending(): Boolean {
        synchronized(syncLock) {
            val pending = anchorIds.any { id -> taskMap[id]?.task?.isFinished == false }
            if (!pending && mainLoopActive) {
                mainLoopActive = false
                while (true) {
                    val queued = blockingQueue.poll() ?: break
                    mainHandler.post(queued)
                }
                pendingTasks.sortWith(comparator)
                pendingTasks.forEach { mainHandler.post(it) }
                pendingTasks.clear()
            }
            return pending
        }
    }

    /** Called when all of [task]'s predecessors are done. */
    fun dispatch(task: AlphaTask) {
        record(task, AlphaTask.STATE_WAITING)
        if (!task.isBlocking()) {
            executor.execute(task)
            return
        }
        synchronized(syncLock) {
            if (mainLoopActive) {
                if (usesBlockingQueue()) blockingQueue.offer(task) else pendingTasks.add(task)
                return
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else mainHandler.post(task)
    }

    fun onTaskStarted(task: AlphaTask) {
        record(task, AlphaTask.STATE_RUNNING)
    }

    fun onTaskFinished(task: AlphaTask) {
        record(task, AlphaTask.STATE_FINISHED)
        // Wakes the main loop, which may be waiting in take() for this anchor.
        if (anchorIds.contains(task.id)) {
            blockingQueue.offer(Runnable {})
        }
    }

    private fun record(task: AlphaTask, state: Int) {
        val record = synchronized(syncLock) { taskMap[task.id] } ?: return
        val now = AlphaManager.getInstance().currentTime()
        record.timestamps.put(state, now)
        record.timestamp = now
        if (state == AlphaTask.STATE_RUNNING) {
            record.threadId = Thread.currentThread().id
        }
    }

    private fun usesBlockingQueue(): Boolean {
        val manager = AlphaManager.instance
        return manager == null || manager.taskManager !== this || manager.useBlockingQueue
    }
}
