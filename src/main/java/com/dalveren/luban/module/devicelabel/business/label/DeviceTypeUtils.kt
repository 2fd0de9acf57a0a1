/*
 * Decides whether this device's cached type label needs refreshing, and if so asks a server for it
 * and stores the answer. requestDeviceType first calls loadLocalData, which fills the shared
 * fields deviceType, localUpdateTime and serverUpdateTime from the "apm_sg" preferences. Only
 * after that does updateRequest read those fields to build the request. A successful response is
 * written back to both the fields and the preferences. Each phase is traced through optional
 * dashboards and reported through DeviceTypeTracker.
 */
package com.dalveren.luban.module.devicelabel.business.label

import android.content.Context
import com.dalveren.luban.api.custom.CustomModuleApi
import com.dalveren.luban.api.custom.CustomTracer
import com.dalveren.luban.api.custom.TraceTaskType
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.cpu.CpuUtils
import com.dalveren.luban.common.utils.device.DeviceInfoUtils
import com.dalveren.luban.common.utils.gson.GsonHelper
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.module.devicelabel.business.DeviceInfoCollector
import com.dalveren.luban.module.devicelabel.business.DeviceLabelModule
import com.dalveren.luban.report.reporter_http.PortalReporter

/**
 * 峰值cpu频率和内存鉴定机型信息查询工具
 */
internal object DeviceTypeUtils {

    /**
     * Preference keys for the cached type (Int), the local save time in wall-clock millis, and the
     * server's update time (Long).
     */
    private const val SP_KEY_DEVICE_TYPE = "sp_key_device_type"

    private const val SP_KEY_DEVICE_TYPE_UPDATE_TIME = "sp_key_device_type_update_time"

    private const val SP_KEY_DEVICE_TYPE_SERVER_UPDATE_TIME = "sp_key_device_type_server_update_time"

    /**
     * Holds INIT until loadLocalData runs, which then sets it to the stored value, or 0 when
     * nothing is stored or there is no context.
     */
    var deviceType = CacheState.INIT.value

    /**
     * Set to 0 when nothing has been saved yet, and that zero forces a request in
     * requestDeviceType.
     */
    private var localUpdateTime = 0L

    /**
     * Sent back to the server as lastUpdateTime in the next request.
     */
    private var serverUpdateTime = 0L

    /**
     * Each hardware value is computed once, on first use under a lock, and then reused by later
     * requests.
     */
    private val cpuModel by synchronizedLazy {
        DeviceInfoCollector.getCpuModel()
    }

    private val cpuArchs by synchronizedLazy {
        DeviceInfoCollector.getCpuArchs()
    }
    private val cpuFreq by synchronizedLazy {
        DeviceInfoCollector.getMaxCpuFreqMhz()
    }
    private val cpuCount by synchronizedLazy {
        CpuUtils.getCpuCount()
    }

    /**
     * Stays null when no CustomModuleApi is registered, so every dashboard call below is null-safe
     * and tracing is optional.
     */
    private val customDashboardApi by synchronizedLazy {
        SpearRegistry.resolve<CustomModuleApi>()?.customDashboardEvent(2000, "Device Label Fetch", TraceTaskType.NONE)
    }

    /**
     * 设置当前存着的数据
     * @return Pair(long, int) 上次更新时间和类型
     */
    fun loadLocalData(): Pair<Long, Int> {
        val dashboard = customDashboardApi?.getDashboard("fetch local")
        dashboard?.start()
        finishEvents(dashboard)
        val mContext = AppContext.context
        val sp = mContext?.getSharedPreferences("apm_sg", Context.MODE_PRIVATE)
        // With a null context, all three fields are reset to 0, so the next request is sent with
        // trigger source NULL.
        deviceType = sp?.getInt(SP_KEY_DEVICE_TYPE, 0) ?: 0
        localUpdateTime = sp?.getLong(SP_KEY_DEVICE_TYPE_UPDATE_TIME, 0) ?: 0L
        serverUpdateTime = sp?.getLong(SP_KEY_DEVICE_TYPE_SERVER_UPDATE_TIME, 0) ?: 0L
        LLog.v("DEVICE_LABEL_DeviceTypeUtils", "load cache data: $deviceType, $localUpdateTime, $serverUpdateTime")
        dashboard?.addEvent("load cache data: $deviceType, $localUpdateTime, $serverUpdateTime")
        dashboard?.setAttribute("test1", "value1")
        dashboard?.setAttribute("test2", "value2")
        dashboard?.end()
        return localUpdateTime to deviceType
    }

    private fun finishEvents(dashboard: CustomTracer?) {
        dashboard?.resume()
        dashboard?.finish()
        dashboard?.pause()
    }

    /**
     * Any exception here, including one from updateRequest, is caught and dropped by runCatching.
     */
    suspend fun requestDeviceType() {
        runCatching {
            val (lastLocalUpdateTime, _) = loadLocalData()
            if (lastLocalUpdateTime == 0L) {
                LLog.v("DEVICE_LABEL_DeviceTypeUtils", "empty, will request for updated data")
                updateRequest(CacheState.NULL.value)
            } else {
                // updateInterval is in days and is turned into millis using a Long factor. For
                // example, with an interval of 7 (604,800,000 ms) and a last save 8 days ago, the
                // request goes out as OUTDATED. A cache younger than the interval sends nothing.
                if (((System.currentTimeMillis() - lastLocalUpdateTime) > DeviceLabelModule.updateInterval * (24 * 60 * 60 * 1000L))) {
                    LLog.v("DEVICE_LABEL_DeviceTypeUtils", "outdated, will request for updated data")
                    updateRequest(CacheState.OUTDATED.value)
                }
            }
        }
    }

    private suspend fun updateRequest(triggerSource: Int) {
        val deviceTypeRequestInfo = DeviceTypeRequestInfo()
        deviceTypeRequestInfo.deviceModel = DeviceInfoUtils.deviceModel
        deviceTypeRequestInfo.memoryCapacity = (DeviceInfoUtils.getTotalMemory() / 1024).toInt()
        deviceTypeRequestInfo.osType = 1
        deviceTypeRequestInfo.cachedDeviceType = deviceType
        deviceTypeRequestInfo.triggerSource = triggerSource
        // Sends the cached type and the previous server time so the server can compare them with
        // its own data.
        deviceTypeRequestInfo.lastUpdateTime = serverUpdateTime
        deviceTypeRequestInfo.osVersion = DeviceInfoUtils.osVersion.value
        deviceTypeRequestInfo.appVersion = AppUtils2.getShortVersionName() ?: ""
        deviceTypeRequestInfo.extraData = emptyMap()
        deviceTypeRequestInfo.storageCapacity = DeviceInfoUtils.totalStorage.value.toInt()
        deviceTypeRequestInfo.cpuModel = cpuModel
        deviceTypeRequestInfo.cpuArchs = cpuArchs
        deviceTypeRequestInfo.cpuFreq = cpuFreq
        deviceTypeRequestInfo.numCpus = cpuCount
        deviceTypeRequestInfo.deviceId = AppUtils2.getDeviceId3()
        deviceTypeRequestInfo.triggerInterval = DeviceLabelModule.updateInterval
        val dashboard = customDashboardApi?.getDashboard("new req")
        dashboard?.setAttribute("requestType", "$triggerSource")
        dashboard?.addEvent("start req: $deviceTypeRequestInfo")
        dashboard?.start()
        // When serialization returns null, an empty text is reported instead.
        val requestInfoToJson = GsonHelper.toJson(deviceTypeRequestInfo) ?: ""
        // A failure in tracking is only logged and does not stop the request.
        runCatching {
            DeviceTypeTracker.reportEvent {
                recordValue(DeviceTypeTracker.EventType.REQUEST.value)
                recordText(requestInfoToJson)
            }
        }.exceptionOrNull()?.let {
            LLog.print("DeviceTypeTracker", "report request device type failed, err: $it")
        }
        // Returns a nullable response paired with an error message; the message is also what the
        // failure branch uses.
        val (response, errMsg) = PortalReporter.report(deviceTypeRequestInfo, DeviceTypeResponse::class.java)
        LLog.v("DEVICE_LABEL_DeviceTypeUtils", "request result: $response, errMsg: $errMsg")
        finishEvents(dashboard)
        dashboard?.setAttribute("requestResult", "$response")
        dashboard?.addEvent("request result: $response, errMsg: $errMsg")
        dashboard?.end()
        if (response != null) {
            val mContext = AppContext.context
            val sp = mContext?.getSharedPreferences("apm_sg", Context.MODE_PRIVATE)
            val updateDashboard = customDashboardApi?.getDashboard("update local")
            updateDashboard?.start()
            // A negative value keeps the old type, but both timestamps are still refreshed, so no
            // new request is made until the interval passes again.
            if (response.data.value >= 0) {
                deviceType = response.data.value
            }
            localUpdateTime = System.currentTimeMillis()
            serverUpdateTime = response.data.updateTime
            // apply writes asynchronously. With a null context nothing is persisted, even though
            // the in-memory fields are already updated.
            sp?.edit()
                ?.putInt(SP_KEY_DEVICE_TYPE, deviceType)
                ?.putLong(SP_KEY_DEVICE_TYPE_SERVER_UPDATE_TIME, response.data.updateTime)
                ?.putLong(SP_KEY_DEVICE_TYPE_UPDATE_TIME, localUpdateTime)
                ?.apply()
            LLog.v("DEVICE_LABEL_DeviceTypeUtils", "update data: $deviceType, $localUpdateTime, $serverUpdateTime")
            updateDashboard?.addEvent("update data: $deviceType, $localUpdateTime, $serverUpdateTime")
            updateDashboard?.setAttribute("curDeviceType", deviceType.toString())
            finishEvents(updateDashboard)
            updateDashboard?.end()
            val toJson = GsonHelper.toJson(response)
            DeviceTypeTracker.reportResponse(LabelStatus.DEFAULT.value, toJson ?: "", "")
        } else {
            val failDashboard = customDashboardApi?.getDashboard("req fail")
            failDashboard?.start()
            // Messages containing this prefix are classed as PARSE_ERROR and all others as
            // SERVICE_ERROR. errMsg is passed as both the result text and the error text.
            val errorCode = if (errMsg.contains("report failed, msg:")) {
                LabelStatus.PARSE_ERROR
            } else {
                LabelStatus.SERVICE_ERROR
            }
            DeviceTypeTracker.reportResponse(errorCode.value, errMsg, errMsg)
            failDashboard?.setAttribute("errorCode", errorCode.value.toString())
            failDashboard?.setAttribute("errMsg", errMsg)
            failDashboard?.end()
        }
    }
}
