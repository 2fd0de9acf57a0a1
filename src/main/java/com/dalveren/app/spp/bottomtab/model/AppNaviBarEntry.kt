package com.dalveren.app.spp.bottomtab.model

import com.google.gson.annotations.SerializedName

/**
 * Gson model of one navigation bar entry. Absent keys keep these defaults, and accessible stays
 * null, so "not sent" can be told apart from false.
 */
data class AppNaviBarEntry(
        @SerializedName("entry_key")
        val entry_key: String = "",
        @SerializedName("title_map")
        val title_map: Map<String, String> = emptyMap(),
        @SerializedName("selected_icon")
        val selected_icon: String = "",
        @SerializedName("unselected_icon")
        val unselected_icon: String = "",
        @SerializedName("redirect_url")
        val redirect_url: String = "",
        @SerializedName("redirect_type")
        val redirect_type: Int = 0,
        @SerializedName("unique_key")
        val unique_key: String = "",
        @SerializedName("accessible")
        val accessible: Boolean? = null
)
