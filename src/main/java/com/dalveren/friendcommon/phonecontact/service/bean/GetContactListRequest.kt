/*
 * Holds the filters of a contact list query, with nullable id, phone and relation lists and a
 * limit.
 */
package com.dalveren.friendcommon.phonecontact.service.bean

import androidx.annotation.Keep

@Keep
data class GetContactListRequest(
    val userIds: List<Long>?,
    val phoneNumbers: List<String>?,
    val hasUserId: Boolean, // 是否有附带user id
    val hasPhone: Boolean, // 是否带手机号
    val relations: List<Int>?, // 关系过滤器
    val frequent: Boolean, // 是否拉取常用联系人
    val limit: Int
)
