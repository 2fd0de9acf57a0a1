/*
 * Wraps a Context: commonInfo is built once from it, while collectInfo builds a new v1 DeviceInfo
 * from its application context on every call.
 */
package com.dalveren.libdeviceinfo

import android.content.Context
import com.dalveren.libdeviceinfo.common.v2.AppContextHolder

class DeviceInfo(
    context: Context
) {

    internal val applicationContext = context.applicationContext

    val commonInfo = AppContextHolder(context)

    fun collectInfo() = com.dalveren.libdeviceinfo.common.v1.DeviceInfo(applicationContext)
}
