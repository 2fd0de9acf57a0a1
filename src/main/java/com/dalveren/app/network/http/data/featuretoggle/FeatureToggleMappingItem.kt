/*
 * Pairs a feature's name with its hashed name, read from the JSON fields name and hashed_name.
 */
package com.dalveren.app.network.http.data.featuretoggle

import com.google.gson.annotations.SerializedName

data class FeatureToggleMappingItem(
    @SerializedName("name")
    val name: String,
    @SerializedName("hashed_name")
    val hashed_name: String
)
