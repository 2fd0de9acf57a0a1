/*
 * Exposes launch reporting through LaunchModuleApi. The task factory builds a LaunchTaskProvider
 * from the launch monitor flag and the launch config. reportNow forwards to the LAUNCH task for an
 * immediate report.
 */
package com.dalveren.luban.module.launch.business

import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.launch.LaunchModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.Module
import com.dalveren.luban.module.manager.TaskManagerFacade
import com.dalveren.luban.module.task.TaskProvider

class LaunchModule : LaunchModuleApi, Module {
  private var task: LaunchTask? = null

  /**
   * Looks up the LAUNCH task lazily and caches it. While the lookup yields null, every call
   * retries and reportNow does nothing.
   */
  private fun getTask(): LaunchTask? {
    if (task == null) {
      task = TaskManagerFacade.getTask("LAUNCH") as LaunchTask?
    }
    return task
  }

  override fun reportNow(source: Int) {
    getTask()?.reportLaunchInfo(source, true)
  }

  override fun taskFactory(): TaskProvider {
    return LaunchTaskProvider(LaunchHelper.launchMonitorOn, CcmsApmConfig.launchMonitor)
  }

  override fun install() {
    LLog.verbose(TAG, "LaunchModule install")
  }

  override fun taskFactories(): List<TaskProvider>? {
    return null
  }

  companion object {
    private const val TAG = "LAUNCH_Module"
  }

}
