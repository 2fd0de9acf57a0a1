/*
 * Pairs optional display text with an optional image description.
 */
package com.dalveren.app.dre

data class QuoteMessage(
    val displayText: I18N?,
    val imageDesc: ImageDesc?,
)
