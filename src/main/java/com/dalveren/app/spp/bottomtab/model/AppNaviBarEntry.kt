/*
 * Gson-mapped entry of a navigation bar: titles per key, selected and unselected icons, and where
 * a tap redirects.
 */
package com.dalveren.app.spp.bottomtab.model

import com.google.gson.annotations.SerializedName

data class AppNaviBarEntry(
        @SerializedName("entry_key")
        val entryKey: String = "",
        @SerializedName("title_map")
        val titleMap: Map<String, String> = emptyMap(),
        @SerializedName("selected_icon")
        val selectedIcon: String = "",
        @SerializedName("unselected_icon")
        val unselectedIcon: String = "",
        @SerializedName("redirect_url")
        val redirectUrl: String = "",
        @SerializedName("redirect_type")
        val redirectType: Int = 0,
        @SerializedName("unique_key")
        val uniqueKey: String = "",
        @SerializedName("accessible")
        val accessible: Boolean? = null
)
