/*
 * Request JSON for connectToNfcTag, holding an optional attempt timeout that is null when the page
 * sends none.
 */
package com.dalveren.android.nfc

import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.JsonModel

data class NfcConnectToTagBridgeRequest(
    @SerializedName("connectionAttemptTimeoutDuration")
    val connectionAttemptTimeoutDuration: Long? = null
) : JsonModel()
