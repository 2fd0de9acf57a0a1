package com.dalveren.leego.codepush

import android.os.Handler

/**
 * The work of one code-push task, set on it by the ITaskJobCreator; it marks the task executed and
 * tells taskResult once the tasks of taskIdsInExecuteGroup are done.
 */
interface ICPTaskJob {
    fun doJob(
        executionStrategy: Int,
        taskIdsInExecuteGroup: List<String>,
        mainHandler: Handler?,
        profile: CPProfile,
        task: CPTask,
        taskResult: ITaskResult?
    )
}
