package com.dalveren.addon.bitracker.proto

/**
 * Outcome of a tracker call: Idle when the data was handed to the tracker, Failed with a code
 * and message otherwise.
 */
sealed class BiTrackerStatusResult {
    object Idle : BiTrackerStatusResult()

    data class Failed(val errorMessage: String, val code: Int = 1) : BiTrackerStatusResult()
}
