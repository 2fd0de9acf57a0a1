/*
 * Holder for process importance details with Gson key names, where -1 and "" mean unset. my_pid
 * defaults to Process.myPid(), which is evaluated each time an instance is built.
 */
package com.dalveren.luban.module.launch2.data

import android.os.Process
import com.google.gson.annotations.SerializedName

data class AppProcessInfo(

    @SerializedName("importance")
    var importance: Int = -1,

    @SerializedName("importance_reason_code")
    var importanceReasonCode: Int = -1,

    @SerializedName("importance_reason_pid")
    var importanceReasonPid: Int = -1,

    @SerializedName("importance_reason_component")
    var importanceReasonComponent: String = "",

    @SerializedName("pid")
    var pid: Int = -1,

    @SerializedName("my_pid")
    var my_pid: Int = Process.myPid()
)
