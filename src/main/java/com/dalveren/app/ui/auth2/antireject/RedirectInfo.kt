/*
 * Holds the text and target URL of an action button. isComplete is true only when both are
 * non-null and non-empty.
 */
package com.dalveren.app.ui.auth2.antireject

import com.google.gson.annotations.SerializedName

data class RedirectInfo(
    @SerializedName("text")
    val redirectContent: String? = null,
    @SerializedName("redirect_url")
    val redirectUrl: String? = null,
) {
    fun isComplete(): Boolean {
        return redirectContent.isNullOrEmpty().not() && redirectUrl.isNullOrEmpty().not()
    }
}
