package com.dalveren.alpha.alphastart.task

import android.os.Process
import android.util.Log
import com.dalveren.alpha.alphastart.TaskManager
import java.util.concurrent.atomic.AtomicInteger

/**
 * One step of the launch graph. [id] names it in the task map and the records; [runOnMainThread]
 * says where its work runs: on the main thread, which AlphaManager.start keeps busy until the
 * anchors are done (a blocking task), or on the task manager's pool.
 *
 * Edges: `a.addDependency(b)` makes b wait for a (b runs once every task it waits for has finished);
 * `a.addSuccessor(b)` makes a wait for b. `addDependent` only registers a task with this one (the
 * end marker collects the completed tasks); it adds no edge.
 */
abstract class AlphaTask(id: String, private val runOnMainThread: Boolean) : Runnable {
    var id: String = id
        private set

    /** Higher runs first among ready tasks; ties go by [sequence] (creation order). */
    var priority: Int = 0

    val sequence: Int = SEQUENCE.getAndIncrement()

    /** Tasks that run after this one. */
    val successors: MutableList<AlphaTask> = ArrayList()

    /** Tasks this one waits for. */
    val predecessors: MutableList<AlphaTask> = ArrayList()

    /** Tasks registered with this one by addDependent. */
    val dependents: MutableList<AlphaTask> = ArrayList()

    /** Set by the task manager that collects the graph; null runs the task in place. */
    @Volatile
    var manager: TaskManager? = null

    @Volatile
    var state: Int = STATE_IDLE
        private set

    private var finishedPredecessors = 0

    val isFinished: Boolean
        get() = state == STATE_FINISHED

    open fun isBlocking(): Boolean = runOnMainThread

    open fun setTaskName(name: String) {
        id = name
    }

    open fun addDependency(task: AlphaTask) {
        if (task === this) return
        synchronized(this) {
            if (!successors.contains(task)) successors.add(task)
        }
        synchronized(task) {
            if (!task.predecessors.contains(this)) task.predecessors.add(this)
        }
    }

    open fun addSuccessor(task: AlphaTask) {
        task.addDependency(this)
    }

    open fun addDependent(task: AlphaTask) {
        synchronized(this) {
            if (!dependents.contains(task)) dependents.add(task)
        }
    }

    /** Hands the task to its manager (or runs it here when it has none). */
    open fun execute() {
        synchronized(this) {
            if (state != STATE_IDLE) return
            state = STATE_WAITING
        }
        val taskManager = manager
        if (taskManager == null) run() else taskManager.dispatch(this)
    }

    /** The task's own work; markers have none. */
    protected open fun work() {}

    final override fun run() {
        synchronized(this) {
            if (state == STATE_RUNNING || state == STATE_FINISHED) return
            state = STATE_RUNNING
        }
        val taskManager = manager
        taskManager?.onTaskStarted(this)
        if (!runOnMainThread) {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT)
            } catch (ignore: Throwable) {
            }
        }
        try {
            work()
        } catch (t: Throwable) {
            // A failed step is logged and the launch goes on with the steps after it.
            Log.e(TAG, "task $id failed", t)
        }
        synchronized(this) { state = STATE_FINISHED }
        taskManager?.onTaskFinished(this)
        val next = synchronized(this) { ArrayList(successors) }
        for (successor in next) {
            successor.onPredecessorFinished()
        }
    }

    private fun onPredecessorFinished() {
        val ready = synchronized(this) {
            finishedPredecessors++
            finishedPredecessors >= predecessors.size
        }
        if (ready) execute()
    }

    open fun reset() {
        synchronized(this) {
            state = STATE_IDLE
            finishedPredecessors = 0
        }
    }

    override fun toString(): String = "AlphaTask($id)"

    companion object {
        private const val TAG = "AlphaTask"
        private val SEQUENCE = AtomicInteger()
        const val STATE_IDLE = 0
        const val STATE_WAITING = 1
        const val STATE_RUNNING = 2
        const val STATE_FINISHED = 3
    }
}
