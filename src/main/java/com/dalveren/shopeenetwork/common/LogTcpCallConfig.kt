/*
 * Holds the settings for reporting TCP calls and for network diagnosis, which Gson reads from the
 * JSON keys named in each SerializedName annotation.
 */
package com.dalveren.shopeenetwork.common

import com.google.gson.annotations.SerializedName

data class LogTcpCallConfig(
        //上报白名单
        @SerializedName("cmdWhiteList")
        val cmdWhiteList: List<Int> = ArrayList(),
        //心跳上报次数限制
        @SerializedName("heartBeatLimit")
        val heartBeatLimit: Int = 10,
        //是否开启网络诊断
        @SerializedName("netDiagnosis")
        val netDiagnosis: Boolean = false,
        //网络诊断时间间隔（毫秒）
        @SerializedName("netDiagnosisInterval")
        val netDiagnosisInterval: Long = 10000
)
