package com.dalveren.friends

/**
 * 开始更新通讯录时产生的事件
 */
data class UpdateContactsStartEvent(
    val requestId: String?,
    val subRequestIds: List<String>,
    val isForceUpdateRelation: Boolean = false
)
