/*
 * Holds a Gson-mapped refresh notice: a page id and a private command code.
 */
package com.dalveren.app.dynamic.refresh

import com.google.gson.annotations.SerializedName

data class NotiDynamicUIRefreshData(
    @SerializedName("page_id")
    val pageId: String? = null,

    @SerializedName("cmd")
    private val cmd: Int? = null
)
