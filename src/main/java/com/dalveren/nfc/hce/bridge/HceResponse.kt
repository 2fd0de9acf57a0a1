/*
 * JSON response model pairing a command with its response text; @Keep keeps it through shrinking.
 */
package com.dalveren.nfc.hce.bridge

import androidx.annotation.Keep
import com.dalveren.navigator.JsonModel

@Keep
data class HceResponse(val command: String, val response: String) : JsonModel()
