/*
 * Holds four per-density byte limits, defaulting to 1, 3, 8 and 15 times 1048576.
 */
package com.dalveren.app.data.store.setting

data class RNImageDiskSizeLimitConfig(
    val mdpi: Long = 1048576L, // 1M
    val hdpi: Long = 1048576L * 3, // 3M
    val xhdpi: Long = 1048576L * 8, // 8M
    val xxhdpi: Long = 1048576L * 15 // 15M
) {
    companion object {
        @JvmField
        val DEFAULT = RNImageDiskSizeLimitConfig()
    }
}
