/*
 * Gson-mapped pair of private strings, device_time and ext, each defaulting to empty.
 */
package com.dalveren.app.dynamic.core

import com.google.gson.annotations.SerializedName

data class AdditionalInfo(
    @SerializedName("device_time")
    private var deviceTime: String = "",
    @SerializedName("ext")
    private var ext: String = ""
)
