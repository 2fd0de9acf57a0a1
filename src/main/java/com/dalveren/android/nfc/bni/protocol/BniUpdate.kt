/*
 * Records a card number's previous balance, amount and current balance as Ints, plus a note.
 */
package com.dalveren.android.nfc.bni.protocol

data class BniUpdate(
    val cardNumber: String?,
    val prevBalance: Int?,
    val amount: Int?,
    val currentBalance: Int?,
    val note: String?
)
