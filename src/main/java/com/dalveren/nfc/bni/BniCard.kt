/*
 * Holds one card reading as nullable strings, with a nullable list of nullable trips, kept by
 * @Keep through shrinking.
 */
package com.dalveren.nfc.bni

import androidx.annotation.Keep

@Keep
data class BniCard(
  val cardName: String?,
  val balance: String?,
  val serialNumber: String?,
  val purseExpiryDate: String?,
  val trips: List<BniCardTrip?>?
)
