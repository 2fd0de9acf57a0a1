/*
 * Gson request body carrying a screen name under the JSON key "name".
 */
package com.dalveren.addon.firebasetracker.proto

import com.google.gson.annotations.SerializedName

data class FirebaseSetScreenNameRequest(
    @SerializedName("name")
    val name: String?
)
