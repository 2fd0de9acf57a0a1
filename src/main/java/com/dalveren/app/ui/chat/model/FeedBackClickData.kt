package com.dalveren.app.ui.chat.model

/**
 * The payload of a chat card's feedback click: ref is the card's message ref (the key of the
 * container's message map). Decoded from the DRE feedback click event.
 */
data class FeedBackClickData(
    val ref: String?
)
