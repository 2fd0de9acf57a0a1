/*
 * Gson-mapped request carrying a page_id and a hash_string, both with defaults.
 */
package com.dalveren.app.spp.bottomtab.model

import com.google.gson.annotations.SerializedName

data class GetNaviBarEntryListRequest(
        @SerializedName("page_id")
        val page_id: Int = 0,
        @SerializedName("hash_string")
        val hash_string: String = ""
)
