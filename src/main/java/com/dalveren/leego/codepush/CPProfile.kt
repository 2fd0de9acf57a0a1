/*
 * Holds one code-push profile (version, id, raw task list), sorts its tasks into trigger buckets
 * and runs one bucket pair on demand. parseTasks must run first: it drops tasks with no type,
 * trigger condition or id, and keeps one task per id. It checks each task against the given
 * versions, asks the job creator for a job, and files the task by trigger kind and by whether
 * isSynchronousTask holds. Each execute method picks one synchronous/asynchronous bucket pair and
 * hands it to executeTasksWithCallBack, which filters the tasks, runs them through CPTask.run and
 * reports through the ITaskResult callback. All execute methods are synchronized on the profile
 * instance, so their dispatch loops never overlap for the same profile.
 */
package com.dalveren.leego.codepush

import android.os.Handler
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.js.core.util.HMLog

/**
 * tasks is the raw input list; parseTasks rewrites it in place into the deduplicated list before
 * sorting tasks into buckets.
 */
data class CPProfile(
    @SerializedName("version") var version: Int = -1,
    @SerializedName("id") var id: String = "",
    @SerializedName("tasks") var tasks: MutableList<CPTask> = mutableListOf(),
) {
    companion object {
        /**
         * A var, so it can be changed at runtime; nothing in this class reads it.
         */
        var PROTOCOL_VERSION: Int = 2
        val PROTOCOL_VERSION_KEY = "version"

        /**
         * 默认策略，根据 CPTask/Options 的 executionStrategy 决定执行
         */
        val EXECUTION_STRATEGY_DEFAULT = 0

        /**
         * 忽略 CPTask/Options 的 executionStrategy 同步执行
         */
        val EXECUTION_STRATEGY_OVERRIDE_SYNCHRONOUS = 1

        /**
         * 忽略 CPTask/Options 的 executionStrategy 异步执行
         */
        val EXECUTION_STRATEGY_OVERRIDE_ASYNCHRONOUS = 2

        /**
         * These three values choose the bucket pair in executeStanderLifeCycleTasksWithCallBack;
         * any other value makes that method report false.
         */
        val STANDARD_LIFE_CYCLE_ACTIVITY_RESUME = 1
        val STANDARD_LIFE_CYCLE_APP_FOREGROUND = 2
        val STANDARD_LIFE_CYCLE_APP_BACKGROUND = 3
    }

    var rnVersion: String? = null
    var appVersion: String? = null
    var dreVersion: String? = null
    var orgStr: String? = null
    var asset: DREAsset? = null
    /**
     * Consulted once per exception and task; while it is null,
     * executeTriggerTaskRNExceptionWithCallBack reports false without looking at any task.
     */
    var rnIRNExceptionMatch: IRNExceptionMatch? = null
    /**
     * Public buckets filled only by parseTasks; a task lands in at most one bucket.
     */
    val synchronousSafeModeTasks: MutableList<CPTask> = mutableListOf()
    val unSynchronousSafeModeTasks: MutableList<CPTask> = mutableListOf()
    val synchronousImmediateTasks: MutableList<CPTask> = mutableListOf()
    val unSynchronousImmediateTasks: MutableList<CPTask> = mutableListOf()
    /**
     * The full RN-exception buckets stay as parsed; each exception copies only the tasks that
     * match it into the Current lists below.
     */
    private val synchronousTriggerRNExceptionTasks: MutableList<CPTask> = mutableListOf()
    private val unSynchronousTriggerRNExceptionTasks: MutableList<CPTask> = mutableListOf()
    /**
     * Staging lists built per exception; executeTasksWithCallBack empties them after filtering, so
     * matches from one exception are not replayed on the next.
     */
    val synchronousTriggerRNExceptionTasksCurrent: MutableList<CPTask> = mutableListOf()
    val unSynchronousTriggerRNExceptionTasksCurrent: MutableList<CPTask> = mutableListOf()
    private val synchronousActivityResumeTasks: MutableList<CPTask> = mutableListOf()
    private val unSynchronousActivityResumeTasks: MutableList<CPTask> = mutableListOf()
    private val synchronousAppForegroundTasks: MutableList<CPTask> = mutableListOf()
    private val unSynchronousAppForegroundTasks: MutableList<CPTask> = mutableListOf()
    private val synchronousAppBackgroundTasks: MutableList<CPTask> = mutableListOf()
    private val unSynchronousAppBackgroundTasks: MutableList<CPTask> = mutableListOf()
    /**
     * Ids of tasks that passed validation and matched a supported trigger kind; validated tasks of
     * an unsupported kind are left out.
     */
    var taskIds: MutableList<String> = mutableListOf()

    /**
     * Shared runner for every bucket pair. It returns true only when at least one task passed the
     * filters and the chosen strategy's success check holds; tasks may also report through the
     * callback from inside run.
     */
    @Synchronized
    private fun executeTasksWithCallBack(
        mode: Int,
        taskGroup: TASKGroup,
        synchronousTasks: MutableList<CPTask>,
        unSynchronousTasks: MutableList<CPTask>,
        executeStrategy: Int = EXECUTION_STRATEGY_DEFAULT,
        handler: Handler?,
        callBack: ITaskResult,
    ): Boolean {
        HMLog.d(
            "CodePush-CPProfile",
            "executeTasksWithCallBack mode=$mode taskGroup=$taskGroup synchronousTasks=$synchronousTasks unSynchronousTasks=$unSynchronousTasks executeStrategy=$executeStrategy"
        )
        // Working copies: the tasks skipped below are not run, while the bucket itself keeps them,
        // except in the RN-exception group.
        val executingSynchronousTasks: MutableList<CPTask> = mutableListOf()
        val executingUnSynchronousTasks: MutableList<CPTask> = mutableListOf()
        // 后续 result 检查是否都是执行成功的
        val needAllExecuteTaskIds: MutableList<String> = mutableListOf()
        // Tasks rejected by needExecute are skipped. Accepted tasks are reset and their ids
        // collected, so the id list covers both lists before any task runs.
        synchronousTasks.forEach {
            if (!needExecute(it)) {
                return@forEach
            }
            // 同一时刻只允许一个立即执行的 DRE 交互任务在执行
            if (TriggerConditionType.TYPE_IMMEDIATE.value == it.triggerCondition?.type &&
                TaskType.TYPE_DRE.typeStr == it.type &&
                it?.options?.interactive == true &&
                it.executing
            ) {
                // An immediate, interactive DRE task already marked executing is skipped rather
                // than started again; only the synchronous list gets this check.
                HMLog.e(
                    "CodePush-CPProfile", "executeTasksWithCallBack (TriggerConditionType.TYPE_IMMEDIATE.value == task.triggerCondition?.type \n" +
                            "                && TaskType.TYPE_DRE.typeStr == task.type \n" +
                            "                && task?.options?.interactive == true && task.executing) 同一时刻只能有一个 dre 界面任务执行，因为立即执行的任务 会补充执行所以做一下限制"
                )
                return@forEach
            }
            resetExecuteResult(it)
            executingSynchronousTasks.add(it)
            needAllExecuteTaskIds.add(it.id)
        }
        // For the RN-exception group the staging list is emptied here, after its tasks were copied
        // to the working list.
        if (taskGroup == TASKGroup.TASK_GROUP_TRIGGER_RN_EXCEPTION) {
            synchronousTasks.clear()
        }

        unSynchronousTasks.forEach {
            if (!needExecute(it)) {
                return@forEach
            }
            resetExecuteResult(it)
            executingUnSynchronousTasks.add(it)
            needAllExecuteTaskIds.add(it.id)
        }
        if (taskGroup == TASKGroup.TASK_GROUP_TRIGGER_RN_EXCEPTION) {
            unSynchronousTasks.clear()
        }

        // Nothing passed the filters, so the callback gets false at once and no task runs.
        if (executingSynchronousTasks.isEmpty() && executingUnSynchronousTasks.isEmpty()) {
            callBack.onResult(false)
            return false
        }
        // The default strategy leaves each task's own executeStrategy untouched.
        if (executeStrategy == EXECUTION_STRATEGY_DEFAULT) {
            executingSynchronousTasks.forEach {
                // 任务 自身根据 options 是否同步策略执行
                it.run(mode, needAllExecuteTaskIds, handler, this, callBack)
            }
            executingUnSynchronousTasks.forEach {
                // 任务 自身根据 options 是否同步策略执行
                it.run(mode, needAllExecuteTaskIds, handler, this, callBack)
            }
            // Read right after run returns, so only synchronous tasks already marked
            // completedSuccess count, and asynchronous tasks never affect it. With no synchronous
            // task this is true, because all on an empty list is true; for example, one
            // asynchronous task alone yields true.
            return executingSynchronousTasks.all { it.completedSuccess }
        } else {
            // Every chosen task gets the override written into executeStrategy before any of them
            // runs. The result comes from isTasksExecutedCompletedSuccess over all collected ids,
            // including ids from the asynchronous list.
            if (executeStrategy == EXECUTION_STRATEGY_OVERRIDE_SYNCHRONOUS) {
                executingSynchronousTasks.forEach {
                    it.executeStrategy = EXECUTION_STRATEGY_OVERRIDE_SYNCHRONOUS
                }
                executingUnSynchronousTasks.forEach {
                    it.executeStrategy = EXECUTION_STRATEGY_OVERRIDE_SYNCHRONOUS
                }
                executingSynchronousTasks.forEach {
                    it.run(mode, needAllExecuteTaskIds, handler, this, callBack)
                }
                executingUnSynchronousTasks.forEach {
                    it.run(mode, needAllExecuteTaskIds, handler, this, callBack)
                }
                return if (executingSynchronousTasks.isEmpty() && executingUnSynchronousTasks.isEmpty()) {
                    false
                } else isTasksExecutedCompletedSuccess(needAllExecuteTaskIds)
            } else {
                // Any strategy value other than default or synchronous override is handled as the
                // asynchronous override. The method then returns false whatever the tasks do, and
                // results arrive only through the callback.
                executingSynchronousTasks.forEach {
                    it.executeStrategy = EXECUTION_STRATEGY_OVERRIDE_ASYNCHRONOUS
                }
                executingUnSynchronousTasks.forEach {
                    it.executeStrategy = EXECUTION_STRATEGY_OVERRIDE_ASYNCHRONOUS
                }
                executingSynchronousTasks.forEach {
                    it.run(mode, needAllExecuteTaskIds, handler, this, callBack)
                }
                executingUnSynchronousTasks.forEach {
                    it.run(mode, needAllExecuteTaskIds, handler, this, callBack)
                }
            }
        }
        return false
    }

    /**
     * 不会改变 CPTask 的 executionStrategy 策略
     * 同步任务全部执行成功时返回 true，异步任务的结果不影响返回值
     */
    @Synchronized
    fun executeInternalImmediateTasksWithCallBack(
        mode: Int,
        handler: Handler?,
        callBack: ITaskResult,
    ): Boolean {
        // Empty buckets report false at once, before the runner's log and filtering.
        if (synchronousImmediateTasks.isEmpty() && unSynchronousImmediateTasks.isEmpty()) {
            callBack.onResult(false)
            return false
        }
        return executeTasksWithCallBack(
            mode,
            TASKGroup.TASK_GROUP_IMMEDIATE,
            synchronousImmediateTasks,
            unSynchronousImmediateTasks,
            EXECUTION_STRATEGY_DEFAULT,
            handler,
            callBack
        )
    }

    /**
     * 执行安全模式相关的任务
     */
    @Synchronized
    fun executeSafeTasksWithCallBack(
        mode: Int,
        handler: Handler?,
        callBack: ITaskResult,
    ): Boolean {
        if (synchronousSafeModeTasks.isEmpty() && unSynchronousSafeModeTasks.isEmpty()) {
            callBack.onResult(false)
            return false
        }
        return executeTasksWithCallBack(
            mode,
            TASKGroup.TASK_GROUP_SAFE_MODE,
            synchronousSafeModeTasks,
            unSynchronousSafeModeTasks,
            EXECUTION_STRATEGY_DEFAULT,
            handler,
            callBack
        )
    }

    /**
     * 执行标准生命周期相关的任务
     */
    @Synchronized
    fun executeStanderLifeCycleTasksWithCallBack(
        mode: Int, lifeCycle: Int, handler: Handler?,
        callBack: ITaskResult,
    ): Boolean {
        // Stay null unless lifeCycle equals one of the three STANDARD_LIFE_CYCLE constants.
        var syncTasks: MutableList<CPTask>? = null
        var unSyncTasks: MutableList<CPTask>? = null
        var group: TASKGroup? = null
        if (lifeCycle == STANDARD_LIFE_CYCLE_ACTIVITY_RESUME) {
            group = TASKGroup.TASK_GROUP_ACTIVITY_RESUME
            syncTasks = synchronousActivityResumeTasks
            unSyncTasks = unSynchronousActivityResumeTasks
        } else if (lifeCycle == STANDARD_LIFE_CYCLE_APP_FOREGROUND) {
            group = TASKGroup.TASK_GROUP_APP_FOREGROUND
            syncTasks = synchronousAppForegroundTasks
            unSyncTasks = unSynchronousAppForegroundTasks
        } else if (lifeCycle == STANDARD_LIFE_CYCLE_APP_BACKGROUND) {
            group = TASKGroup.TASK_GROUP_APP_BACKGROUND
            syncTasks = synchronousAppBackgroundTasks
            unSyncTasks = unSynchronousAppBackgroundTasks
        }
        // Reached with nulls only for an unknown lifeCycle value.
        if (syncTasks == null || unSyncTasks == null || group == null) {
            callBack.onResult(false)
            return false
        }
        return executeTasksWithCallBack(
            mode,
            group,
            syncTasks,
            unSyncTasks,
            EXECUTION_STRATEGY_DEFAULT,
            handler,
            callBack
        )
    }

    /**
     * 执行 RNException 相关的任务
     */
    @Synchronized
    fun executeTriggerTaskRNExceptionWithCallBack(
        mode: Int, throwable: Throwable,
        executeStrategy: Int = EXECUTION_STRATEGY_DEFAULT, handler: Handler?,
        callBack: ITaskResult,
    ): Boolean {
        if (rnIRNExceptionMatch == null) {
            callBack.onResult(false)
            return false
        }
        // A task must pass isValidate against this profile's rnVersion, appVersion and dreVersion
        // fields, not the parseTasks arguments, and the matcher must accept it for this throwable.
        // Matches are appended to the Current lists.
        synchronousTriggerRNExceptionTasks.forEach { task ->
            if (isValidate(task, rnVersion, appVersion, dreVersion) &&
                rnIRNExceptionMatch!!.onMatch(throwable, task)
            ) {
                synchronousTriggerRNExceptionTasksCurrent.add(task)
            }
        }
        unSynchronousTriggerRNExceptionTasks.forEach { task ->
            if (isValidate(task, rnVersion, appVersion, dreVersion) &&
                rnIRNExceptionMatch!!.onMatch(throwable, task)
            ) {
                unSynchronousTriggerRNExceptionTasksCurrent.add(task)
            }
        }
        // The caller's strategy is passed through; among the callers shown, only this group can
        // use the override strategies.
        return executeTasksWithCallBack(mode,
            TASKGroup.TASK_GROUP_TRIGGER_RN_EXCEPTION,
            synchronousTriggerRNExceptionTasksCurrent,
            unSynchronousTriggerRNExceptionTasksCurrent,
            executeStrategy,
            handler,
            callBack
        )
    }

    /**
     * Not synchronized. It appends to the buckets and to taskIds without clearing them first.
     */
    fun parseTasks(
        taskJobCreator: ITaskJobCreator,
        rnVersion: String,
        appVersion: String,
        dreVersion: String
    ) {
        // A later task with the same id overwrites the earlier entry but keeps its position, since
        // mutableMapOf keeps insertion order. Example: tasks A1, B, A2 become [A2, B].
        val noRepeatTasksMap: MutableMap<String, CPTask> = mutableMapOf()
        tasks.forEach { task ->
            if (task.type != null && task.triggerCondition != null && !TextUtils.isEmpty(task.id)) {
                noRepeatTasksMap[task.id] = task
            }
        }
        // tasks is rewritten in place, so afterwards it holds only the kept tasks, including those
        // that later fail validation.
        tasks.clear()
        tasks.addAll(noRepeatTasksMap.values)
        tasks.forEach { task ->
            val isTaskValidate = isValidate(task, rnVersion, appVersion, dreVersion)
            HMLog.d("CodePush-CPProfile", "task ${task.id} $isTaskValidate")
            // The type and trigger checks repeat the filter above. A task failing isValidate gets
            // no job and no bucket.
            if (task.type != null && task.triggerCondition != null && isTaskValidate) {
                // createJob runs before classification, so a validated task of an unsupported kind
                // still gets a job, though it joins no bucket and no id list.
                taskJobCreator.createJob(task)
                var isActive = true
                // The checks run in order, and a task that matches several goes only to the first:
                // safe mode, then immediate, then RN exception, then activity resume, app
                // foreground and app background.
                if (isSafeModeTask(task)) {
                    if (isSynchronousTask(task)) {
                        synchronousSafeModeTasks.add(task)
                    } else {
                        unSynchronousSafeModeTasks.add(task)
                    }
                } else if (isImmediateTask(task)) {
                    // 立即执行
                    if (isSynchronousTask(task)) {
                        synchronousImmediateTasks.add(task)
                    } else {
                        unSynchronousImmediateTasks.add(task)
                    }
                } else if (isTriggerRNExceptionTasks(task)) {
                    if (isSynchronousTask(task)) {
                        synchronousTriggerRNExceptionTasks.add(task)
                    } else {
                        unSynchronousTriggerRNExceptionTasks.add(task)
                    }
                } else if (isStandardLifeCycleTasksActivityResume(task)) {
                    if (isSynchronousTask(task)) {
                        synchronousActivityResumeTasks.add(task)
                    } else {
                        unSynchronousActivityResumeTasks.add(task)
                    }
                } else if (isStandardLifeCycleTasksAppForeground(task)) {
                    if (isSynchronousTask(task)) {
                        synchronousAppForegroundTasks.add(task)
                    } else {
                        unSynchronousAppForegroundTasks.add(task)
                    }
                } else if (isStandardLifeCycleTasksAppBackground(task)) {
                    if (isSynchronousTask(task)) {
                        synchronousAppBackgroundTasks.add(task)
                    } else {
                        unSynchronousAppBackgroundTasks.add(task)
                    }
                } else {
                    HMLog.e("CPProfile", "CPTask 不支持类型 $task")
                    // Keeps the task's id out of taskIds.
                    isActive = false
                }
                if (isActive) {
                    taskIds.add(task.id)
                }
            }
        }
        // Logs the ids gathered across all calls, since taskIds is never cleared here.
        HMLog.d("CodePush-CPProfile", "all effective task taskIds $taskIds")
    }
}
