/*
 * Wraps a launch graph between two marker tasks. ProjectBuilder chains named tasks, resolved
 * through TaskLookup's cache, between a start and an end ProjectMarkerTask, and build stores both
 * markers in a ProjectTask. execute only calls startTask.execute, and dependencies and successors
 * added from outside are routed to endTask and startTask. The markers have no work of their own
 * and ignore renaming, so their names keep the shared creation timestamp.
 */
package com.dalveren.alpha.alphastart.task.project

import com.google.android.play.core.assetpacks.internal.ValueHolder
import com.dalveren.alpha.alphastart.task.AlphaTask
import com.dalveren.alpha.alphastart.task.NonBlockingTask

/**
 * ProjectTask是启动流程控制的关键，作用是：
 * 1、不具有真正的执行逻辑，只是开始/完成的标志;
 * 2、是一个牵线木偶，也就是StartTask和EndTask，对外隐藏了半个project;
 * 3、每一个addTask添加依赖链;
 * 4、end只是一个标志.
 */
 class ProjectTask : AlphaTask("Shopee_Launch_Project", false) {

    /**
     * Set by ProjectBuilder.build; reset, execute, addDependency and addSuccessor throw
     * UninitializedPropertyAccessException before that.
     */
    lateinit var startTask: AlphaTask
    lateinit var endTask: AlphaTask

    override fun reset() {
        super.reset()
        endTask.reset()
        startTask.reset()
    }

    @Synchronized
    override fun execute() {
        startTask.execute()
    }

    override fun addDependency(task: AlphaTask) {
        endTask.addDependency(task)
    }

    override fun addSuccessor(task: AlphaTask) {
        startTask.addSuccessor(task)
    }

    override fun addDependent(task:AlphaTask) {
        throw NullPointerException()
    }

    override fun setTaskName(name:String) {
        // do nothing
    }

    // =========================== builder class ===================================
    class ProjectBuilder constructor(private val lookup: TaskLookup) {

        private val project = ProjectTask()
        private val startTask: ProjectMarkerTask
        private val endTask: ProjectMarkerTask
        /**
         * Highest priority among added tasks, floored at 0: added priorities -2 and 3 give both
         * markers 3, and all-negative priorities give 0.
         */
        private var maxPriority:Int = 0
        private var currentTask:AlphaTask? = null
        private var hasCurrent = false

        init {
            val time = System.currentTimeMillis()
            startTask = ProjectMarkerTask("Shopee_Launch_Project_start($time)")
            endTask = ProjectMarkerTask("Shopee_Launch_Project_end($time)")
        }

        /**
         * A second addTask with no completeTask in between passes the previous task to
         * startTask.addDependency; each added task also gets endTask as a dependency.
         */
        fun addTask(name: String) {
            // 首先获取优先级
            val priority = lookup.getTask(name).priority
            if (priority > maxPriority) {
                maxPriority = priority
            }
            val task = lookup.getTask(name)
            if (hasCurrent) {
                if (currentTask != null) {
                    startTask.addDependency(currentTask!!)
                }
            }
            currentTask = task
            hasCurrent = true
            currentTask!!.addDependency(endTask)
        }

        fun build(): ProjectTask {
            if (currentTask != null) {
                if (hasCurrent) {
                    startTask.addDependency(currentTask!!)
                }
            } else {
                startTask.addDependency(endTask)
            }

            this.startTask.priority = maxPriority
            this.endTask.priority = maxPriority

            project.startTask = this.startTask
            project.endTask = this.endTask
            return project
        }

        /**
         * Calls the named task's addDependency with the most recently added task and passes it to
         * endTask.addDependent. A prior addTask is needed, or currentTask!! throws. Clearing
         * hasCurrent means the next addTask makes no startTask link.
         */
        fun completeTask(name: String) {
            val task = lookup.getTask(name)
            task.addDependency(currentTask!!)
            endTask.addDependent(task)
            hasCurrent = false
        }
    }

    // =============================== task look cache ===============================
    class TaskLookup(private val tasks: ValueHolder) {
        private val cache = LinkedHashMap<String, AlphaTask?>()

        /**
         * A miss copies the holder map's entry, or null, into the cache; an unknown name then
         * fails at the !! and is looked up again next time, because a cached null counts as a
         * miss.
         */
        @Synchronized
        fun getTask(name: String): AlphaTask {
            val cacheTask = cache.get(name)
            if (cacheTask != null) {
                return cacheTask
            }
            val cacheTask2 = tasks.a as HashMap<*, *>
            if (cacheTask2.containsKey(name)) {
                cache[name] = cacheTask2[name] as AlphaTask?
            } else {
                cache[name] = null
            }
            return cache[name]!!
        }
    }

    // ================================ project marker =============================
    class ProjectMarkerTask(name: String) : NonBlockingTask(name) {
        override fun setTaskName(name: String) {
            // do nothing
        }
    }
}
