/*
 * Output model carrying one string, mapped by Gson to JSON field "value".
 */
package com.dalveren.addon.biometricauth.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class BiometricGetValueOutput(
    @SerializedName("value")
    val value: String
): JsonModel()
