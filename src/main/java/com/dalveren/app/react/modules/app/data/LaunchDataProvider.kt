package com.dalveren.app.react.modules.app.data

import com.dalveren.addon.databridge.impl.DataReader
import com.dalveren.luban.common.model.common.CommonInfo
import com.google.gson.JsonObject

/**
 * Answers "launchData" with this launch's kind: "isFirstLaunch" (first launch of this version) and
 * "isFreshInstall" (first launch since install), as the launch monitor's common info records them.
 */
class LaunchDataProvider : DataReader {
    override fun get(methodName: String?): JsonObject {
        val info = CommonInfo()
        val result = JsonObject()
        result.addProperty("isFirstLaunch", info.isFirstLaunch)
        result.addProperty("isFreshInstall", info.isFreshInstallation)
        return result
    }

    override fun containsKey(methodName: String?): Boolean = "launchData" == methodName
}
