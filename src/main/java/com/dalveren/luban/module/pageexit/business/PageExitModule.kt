/*
 * Plugs page-exit monitoring into the module system: taskFactory builds one PageExitTaskProvider
 * from the LaunchHelper.pageExitOn switch and the CcmsApmConfig.pageExitMonitor config,
 * taskFactories supplies no list and returns null, and install does nothing but log a verbose
 * line.
 */
package com.dalveren.luban.module.pageexit.business

import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.pageexit.PageExitModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.Module
import com.dalveren.luban.module.task.TaskProvider

class PageExitModule : PageExitModuleApi, Module {

    companion object {
        private const val TAG = "PAGE_EXIT_Module"
    }

    override fun taskFactory(): TaskProvider {
        return PageExitTaskProvider(LaunchHelper.pageExitOn, CcmsApmConfig.pageExitMonitor)
    }

    override fun taskFactories(): List<TaskProvider>? {
        return null
    }

    override fun install() {
        LLog.verbose(TAG, "PageExitModule install")
    }
}
