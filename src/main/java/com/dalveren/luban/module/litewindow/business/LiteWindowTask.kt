/*
 * Reads the task's LiteWindow config into LiteWindowConfig and, only when the feature is enabled
 * and the device's SDK level, brand and brand_model key pass the configured lists, registers
 * itself for activity lifecycle callbacks. After registration, a created activity starts
 * LiteWindowManager monitoring, each pre-start resets the manager, and a post-resume monitors
 * again only when onRestart is set. The config assignment comes first so the checks read this
 * task's values.
 */
package com.dalveren.luban.module.litewindow.business

import android.app.Activity
import android.os.Build
import android.os.Bundle
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.lifecycle.ActivityLifecycleListener
import com.dalveren.luban.common.lifecycle.ActivityLifecycleRegistry
import com.dalveren.luban.common.utils.log.LuBanLog
import com.dalveren.luban.module.litewindow.data.LiteWindowConfig
import com.dalveren.luban.module.task.BaseTask
import com.dalveren.luban.module.task.TaskProperty

class LiteWindowTask(property: TaskProperty) : BaseTask(property), ActivityLifecycleListener {

    override fun run() {
        super.run()
        // A missing config, or one of another type, falls back to a default LiteWindow, so the
        // cast never throws.
        LiteWindowConfig.liteWindowConfig = (property.config as? CcmsApmConfig.LiteWindow) ?: CcmsApmConfig.LiteWindow()
        if (LiteWindowConfig.enable) {
            val osVersion = Build.VERSION.SDK_INT
            // For example, SDK_INT 33 with osVersions lacking 33 logs and returns before
            // registering, so none of the callbacks below ever fire.
            if (!LiteWindowConfig.osVersions.contains(osVersion)) {
                LuBanLog.i("LiteWindow") { "os version not support, os:$osVersion" }
            }
            if (!LiteWindowConfig.osVersions.contains(osVersion)) {
                return
            }
            // The lookup uses the lowercased brand, so brandBlackList entries only match when
            // written in lowercase.
            val brand = Build.BRAND.lowercase()
            if (LiteWindowConfig.brandBlackList.contains(brand)) {
                LuBanLog.i("LiteWindow") { "brand:$brand hit black list" }
            }
            if (LiteWindowConfig.brandBlackList.contains(brand)) {
                return
            }
            // Model key is "<brand>_<model>", built from the original brand before lowercasing
            val model = "${Build.BRAND}_${Build.MODEL}".lowercase()
            // For example, BRAND "Brand" and MODEL "Model-A" give the key "brand_model-a".
            if (LiteWindowConfig.modelBlackList.contains(model)) {
                LuBanLog.i("LiteWindow") { "model:$model hit black list" }
            }
            if (LiteWindowConfig.modelBlackList.contains(model)) {
                return
            }
            // Reached only after every check passes, and this is the only place the lifecycle
            // callbacks are registered.
            ActivityLifecycleRegistry.register(this)
        }
    }

    override fun onActivityPreStarted(activity: Activity) {
        val reason = "ActivityOnPause"
        LuBanLog.debug { "dismiss, reason: $reason" }
        LiteWindowManager.reset()
    }

    /**
     * Without onRestart, an activity reset at pre-start is not monitored again on resume, while
     * newly created activities are still monitored in onActivityCreated.
     */
    override fun onActivityPostResumed(activity: Activity) {
        if (LiteWindowConfig.onRestart) {
            LiteWindowManager.monitorActivity(activity)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        LiteWindowManager.monitorActivity(activity)
    }

    /**
     * This and the remaining callbacks do nothing.
     */
    override fun onActivityPreCreated(activity: Activity) {
    }

    override fun onActivityPostCreated(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity) {
    }

    override fun onActivityPostStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPreResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
