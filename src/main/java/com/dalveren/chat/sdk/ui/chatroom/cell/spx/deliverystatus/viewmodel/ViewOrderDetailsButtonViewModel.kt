/*
 * View-order-details button state: visibility and a nullable link.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel

data class ViewOrderDetailsButtonViewModel(
    val isVisible: Boolean,
    val viewOrderDetailsAppRl: String?
) {
    /**
     * Logged with an Spx prefix.
     */
    override fun toString(): String =
        "SpxViewOrderDetailsButtonViewModel(isVisible=$isVisible, viewOrderDetailsAppRl=$viewOrderDetailsAppRl)"
}
