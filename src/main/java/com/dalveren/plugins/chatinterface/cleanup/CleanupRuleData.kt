/*
 * Groups one business's nullable conversation and message cleanup rules with an optional version
 * number.
 */
package com.dalveren.plugins.chatinterface.cleanup

data class CleanupRuleData(
        val bizId: Int,

        val convCleanupRuleList: List<ConversationCleanupRuleData?>?,

        val msgCleanupRuleList: List<MessageCleanupRuleData?>?,

        val version: Long?

)
