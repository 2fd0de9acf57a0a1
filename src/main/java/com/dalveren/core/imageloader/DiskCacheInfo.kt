/*
 * Describes the image disk cache: an optional name and a size.
 */
package com.dalveren.core.imageloader

data class DiskCacheInfo(
    val diskCacheName: String? = null,
    val diskCacheSize: Long
)
