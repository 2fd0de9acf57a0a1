/*
 * One trip entry: a nullable timestamp, transaction names, a fare string and an integer mode.
 */
package com.dalveren.android.nfc.bni.protocol

data class BniCardTrip(
        val timestamp: Long?,
        val transactionName: String?,
        val transactionDetailName: String?,
        val fare: String?,
        val mode: Int?
)
