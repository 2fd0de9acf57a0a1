/*
 * Gson shape of the JS crash payload; its one own field holds the raw data string.
 */
package com.dalveren.luban.module.rncrash2.business.bridge.json

import com.google.gson.annotations.SerializedName
import com.dalveren.luban.module.react.ReactMonitorBase

data class RNCrashFeaturesModel(
    @SerializedName(value = "data")
    val data: String?,
) : ReactMonitorBase()
