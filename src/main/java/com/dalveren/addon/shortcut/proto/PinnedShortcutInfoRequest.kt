/*
 * Pinned-shortcut request that Gson fills from the listed JSON keys. Every field may be null here,
 * but createPinnedShortcut needs shortcutId and shortTitle.
 */
package com.dalveren.addon.shortcut.proto

import com.google.gson.annotations.SerializedName

data class PinnedShortcutInfoRequest(
        @SerializedName("shortcutId")
        var shortcutId: String? = null,
        @SerializedName("icon")
        var icon: String? = null,
        @SerializedName("shortTitle")
        var shortTitle: String? = null,
        @SerializedName("longTitle")
        var longTitle: String? = null,
        @SerializedName("apprl")
        var apprl: String? = null)
