/*
 * Carries a web card-read request, where only reffNumber may be null.
 */
package com.dalveren.android.nfc.brizzi

import androidx.annotation.Keep

@Keep
data class BrizziRequest(
    val token: String,
    val consumerSecret: String,
    val userName: String,
    val command: String,
    val reffNumber: String?
)
