/*
 * Gson model of payment references: two reference strings and a biller id, all empty when absent.
 */
package com.dalveren.app.csb.network

import com.google.gson.annotations.SerializedName

data class CsBPromptPayInfo(
    @SerializedName("reference1")
    val reference1: String = "",
    @SerializedName("reference2")
    val reference2: String = "",
    @SerializedName("biller_id")
    val billerId: String = ""
)
