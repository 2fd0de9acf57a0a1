package com.dalveren.contactmanager.bean

import androidx.annotation.Keep

/**
 * One batch of device phone numbers whose account details are asked of the server.
 */
@Keep
data class GetUserInfoByPhonesRequest(
    val phones: List<String>,
)
