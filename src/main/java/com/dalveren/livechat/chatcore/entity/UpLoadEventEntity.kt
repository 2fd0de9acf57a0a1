package com.dalveren.livechat.chatcore.entity

import androidx.annotation.Keep
import com.dalveren.livechat.chatcommon.proto.BaseProto

/**
 * One page's entry of the tracking config: where an event is reported from. A page with no entry
 * reports empty fields.
 */
@Keep
data class UpLoadEventEntity(
    val operation: String = "",
    val page_type: String = "",
    val page_section: String = "",
    val target_type: String = "",
) : BaseProto()
