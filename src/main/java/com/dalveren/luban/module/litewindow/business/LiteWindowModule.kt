/*
 * Hooks the lite window feature into the module system. It supplies one LiteWindowTaskProvider
 * built from CcmsApmConfig.liteWindow, returns null for the list of factories and only logs on
 * install.
 */
package com.dalveren.luban.module.litewindow.business

import com.dalveren.luban.api.litewindow.LiteWindowModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.Module
import com.dalveren.luban.module.task.TaskProvider

class LiteWindowModule : LiteWindowModuleApi, Module {
    override fun taskFactory(): TaskProvider {
        return LiteWindowTaskProvider(CcmsApmConfig.liteWindow)
    }

    override fun taskFactories(): List<TaskProvider>? {
        return null
    }

    override fun install() {
        LLog.v(TAG, "LiteWindowModule install")
    }

    companion object {
        private const val TAG = "LITE_WINDOW_Module"
    }
}
