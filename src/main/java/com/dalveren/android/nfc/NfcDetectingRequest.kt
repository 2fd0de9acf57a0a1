/*
 * JSON model for an NFC detection request; bridgeVersion is optional and defaults to null.
 */
package com.dalveren.android.nfc

import androidx.annotation.Keep
import com.dalveren.navigator.JsonModel

@Keep
data class NfcDetectingRequest(
    val shouldTurnOnNfc: Boolean,
    val bridgeVersion: String? = null
) : JsonModel()
