/*
 * JSON model holding the single command string of an NFC send request.
 */
package com.dalveren.android.nfc

import androidx.annotation.Keep
import com.dalveren.navigator.JsonModel

@Keep
internal data class NfcCommandSendingRequest(
    val command: String
) : JsonModel()
