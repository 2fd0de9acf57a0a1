/*
 * Pairs an optional card reading with an optional balance update, both defaulting to null.
 */
package com.dalveren.nfc.bni

import androidx.annotation.Keep
import com.dalveren.navigator.JsonModel

@Keep
data class BniCardResponse(
    val card: BniCard? = null,
    val update: BniUpdate? = null
) : JsonModel()
