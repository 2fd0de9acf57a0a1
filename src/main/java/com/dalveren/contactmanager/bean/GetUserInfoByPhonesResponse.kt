package com.dalveren.contactmanager.bean

import androidx.annotation.Keep

/**
 * The server's answer to [GetUserInfoByPhonesRequest]: the accounts found for the phones asked
 * about, and the batch size the server wants for the next requests. The snake_case property names
 * are the JSON keys.
 */
@Keep
data class GetUserInfoByPhonesResponse(
    val users: List<UserInfo> = emptyList(),
    val next_request_max_length: Int = 0,
)
