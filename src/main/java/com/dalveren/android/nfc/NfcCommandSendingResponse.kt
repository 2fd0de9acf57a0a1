/*
 * JSON model pairing a tag id with the command sent and its response.
 */
package com.dalveren.android.nfc

import androidx.annotation.Keep
import com.dalveren.navigator.JsonModel

@Keep
internal data class NfcCommandSendingResponse(
    val tagId: String,
    val command: String,
    val response: String
) : JsonModel()
