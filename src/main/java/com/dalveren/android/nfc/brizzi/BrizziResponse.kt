/*
 * Holds the card data sent back to the web side. Every field is nullable and defaults to null, so
 * a partial result still builds, and @Keep stops shrinking from renaming the fields.
 */
package com.dalveren.android.nfc.brizzi

import androidx.annotation.Keep
import com.dalveren.navigator.JsonModel
import com.dalveren.nfc.brizzi.BrizziHistory

@Keep
data class BrizziResponse(
    val cardNumber: String? = null,
    val perso: String? = null,
    val issuerCode: String? = null,
    val status: String? = null,
    val lastTrxDate: String? = null,
    val sumDebit: String? = null,
    val balance: String? = null,
    val pendingBalance: String? = null,
    val extra: Any? = null,
    val history: List<BrizziHistory>? = null
) : JsonModel()
