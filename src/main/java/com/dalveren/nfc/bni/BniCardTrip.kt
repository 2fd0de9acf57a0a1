/*
 * Describes one trip with a Long timestamp, two names, fare text and an Int mode.
 */
package com.dalveren.nfc.bni

import androidx.annotation.Keep

@Keep
data class BniCardTrip(
  val timestamp: Long?,
  val transactionName: String?,
  val transactionDetailName: String?,
  val fare: String?,
  val mode: Int?
)
