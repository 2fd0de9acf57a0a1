/*
 * Supplies the storage monitoring task to the task framework. The constructor builds one
 * TaskProperty named STORAGE from the enabled flag and the monitor config. Each createTask call
 * wraps that same property in a new StorageTask.
 */
package com.dalveren.luban.module.storage.business;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class StorageTaskProvider
  implements TaskProvider
{
  @NotNull
  public final TaskProperty task;
  
  public StorageTaskProvider(boolean paramBoolean, CcmsApmConfig.StorageMonitor paramStorageMonitor)
  {
    // A null config is replaced by a default instance, so the property never holds null.
    if (paramStorageMonitor == null) {
      paramStorageMonitor = new CcmsApmConfig.StorageMonitor();
    }
    task = new TaskProperty("STORAGE", 1, paramStorageMonitor, paramBoolean, false, true, false, null, false, true);
  }
  
  @Override
  @NotNull
  public final TaskRunnable createTask()
  {
    return new StorageTask(task);
  }
  
  @Override
  @NotNull
  public final TaskProperty getProperty()
  {
    return task;
  }
}
