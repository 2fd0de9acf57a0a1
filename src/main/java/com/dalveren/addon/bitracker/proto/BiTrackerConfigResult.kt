package com.dalveren.addon.bitracker.proto

/**
 * Outcome of a config fetch: Success with what the tracker returned, or Failed when the request
 * could not be read.
 */
sealed class BiTrackerConfigResult {
    data class Success(val result: Any?) : BiTrackerConfigResult()

    class Failed : BiTrackerConfigResult()
}
