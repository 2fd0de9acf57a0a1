package com.dalveren.web.sdk.bridge.protocol.nfc

import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.JsonModel

/**
 * If Gson parses this and the key is absent, the flag stays false.
 */
data class NfcDetectingParams (
    // turn on nfc, when nfc function is turned off
    @SerializedName("shouldTurnOnNfc") val shouldTurnOnNfc: Boolean
) : JsonModel()
