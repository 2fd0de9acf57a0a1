package com.dalveren.friends.bridge.bean

import androidx.annotation.Keep

/**
 * From the RN and web bridges: the users whose infos to refresh, or none for a full contact upload.
 */
@Keep
data class SyncContactRequest(
    val userIds: List<Long>?
)
