package com.dalveren.luban.module.task

/**
 * A monitoring task as the task manager sees it: its property says its name, the thread it runs
 * on, its config and whether it starts and finishes on its own.
 */
interface Task2 {

  val property: TaskProperty

  /** The crash module's sampling state (AttributeState's value), read by the launch report; -1 where the task has none. */
  val moduleSampled: Int
    get() = -1
}
