package com.dalveren.luban.module.task;

/**
 * Joins the inherited task and callback contracts with Runnable, so executors can run tasks
 * directly.
 */
public abstract interface TaskRunnable
  extends Task2, TaskCallback, Runnable
{
  @Override
  public abstract void run();
}
