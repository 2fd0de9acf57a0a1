/*
 * Hooks device labelling into the module system. install reads the update interval from config
 * and, when the launch flag is on, requests the device type after a minute. getDeviceType serves
 * the type from DeviceTypeUtils, and taskFactories supplies the reporting task.
 */
package com.dalveren.luban.module.devicelabel.business

import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.devicelabel.DeviceLabelModuleApi
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.Module
import com.dalveren.luban.module.devicelabel.business.label.CacheState
import com.dalveren.luban.module.devicelabel.business.label.DeviceTypeUtils
import com.dalveren.luban.module.task.TaskProvider
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DeviceLabelModule : DeviceLabelModuleApi, Module {
    companion object {
        const val TAG = "DEVICE_LABEL_DLabel"
        /**
         * Overwritten by install from the remote monitor config, falling back to 7 when that
         * config or its value is absent.
         */
        var updateInterval = 7
    }

    override fun getDeviceType(): Int {
        return try {
            // Returning inside the try exits getDeviceType with -1, the same value used when
            // monitoring is off or any exception occurs.
            if (!LaunchHelper.deviceLabelMonitorOn) {
                return -1
            }

            // While the cached field still holds the INIT marker, the type is taken from the
            // second element of the locally loaded data.
            if (DeviceTypeUtils.deviceType == CacheState.INIT.value) {
                DeviceTypeUtils.loadLocalData().second
            } else {
                DeviceTypeUtils.deviceType
            }
        } catch (throwable: Throwable) {
            -1
        }
    }

    override fun install() {
        updateInterval = CcmsApmConfig.deviceLabelMonitor?.updateInterval ?: 7

        if (LaunchHelper.deviceLabelMonitorOn) {
            // 工作线程等待 1 分钟，请求设备类型
            LubanScope.launch(AppDispatchers.ioDispatcher) {
                // The request runs on the IO dispatcher after a fixed 60 000 ms wait, so install
                // itself returns immediately.
                delay(60 * 1000)
                DeviceTypeUtils.requestDeviceType()
            }
        }
    }

    override fun taskFactory(): TaskProvider? = null

    /**
     * Always one DeviceLabelTaskProvider, built from the launch toggle and the current monitor config.
     */
    override fun taskFactories(): List<TaskProvider> {
        val list = ArrayList<TaskProvider>()
        list.add(
            DeviceLabelTaskProvider(
                LaunchHelper.deviceLabelTaskToggle,
                CcmsApmConfig.deviceLabelMonitor
            )
        )
        return list
    }
}
