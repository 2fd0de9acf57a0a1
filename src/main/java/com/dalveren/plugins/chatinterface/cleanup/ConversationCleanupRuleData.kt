/*
 * Nullable conversation cleanup settings: last message time, plus read-only and mute flags.
 */
package com.dalveren.plugins.chatinterface.cleanup

data class ConversationCleanupRuleData(
        val lastMsgTime: Long?,

        val readOnly: Boolean?,

        val mute: Boolean?
)
