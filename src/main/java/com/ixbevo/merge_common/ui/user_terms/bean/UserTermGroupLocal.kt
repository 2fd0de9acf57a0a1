/*
 * Gson-mapped description of one user-terms group: its id, latest version, language, display texts
 * and checkbox behaviour. Every constructor parameter has a default, so Kotlin generates a
 * no-argument constructor, and the defaults then hold for keys missing from the JSON.
 */
package com.ixbevo.merge_common.ui.user_terms.bean

import com.google.gson.annotations.SerializedName

/**
 * groupId is the only var, so it can be reassigned after parsing; terms is declared as List<Any>,
 * so its elements keep whatever untyped form Gson gives them.
 */
data class UserTermGroupLocal(
        @SerializedName("group_id")
        var groupId: Int = 0,
        @SerializedName("latest_version")
        val latestVersion: Long = 0L,
        @SerializedName("terms")
        val terms: List<Any>? = null,
        @SerializedName("language")
        val language: String? = null,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("summary")
        val summary: String? = null,
        @SerializedName("checkbox_text")
        val checkboxText: String? = null,
        @SerializedName("checkbox_text_links")
        val checkboxTextLinks: List<String>? = null,
        @SerializedName("show_checkbox")
        val showCheckbox: Boolean = false,
        @SerializedName("default_checked")
        val defaultChecked: Boolean = false,
        @SerializedName("required")
        val required: Boolean = false,
)
