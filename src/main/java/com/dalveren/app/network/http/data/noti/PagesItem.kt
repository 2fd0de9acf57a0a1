/*
 * Gson-mapped page with a name, its SectionsItem list and an integer main_toggle; every field is
 * nullable.
 */
package com.dalveren.app.network.http.data.noti

import com.google.gson.annotations.SerializedName

data class PagesItem(

    @SerializedName("page_name")
    val pageName: String? = null,

    @SerializedName("sections")
    val sections: List<SectionsItem>? = null,

    @SerializedName("main_toggle")
    val mainToggle: Int? = null
)
