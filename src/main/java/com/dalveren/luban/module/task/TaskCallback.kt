package com.dalveren.luban.module.task

/**
 * The hooks the task manager calls around a task: beforeRun just before run, beforeFinish just
 * before an auto-finishing task is finished.
 */
interface TaskCallback {

  fun beforeRun()

  fun beforeFinish()
}
