/*
 * Holds a card's name, balance, serial, purse expiry and optional trip list, every field nullable.
 */
package com.dalveren.android.nfc.bni.protocol

data class BniCard(
        val cardName: String?,
        val balance: String?,
        val serialNumber: String?,
        val purseExpiryDate: String?,
        val trips: List<BniCardTrip>?
)
