/*
 * Gson-mapped feature entry: feature_key to key, feature_value to nullable value.
 */
package com.dalveren.abt.model

import com.google.gson.annotations.SerializedName

data class AbtV2FeatureItem(
        @SerializedName("feature_key")
        val key: String,
        @SerializedName("feature_value")
        val value: String?
)
