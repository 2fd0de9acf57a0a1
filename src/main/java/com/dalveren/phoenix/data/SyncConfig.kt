/*
 * Holds sync settings that Gson maps from JSON, with a default for every field. Intervals default
 * to products such as 12 * 3600 = 43200.
 */
package com.dalveren.phoenix.data

import com.google.gson.annotations.SerializedName

data class SyncConfig(
    // 同步间隔
    @SerializedName("syncFrequency")
    var syncFrequency: Long = 12 * 3600L,

    // 上游和下游延迟时间
    @SerializedName("delayTime")
    var delayTime: Long = 5 * 3600L,

    // 采样率
    @SerializedName("sample_rate")
    var sampleRate: Int = 8,

    @SerializedName("workFrequency")
    // worker 执行周期
    var workFrequency: Long = 24 * 3600L,

    @SerializedName("checkSystemJobDevicesModel")
    var checkSystemJobDevicesModel: MutableList<String> = mutableListOf(),

    @SerializedName("checkSyncAccountDevicesModel")
    var checkSyncAccountDevicesModel: MutableList<String> = mutableListOf(),
) {
    override fun toString(): String {
        // Prints only two fields, e.g. " syncFrequency = 43200 delayTime = 18000".
        return " syncFrequency = ${syncFrequency}" +
                " delayTime = ${delayTime}"
    }
}
