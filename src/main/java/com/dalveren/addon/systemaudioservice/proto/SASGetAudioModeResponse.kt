/*
 * Payload holding one audio mode integer, kept from code shrinking by @Keep.
 */
package com.dalveren.addon.systemaudioservice.proto

import androidx.annotation.Keep
import com.dalveren.addon.common.JsonModel

@Keep
data class SASGetAudioModeResponse(
    val audioMode: Int
) : JsonModel()
