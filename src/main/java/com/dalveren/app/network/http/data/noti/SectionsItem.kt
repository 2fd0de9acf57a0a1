/*
 * Gson-mapped section of a settings page: a name, an optional description and its TogglesItem
 * list, all nullable.
 */
package com.dalveren.app.network.http.data.noti

import com.google.gson.annotations.SerializedName

data class SectionsItem(

    @SerializedName("section_name")
    val sectionName: String? = null,

    @SerializedName("toggles")
    val toggles: List<TogglesItem>? = null,

    @SerializedName("section_description")
    val sectionDescription: String? = null
)
