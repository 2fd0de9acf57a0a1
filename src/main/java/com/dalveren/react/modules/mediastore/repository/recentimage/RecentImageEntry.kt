/*
 * Holds the fields that parseCacheFile reads from one thumbnail file name.
 */
package com.dalveren.react.modules.mediastore.repository.recentimage

import java.io.File

class RecentImageEntry(
    val file: File,
    val imageId: Long,
    val width: Int,
    val height: Int,
    val quality: Int
)
