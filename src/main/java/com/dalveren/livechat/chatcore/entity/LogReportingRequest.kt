package com.dalveren.livechat.chatcore.entity

import androidx.annotation.Keep
import com.dalveren.livechat.chatcommon.proto.BaseProto

/**
 * One line of the batched log report: its level (upper case) and the prefixed message.
 */
@Keep
data class LogReportingRequest(val level: String, val message: String) : BaseProto()
