package com.dalveren.abt.model

import com.google.gson.annotations.SerializedName

/**
 * One experiment a user is in: its name, the group drawn and that group's parameter. groupId and
 * hotUpdate are null when the server leaves them out.
 */
data class AbtV2ExperimentItem(
        @SerializedName("experiment_name")
        val name: String,
        @SerializedName("group_name")
        val groupName: String?,
        @SerializedName("parameter")
        val parameter: String,
        @SerializedName("group_id")
        val groupId: Long?,
        @SerializedName("hot_update")
        val hotUpdate: Int?
)
