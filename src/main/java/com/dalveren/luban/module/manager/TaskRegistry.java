/*
 * Contract for a task store: register providers, look up a TaskRunnable by type string, read all
 * tasks or only active ones as concurrent maps, and clear them.
 */
package com.dalveren.luban.module.manager;

import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public interface TaskRegistry {
    void register(@NotNull TaskProvider taskProvider);

    @NotNull
    ConcurrentHashMap<String, TaskRunnable> getTasks();

    void clear();

    @NotNull
    ConcurrentHashMap<String, TaskRunnable> getActiveTasks();

    TaskRunnable getTask(@NotNull String type);

    @NotNull
    String getTag();
}
