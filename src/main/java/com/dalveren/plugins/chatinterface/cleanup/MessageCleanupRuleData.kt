/*
 * Nullable message cleanup settings: an operation code, message type codes and a creation time.
 */
package com.dalveren.plugins.chatinterface.cleanup

data class MessageCleanupRuleData(
        val msgOpt: Int?,

        val msgTypeList: List<Int?>?,

        val createTime: Long?

)
