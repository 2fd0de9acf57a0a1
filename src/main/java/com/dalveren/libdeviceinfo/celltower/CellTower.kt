/*
 * Describes one observed cell tower's ids, country and network codes, signal strength, timing
 * advance and radio type, and serializes itself to JSON with Gson.
 */
package com.dalveren.libdeviceinfo.celltower

import androidx.annotation.Keep
import com.google.gson.Gson

/**
 * Keep stops code shrinking from removing or renaming the class and its fields, which Gson reads
 * by reflection to name the JSON keys.
 */
@Keep
data class CellTower constructor(
    /**
     * 基站id
     */
    val cellId: Long,
    /**
     * 位置区域码
     */
    val locationAreaCode: Int,
    /**
     * 国家代码，中国为 460
     */
    val mobileCountryCode: String,
    /**
     * 移动网络号码，中国移动为 00，中国联通为 01，中国电信为 03
     */
    val mobileNetworkCode: String,
    /**
     * 接收信号强度
     */
    val signalStrength: Int,
    /**
     * 定时提前值
     */
    val timingAdvance: Int,
    /**
     * 网络制式
     */
    val radioType: String = RADIO_TYPE_UNKNOWN
) {
    companion object {
        const val RADIO_TYPE_UNKNOWN: String = ""
        const val RADIO_TYPE_GSM: String = "gsm"
        const val RADIO_TYPE_CDMA: String = "cdma"
        const val RADIO_TYPE_WCDMA: String = "wcdma"
        const val RADIO_TYPE_TDSCDMA: String = "tdscdma"
        const val RADIO_TYPE_LTE: String = "lte"
        const val RADIO_TYPE_NR: String = "nr"
    }

    /**
     * Creates a new Gson on each call, with the property names as JSON keys.
     */
    fun toJSON(): String {
        return Gson().toJson(this)
    }
}
