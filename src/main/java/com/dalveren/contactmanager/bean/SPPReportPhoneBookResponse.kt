/*
 * Reply to a phone-book report: code, message and nullable data.
 */
package com.dalveren.contactmanager.bean

import androidx.annotation.Keep

@Keep
data class SPPReportPhoneBookResponse(
    val code: Int,
    val data: ResponseData?,
    val msg: String
)
