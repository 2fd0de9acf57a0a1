/*
 * Holds one notification toggle read from JSON by Gson, with each property bound to its snake_case
 * key through SerializedName.
 */
package com.dalveren.app.network.http.data.noti

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so a key absent from the JSON leaves its property null.
 */
data class TogglesItem(
    @SerializedName("toggle_name")
    val toggleName: String? = null,
    @SerializedName("toggle_value")
    val toggleValue: Boolean? = null,
    @SerializedName("toggle_option_shift")
    val toggleOptionShift: Int? = null,
    @SerializedName("toggle_description")
    val toggleDescription: String? = null
)
