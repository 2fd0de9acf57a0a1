package com.dalveren.react.sdk.bridge.protocol

/**
 * A popup as JS asks for it: title, text, the two button labels, and whether a tap outside or
 * back cancels it.
 */
data class PopupData(
    val title: String?,
    val content: String?,
    val okText: String?,
    val cancelText: String?,
    val autoDismiss: Boolean) {

    fun isAutoDismiss(): Boolean {
        return autoDismiss
    }
}
