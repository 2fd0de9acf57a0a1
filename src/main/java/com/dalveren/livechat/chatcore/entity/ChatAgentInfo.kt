package com.dalveren.livechat.chatcore.entity

import androidx.annotation.Keep
import com.dalveren.livechat.chatcommon.proto.BaseProto

@Keep
class ChatAgentInfo(agent_name: String,
                    priority: Int,
                    level: Int) : BaseProto() {

}
