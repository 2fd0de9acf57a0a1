/*
 * Holds one nullable flag, so it has three states: true, false or null.
 */
package com.dalveren.app.ui.chat.model

data class DREUpdateReplyData(
    val enableReplyAction: Boolean?
)
