/*
 * JSON request model holding one flag, shouldTurnOnNfc; @Keep keeps it through code shrinking.
 */
package com.dalveren.nfc.hce.bridge

import androidx.annotation.Keep
import com.dalveren.navigator.JsonModel

@Keep
data class HceDetectingRequest(val shouldTurnOnNfc: Boolean) : JsonModel()
