/*
 * Pairs two Action buttons read from the deny_button and highlight_button keys; equality and
 * hashing use Action's own field-by-field versions, so two Actions match only when both buttons
 * match by type and title.
 */
package com.ixbevo.login.common.net

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Actions : Serializable {
    @SerializedName("deny_button")
    //否认按钮
    lateinit var denyButton: Action
    @SerializedName("highlight_button")
    //高亮按钮
    lateinit var highlightButton: Action

    override fun toString(): String {
        return "Actions(denyButton=$denyButton, highlightButton=$highlightButton)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Actions) return false

        if (denyButton != other.denyButton) return false
        if (highlightButton != other.highlightButton) return false

        return true
    }

    override fun hashCode(): Int {
        // Reading either button before Gson or a caller assigns it throws, since both fields are
        // lateinit.
        var result = denyButton.hashCode()
        result = 31 * result + highlightButton.hashCode()
        return result
    }
}
