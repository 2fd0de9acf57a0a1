/*
 * Holds an agent's name, priority and level as a BaseProto payload; @Keep retains the class.
 */
package com.dalveren.livechat.chatcore.entity

import androidx.annotation.Keep
import com.dalveren.livechat.chatcommon.proto.BaseProto

@Keep
class ChatAgentInfo(val agent_name: String,
                    val priority: Int,
                    val level: Int) : BaseProto() {

}
