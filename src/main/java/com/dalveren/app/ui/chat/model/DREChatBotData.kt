/*
 * Bundles event details, a raw JSON string, an integer event type and a ref.
 */
package com.dalveren.app.ui.chat.model

data class DREChatBotData(
    val eventData: EventData?,
    val dataJsonStr: String?,
    val eventType: Int?,
    val ref: String?
) {
    /**
     * Codes that eventType may carry; the nullable field itself does not restrict its value.
     */
    companion object {
        const val SEND_MESSAGE_TYPE: Int = 1
        const val BROWSER_IMAGE_TYPE: Int = 2
    }
}
