/*
 * Contract for a module that can be installed and that supplies one or a list of task providers.
 */
package com.dalveren.luban.module;

import com.dalveren.luban.module.task.TaskProvider;

import java.util.List;

public interface Module {

    void install();

    List<TaskProvider> taskFactories();

    TaskProvider taskFactory();

}
