package com.dalveren.react.modules.galleryview

/**
 * The largest size and the JPEG quality (1..100) that a picked image is resized to.
 */
data class OutputOption(
    private val width: Int,
    private val height: Int,
    private val quality: Int,
) {
    fun width(): Int = width

    fun height(): Int = height

    fun quality(): Int = quality

    companion object {
        const val DEFAULT_QUALITY = 80

        /** The same size with the default quality, for an option whose quality is out of range. */
        @JvmStatic
        fun withDefaultQuality(option: OutputOption): OutputOption =
            OutputOption(option.width, option.height, DEFAULT_QUALITY)
    }
}
