/*
 * Pay-in-advance button state: visibility plus a nullable price and link.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel

data class PayInAdvanceStatus(
    val isVisible: Boolean,
    val payInAdvancePrice: String?,
    val payInAdvanceAppRl: String?
) {
    /**
     * Printed under a button model name rather than this class name.
     */
    override fun toString(): String =
        "SpxPayInAdvanceButtonViewModel(isVisible=$isVisible, payInAdvancePrice=$payInAdvancePrice, " +
            "payInAdvanceAppRl=$payInAdvanceAppRl)"
}
