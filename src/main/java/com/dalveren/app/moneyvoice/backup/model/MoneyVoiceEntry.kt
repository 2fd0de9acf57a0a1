package com.dalveren.app.moneyvoice.backup.model

/**
 * One clip of the backup money announcement: its name (for the log), the asset path pattern
 * (format) that value is put into, and the pause after the clip ends before the next one plays.
 */
data class MoneyVoiceEntry(
    val name: String,
    val format: String,
    val value: String,
    val delayMillis: Int,
)
