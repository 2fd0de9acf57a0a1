package com.dalveren.livechat.chatcore.entity

import androidx.annotation.Keep
import com.dalveren.livechat.chatcommon.proto.BaseProto

@Keep
data class SessionInfoEntity(val incomplete_chat: Boolean) : BaseProto() {
}
