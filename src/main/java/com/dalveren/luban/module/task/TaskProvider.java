/*
 * Extends the inherited task contract with createTask, which must return a non-null TaskRunnable.
 */
package com.dalveren.luban.module.task;

import org.jetbrains.annotations.NotNull;

public abstract interface TaskProvider
  extends Task2
{
  @NotNull
  public abstract TaskRunnable createTask();
}
