/*
 * Holds a single command string, read from JSON key command, as a JsonModel.
 */
package com.dalveren.web.sdk.bridge.protocol.nfc

import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.JsonModel

data class NfcExcutionParams(
    @SerializedName("command") val command: String
    ) : JsonModel()
