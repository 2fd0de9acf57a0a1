package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel

data class PaymentStatusTagViewModel(
    val isPaid: Boolean?,
    val isVisible: Boolean
) {
    // String form and hash take isVisible first, unlike the constructor order.
    override fun toString(): String = "SpxPaymentStatusTagViewModel(isVisible=$isVisible, isPaid=$isPaid)"

    /**
     * Example: visible with isPaid null gives 31; visible and paid gives 1262.
     */
    override fun hashCode(): Int = (if (isVisible) 1 else 0) * 31 + (isPaid?.hashCode() ?: 0)
}
