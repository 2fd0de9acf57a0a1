/*
 * Holds a user's profile fields: names, phone numbers, status and uid.
 */
package com.dalveren.contactmanager.bean

import androidx.annotation.Keep

@Keep
data class UserInfo(
    val avatar_url: String,
    val nick_name: String,
    val ori_phone: String,
    val phone: String,
    val status: Int,
    val uid: String,
    val username: String,
)
