package com.dalveren.sz.bizcommon.rn.vibration

import com.google.gson.annotations.SerializedName

/**
 * A vibration asked for by JavaScript: its type (VibrationHelperModule.TYPE_LIGHT is the only one
 * that vibrates).
 */
data class VibrationConfig(
    @SerializedName("type")
    val type: Int = 0
)
