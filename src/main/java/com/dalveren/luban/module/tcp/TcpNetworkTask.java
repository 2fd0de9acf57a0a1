/*
 * Supplies the TCP monitoring task to the task framework. The constructor builds one TaskProperty
 * named OKTCP from the enabled flag and the TCP monitor config. Each createTask call wraps that
 * same property in a new OkTcpTask.
 */
package com.dalveren.luban.module.tcp;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class TcpNetworkTask
  implements TaskProvider
{
  @NotNull
  public final TaskProperty task;
  
  public TcpNetworkTask(boolean paramBoolean, CcmsApmConfig.TcpNetworkMonitor paramTcpNetworkMonitor)
  {
    // A null config is replaced by a default instance, so the property never holds null.
    if (paramTcpNetworkMonitor == null) {
      paramTcpNetworkMonitor = new CcmsApmConfig.TcpNetworkMonitor();
    }
    // Same arguments as the storage provider, except the fifth is true here.
    task = new TaskProperty("OKTCP", 1, paramTcpNetworkMonitor, paramBoolean, true, true, false, null, false, true);
  }
  
  @Override
  @NotNull
  public final TaskRunnable createTask()
  {
    return new OkTcpTask(task);
  }
  
  @Override
  @NotNull
  public final TaskProperty getProperty()
  {
    return task;
  }
}
