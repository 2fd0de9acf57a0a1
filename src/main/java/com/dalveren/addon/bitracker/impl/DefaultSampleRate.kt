package com.dalveren.addon.bitracker.impl

/**
 * A constant rate of 20 percent.
 */
object DefaultSampleRate : () -> Int {

    override fun invoke() = 20
}
