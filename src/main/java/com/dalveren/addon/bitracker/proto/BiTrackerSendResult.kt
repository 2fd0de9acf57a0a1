package com.dalveren.addon.bitracker.proto

/**
 * Outcome of sending an event: Idle when it was sent or skipped by sampling, Failed with a code
 * and message otherwise.
 */
sealed class BiTrackerSendResult {
    object Idle : BiTrackerSendResult()

    data class Failed(val errorMessage: String, val code: Int = 1) : BiTrackerSendResult()
}
