/*
 * Describes a sharing panel request read through Gson: a title, a subtitle, an auto-dismiss flag
 * and separate top and bottom lists of sharing app IDs, every field optional and null when
 * missing.
 */
package com.dalveren.addon.share.proto

import com.google.gson.annotations.SerializedName

data class ShowSharingPanelMessage(
    @SerializedName("title")
    private val title: String? = null,
    @SerializedName(value = "subTitle", alternate = ["subtitle"])
    private val subTitle: String? = null,
    @SerializedName("autoDismissForUnavailablePlatform")
    private val autoDismissForUnavailablePlatform: Boolean? = null,
    @SerializedName("sharingAppIDsTop")
    private val sharingAppIDsTop: List<String>? = null,
    @SerializedName("sharingAppIDsBottom")
    private val sharingAppIDsBottom: List<String>? = null) {
    /**
     * All fields are private; these getters return them as stored.
     */
    fun getTitle(): String? {
        return title
    }

    fun getSubTitle(): String? {
        return subTitle
    }

    fun getAutoDismissForUnavailablePlatform(): Boolean? {
        return autoDismissForUnavailablePlatform
    }

    fun getSharingAppIDsTop(): List<String>? {
        return sharingAppIDsTop
    }

    fun getSharingAppIDsBottom(): List<String>? {
        return sharingAppIDsBottom
    }
}
