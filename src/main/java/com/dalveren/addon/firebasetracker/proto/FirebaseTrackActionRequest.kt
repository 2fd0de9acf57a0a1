/*
 * Gson request body for a tracked action: its name plus a values string.
 */
package com.dalveren.addon.firebasetracker.proto

import com.google.gson.annotations.SerializedName

data class FirebaseTrackActionRequest(
    @SerializedName("name")
    val name: String?,
    @SerializedName("values")
    val values: String?
)
