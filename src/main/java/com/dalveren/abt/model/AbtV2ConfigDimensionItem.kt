package com.dalveren.abt.model

import com.google.gson.annotations.SerializedName

/**
 * The configs served for one identity dimension (deviceId, userId, shopId, customId or
 * deviceFingerprint): its experiments, features and tracking points, at a config version.
 */
data class AbtV2ConfigDimensionItem(
        @SerializedName("dimension_name")
        val dimensionName: String?,
        @SerializedName("dimension_value")
        val dimensionValue: String?,
        @SerializedName("version")
        val version: Long,
        @SerializedName("experiments")
        var experiments: List<AbtV2ExperimentItem>?,
        @SerializedName("features")
        var features: List<AbtV2FeatureItem>?,
        @SerializedName("point_infos")
        var pointInfos: List<AbtV2PointExpMapItem>?
)
