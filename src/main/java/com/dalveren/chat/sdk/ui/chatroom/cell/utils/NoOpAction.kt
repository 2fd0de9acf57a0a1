/*
 * Shared callback that does nothing when invoked.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.utils

object NoOpAction : () -> Unit {
    override fun invoke() {
        //no-op
    }
}
