/*
 * Success data for connectToNfcTag: the detected tag's id and tech list, under the keys tagId and
 * techList.
 */
package com.dalveren.android.nfc

import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.JsonModel

data class NfcConnectToTagBridgeResponse(
    @SerializedName("tagId")
    private val tagId: String,
    @SerializedName("techList")
    private val techList: Array<String>
) : JsonModel()
