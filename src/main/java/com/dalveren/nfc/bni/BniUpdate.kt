/*
 * Records a balance change for a card number as nullable Int values, with a note.
 */
package com.dalveren.nfc.bni

import androidx.annotation.Keep

@Keep
data class BniUpdate(
  val cardNumber: String?,
  val prevBalance: Int?,
  val amount: Int?,
  val currentBalance: Int?,
  val note: String?
)
