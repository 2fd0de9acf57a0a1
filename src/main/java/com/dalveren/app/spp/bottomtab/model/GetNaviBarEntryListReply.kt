/*
 * Gson-mapped reply with the navigation bar entries and a hash_string; the list is a var, so it
 * can be replaced after parsing.
 */
package com.dalveren.app.spp.bottomtab.model

import com.google.gson.annotations.SerializedName

data class GetNaviBarEntryListReply(
        @SerializedName("navi_bar_entry_list")
        var navi_bar_Entry_list: List<AppNaviBarEntry> = listOf(),

        @SerializedName("hash_string")
        val hash_string: String = ""
)
