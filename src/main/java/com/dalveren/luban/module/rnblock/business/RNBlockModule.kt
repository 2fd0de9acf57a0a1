/*
 * Connects React Native block monitoring to module start-up. Once the React context is
 * initialized, it looks up and caches the "RN_BLOCK" task. If that task's monitor is enabled, it
 * posts the task's detector start to the FPS handler.
 */
package com.dalveren.luban.module.rnblock.business

import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.rnblock.RNBlockModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.fps.FpsHandler
import com.dalveren.luban.module.Module
import com.dalveren.luban.module.manager.TaskManagerFacade
import com.dalveren.luban.module.task.TaskProvider

class RNBlockModule : RNBlockModuleApi, Module {
	private var rnBlockTask: RNBlockTask? = null
	override fun taskFactory(): TaskProvider =
		RnBlockTaskProvider(
			LaunchHelper.rnBlockMonitorOn,
			CcmsApmConfig.rnBlockMonitor
		)

	override fun taskFactories(): List<TaskProvider>? = null

	override fun install() {
	}

	override fun onReactContextInitialized() {
		if (!LaunchHelper.rnBlockMonitorOn) {
			return
		}
		// A null lookup result is cached as null, so the lookup runs again on each later call
		// until a task is found.
		val task = rnBlockTask ?: run {
			TaskManagerFacade.getTask("RN_BLOCK") as RNBlockTask?
		}.apply { rnBlockTask = this }
		// Returns early when the task is missing as well as when its monitor is off.
		if (task?.monitorEnabled != true) {
			return
		}
		if (LLog.enabled) {
			LLog.v("RN_BLOCK_Task", "onReactContextInitialized")
		}
		FpsHandler.post(task::startDetector)
	}


	companion object {
		private const val TAG = "RN_BLOCK_Module"
	}
}
