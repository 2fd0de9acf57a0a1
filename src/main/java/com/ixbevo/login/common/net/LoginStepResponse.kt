/*
 * Reads one login-step reply: a next_step code, the button Actions, optional DisplayUserInfo, a
 * page type and title, and a flag for showing a selection page. Equality, hash and text form cover
 * all six fields.
 */
package com.ixbevo.login.common.net

import com.google.gson.annotations.SerializedName

internal class LoginStepResponse {
    @SerializedName("actions")
    lateinit var actions: Actions
    @SerializedName("next_step")
    var nextStep: Int = 0
    /**
     * This is the only nullable field; hashCode still calls hashCode on it, and Kotlin's nullable
     * extension returns 0 for null.
     */
    @SerializedName("display_user_info")
    var displayUserInfo: DisplayUserInfo? = null
    @SerializedName("display_page_type")
    var displayPageType: Int = 0
    /**
     * The Boolean type comes from the false initializer, so the flag stays false when the JSON
     * lacks the key.
     */
    @SerializedName("display_selection_page")
    var displaySelectionPage = false
    /**
     * This field and actions must both arrive in the JSON, since reading an unset lateinit in
     * hashCode, toString or equals throws.
     */
    @SerializedName("display_page_title")
    lateinit var displayPageTitle: String

    override fun hashCode(): Int {
        var result = displayUserInfo.hashCode()
        result = 31 * result + nextStep
        result = 31 * result + (if (displaySelectionPage) 1 else 0)
        result = 31 * result + displayPageType
        result = 31 * result + displayPageTitle.hashCode()
        result = 31 * result + actions.hashCode()
        return result
    }

    override fun toString(): String {
        return "Response(displayUserInfo=$displayUserInfo, nextStep=$nextStep, displaySelectionPage=$displaySelectionPage, displayPageType=$displayPageType, displayPageTitle=$displayPageTitle, actions=$actions)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginStepResponse) return false

        if (displayUserInfo != other.displayUserInfo) return false
        if (nextStep != other.nextStep) return false
        if (displaySelectionPage != other.displaySelectionPage) return false
        if (displayPageType != other.displayPageType) return false
        if (displayPageTitle != other.displayPageTitle) return false
        if (actions != other.actions) return false

        return true
    }
}
