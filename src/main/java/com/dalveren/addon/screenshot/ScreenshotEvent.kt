/*
 * Serializes as error and message; the defaults mean success: code 0, message Success.
 */
package com.dalveren.addon.screenshot

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class ScreenshotEvent(
    @SerializedName("error") val code: Int = 0,
    @SerializedName("message") val message: String = "Success"
) : JsonModel()
