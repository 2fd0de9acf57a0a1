package com.dalveren.leego.codepush

/**
 * Makes the job of each valid task while a profile is parsed, and sets it on the task
 * (CPTask.setTaskJobImpl).
 */
interface ITaskJobCreator {
    fun createJob(task: CPTask)
}
