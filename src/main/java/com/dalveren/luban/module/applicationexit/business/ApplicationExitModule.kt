/*
 * Registers the application-exit monitor as a module that supplies a single task provider, built
 * from the LaunchHelper applicationExitOn flag and the CcmsApmConfig applicationExitMonitor
 * settings. It offers no list of providers, and install only logs.
 */
package com.dalveren.luban.module.applicationexit.business

import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.applicationexit.ApplicationExitModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.Module
import com.dalveren.luban.module.task.TaskProvider

class ApplicationExitModule : ApplicationExitModuleApi, Module {
    companion object {
        private const val TAG = "ApplicationExit_Module"
    }
    override fun taskFactories(): List<TaskProvider>? = null

    override fun taskFactory(): TaskProvider {
        return ApplicationExitTaskProvider(
            LaunchHelper.applicationExitOn,
            CcmsApmConfig.applicationExitMonitor
        )
    }

    override fun install() {
        LLog.verbose(TAG, "ApplicationExitModule install")
    }
}
