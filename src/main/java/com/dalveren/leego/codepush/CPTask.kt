/*
 * Describes one code-push task: Gson fills the constructor properties from the profile JSON, while
 * the body properties hold run-time state that the profile helpers read and reset. run passes the
 * work, with this task, to the ICPTaskJob set through setTaskJobImpl. Because this is a data
 * class, equals and hashCode use only the constructor properties, so two tasks with the same JSON
 * compare equal whatever their run state.
 */
package com.dalveren.leego.codepush

import android.os.Handler
import com.google.gson.annotations.SerializedName

data class CPTask(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("type")
    var type: String? = "",
    @SerializedName("triggerCondition")
    var triggerCondition: TriggerCondition? = null,
    @SerializedName("synchronous")
    var synchronous: Boolean = true,
    @SerializedName("options")
    var options: Options? = null,
    @SerializedName("replicable")
    var replicable: Boolean = true,
    @SerializedName("invalidateCondition")
    var invalidateCondition: InvalidateCondition? = null
) {
    //表示当前任务是否执行成功
    var completedSuccess = false

    //true 不论成功 失败都表示执行完毕
    var hasExecute = false

    var executing = false

    var executeStrategy: Int = CPProfile.EXECUTION_STRATEGY_DEFAULT

    var apiImplHasSubThread = false
    private var taskJob: ICPTaskJob? = null

    fun run(
        executionStrategy: Int,
        taskIdsInExecuteGroup: List<String>,
        mainHandler: Handler?,
        profile: CPProfile,
        taskResult: ITaskResult?
    ) {
        // Does nothing when no job has been set, so nothing reaches taskResult. setTaskJobImpl has
        // to be called first.
        taskJob?.doJob(executionStrategy, taskIdsInExecuteGroup, mainHandler, profile, this, taskResult)
    }

    fun setTaskJobImpl(taskJobImpl: ICPTaskJob) {
        this.taskJob = taskJobImpl
    }

    override fun toString(): String {
        return "CPTask(id='$id', type=$type, triggerCondition=$triggerCondition, synchronous=$synchronous, " +
                "options=$options, replicable=$replicable, invalidateCondition=$invalidateCondition, " +
                "completedSuccess=$completedSuccess, hasExecute=$hasExecute, executing=$executing, " +
                "executeStrategy=$executeStrategy, apiImplHasSubThread=$apiImplHasSubThread, taskJob=$taskJob)"
    }
}
