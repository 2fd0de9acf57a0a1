/*
 * Carries a chat check result as a BaseProto payload: an existence flag, status, queue position
 * with its maximum, and agent name.
 */
package com.dalveren.livechat.chatcore.entity

import androidx.annotation.Keep
import com.dalveren.livechat.chatcommon.proto.BaseProto

@Keep
data class ChatCheckEntity(val is_exist: Int,
                           val status: Int,
                           val queue_position: String,
                           val agent_name: String,
                           val queue_position_max: Long) : BaseProto() {
}
