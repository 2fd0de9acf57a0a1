/*
 * Holds a single sample rate, defaulting to 5; DEFAULT is that instance.
 */
package com.dalveren.app.data.store.setting

data class ReactPreloadTrackingConfig(
    val sampleRate: Int = 5,
) {
    companion object {
        @JvmField
        val DEFAULT = ReactPreloadTrackingConfig()
    }
}
