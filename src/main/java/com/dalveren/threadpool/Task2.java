package com.dalveren.threadpool;

/**
 * One piece of work for the app's thread pools (TaskExecutor, TaskRequest): BaseTask runs
 * onDoTask on a pool thread and hands its result back on the main thread.
 */
public interface Task2<T> {

    T onDoTask() throws InterruptedException;
}
