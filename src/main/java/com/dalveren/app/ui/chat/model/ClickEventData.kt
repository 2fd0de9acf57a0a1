/*
 * Pairs an action string with a ref, and either may be null.
 */
package com.dalveren.app.ui.chat.model

data class ClickEventData(
    val action: String?,
    val ref: String?
)
