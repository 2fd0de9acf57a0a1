package com.dalveren.leego.adapter.navigateMode

/**
 * One route pattern that a bundle version serves; currentUsed marks the patterns of the version
 * that is open or preloaded.
 */
class DRENavigatePatternMode(
    val pattern: String,
    val versionCode: Int,
    var currentUsed: Boolean = false,
) {
    override fun toString(): String =
        "DRENavigatePatternMode(pattern=$pattern, versionCode=$versionCode, currentUsed=$currentUsed)"
}
