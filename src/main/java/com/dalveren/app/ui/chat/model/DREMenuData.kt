/*
 * Carries nullable menu items with ref, type, receiver flag, margin, id and a string tracking map.
 */
package com.dalveren.app.ui.chat.model

data class DREMenuData(
    val menuItems: List<MenuItem>?,
    val ref: String?,
    val type: String?,
    val isReceiver: Boolean?,
    val margin: Int?,
    val uniqueId: Long?,
    val trackData: Map<String, String>?
)
