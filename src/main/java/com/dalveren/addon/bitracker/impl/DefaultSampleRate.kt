package com.dalveren.addon.bitracker.impl

/**
 * A constant rate of 20 percent, the same default the web bridge applies.
 */
object DefaultSampleRate : () -> Int {

    override fun invoke() = 20
}
