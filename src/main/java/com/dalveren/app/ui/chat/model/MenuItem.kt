package com.dalveren.app.ui.chat.model

/**
 * One entry of a DRE chat card menu, decoded from the card's JSON: the action sent back to the
 * card when the entry is chosen, the icon url and the label (value.text).
 */
data class MenuItem(
    val action: String?,
    val imgUrl: String?,
    val value: Value?
) {
    /**
     * The entry's key in the popup menu: its action.
     */
    val key: String?
        get() = action

    data class Value(
        val text: String?
    )
}
