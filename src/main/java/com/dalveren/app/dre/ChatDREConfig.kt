/*
 * Holds an optional chatMessage list of DREConfig entries; the list itself may be null.
 */
package com.dalveren.app.dre

data class ChatDREConfig(
        val chatMessage: List<DREConfig>?
)
