/*
 * Turns a walked file into a PreloadEntry keyed by its path relative to base. It throws
 * IllegalArgumentException when no relative path exists.
 */
package com.dalveren.app.offline.preload

import java.io.File

class RelativePathResolver(private val base: File) : (File) -> PagePreloader.PreloadEntry {
    override fun invoke(file: File): PagePreloader.PreloadEntry {
        val cacheRelativePath = file.relativeToOrNull(base)?.path ?: throw IllegalArgumentException("this and base files have different roots: $file and $base.")
        return PagePreloader.PreloadEntry(file = file, cacheRelativePath = cacheRelativePath)
    }
}
