/*
 * Converts a web request into the reader's card request in the same field order, sending a missing
 * reffNumber as an empty string.
 */
package com.dalveren.android.nfc.brizzi

import com.dalveren.nfc.brizzi.BrizziCardRequest

fun BrizziRequest.toCardRequest(): BrizziCardRequest {
    return BrizziCardRequest(
        this.token,
        this.consumerSecret,
        this.userName,
        this.command,
        this.reffNumber ?: ""
    )
}
