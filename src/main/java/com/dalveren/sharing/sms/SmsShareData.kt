package com.dalveren.sharing.sms

import androidx.annotation.Keep

/**
 * The text to put in a new SMS; the user picks the recipient.
 */
@Keep
data class SmsShareData(
    val text: String?,
)
