/*
 * Gson-mapped payload of a batch size, which may be null, and an all-contacts-uploaded flag.
 */
package com.dalveren.app.ui.datapoint.sources

import com.google.gson.annotations.SerializedName

data class ContactDataPoint(
    @SerializedName("batchSize") val batchSize: Int?,
    @SerializedName("allContactUploaded") val allContactUploaded: Boolean
)
