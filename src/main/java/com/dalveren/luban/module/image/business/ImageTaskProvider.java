/*
 * Builds the image task. One TaskProperty, made in the constructor, is shared by getProperty and
 * by every ImageTask that createTask returns.
 */
package com.dalveren.luban.module.image.business;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class ImageTaskProvider implements TaskProvider {

    @NotNull
    public final TaskProperty task;

    public ImageTaskProvider(boolean relatedModuleEnable,
            CcmsApmConfig.ImageMonitor imageMonitor) {
        // Unlike the frame-graph and full-load providers, this one passes 1 and a final true. A
        // null ImageMonitor becomes a default one.
        task = new TaskProperty(
                "IMAGE",
                1,
                imageMonitor == null ? new CcmsApmConfig.ImageMonitor() : imageMonitor,
                relatedModuleEnable, true);
    }

    @NotNull
    @Override
    public final TaskRunnable createTask() {
        return new ImageTask(task);
    }

    @NotNull
    @Override
    public final TaskProperty getProperty() {
        return task;
    }
}
