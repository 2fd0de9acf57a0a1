package com.dalveren.app.ui.chat.model

/**
 * The node whose icon is tinted (nid, the node id inside the card) and the colour string applied
 * to it. Decoded from the DRE bubble front colour event.
 */
data class FrontColorData(
    val nid: String?,
    val color: String?
)
