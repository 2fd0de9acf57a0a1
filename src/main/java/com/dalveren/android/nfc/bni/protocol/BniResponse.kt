/*
 * A JsonModel carrying a card and an update, both defaulting to null, so either can be omitted.
 */
package com.dalveren.android.nfc.bni.protocol

import com.dalveren.navigator.JsonModel

data class BniResponse(
        val card: BniCard? = null,
        val update: BniUpdate? = null
): JsonModel()
