/*
 * Other call party; omitted values default to zero ids and empty strings.
 */
package com.dalveren.plugins.callinterface.sdk.data

data class CallOppositeUserData(
    val userID: Long = 0L,
    val username: String = "",
    val userAvatarID: String = "",
    val userBizID: Int = 0
)
