package com.dalveren.leego.adapter.optlaunch

import com.dalveren.leego.tools.ThreadUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Launch tuning for a process restored into a DRE page (a recover scene): while the restored
 * module's page has not shown, work of that module is held back as pending tasks and the engine
 * skips or delays its preloads; the page's first render (or leaving it) runs the held tasks.
 */
object DRELaunchOpt {

    /** The module whose page the process was restored into; null when this is no recover scene. */
    @Volatile
    var moduleName: String? = null

    private val pendingTasks = ConcurrentHashMap<String, CopyOnWriteArrayList<Runnable>>()

    fun isRecoverScene(): Boolean = moduleName != null

    fun addPendingTask(moduleName: String, task: Runnable) {
        pendingTasks.getOrPut(moduleName) { CopyOnWriteArrayList() }.add(task)
    }

    /**
     * Runs on the worker thread, after delayMillis, the pending tasks of the module (of every module
     * when it is null); the recover scene ends once its module's tasks have been let go.
     */
    fun runAllPendingTasks(moduleName: String?, delayMillis: Long) {
        val tasks = ArrayList<Runnable>()
        if (moduleName == null) {
            pendingTasks.values.forEach { tasks.addAll(it) }
            pendingTasks.clear()
        } else {
            pendingTasks.remove(moduleName)?.let { tasks.addAll(it) }
        }
        if (moduleName == null || moduleName == this.moduleName) {
            this.moduleName = null
        }
        if (tasks.isEmpty()) {
            return
        }
        ThreadUtils.runOnWorkerThread(Runnable { tasks.forEach { it.run() } }, delayMillis)
    }
}
