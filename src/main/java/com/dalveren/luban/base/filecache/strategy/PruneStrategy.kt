/*
 * Prunes a cache directory in one lazy pass over walkSorted, chaining age, size and count filters
 * in that order. Any limit left at MAX_VALUE adds no filter. Rejected files are collected and
 * deleted afterwards. runCatching swallows errors from the scan and the deletes, and the optional
 * empty-directory sweep runs after it either way.
 */
package com.dalveren.luban.base.filecache.strategy

import com.dalveren.luban.base.filecache.extension.walkSorted
import java.io.File

class PruneStrategy(
    triggerType: CleanPolicy,
    private val maxAgeMillis: Long,
    private val maxCount: Int,
    private val maxSizeBytes: Long,
    private val deleteRecursively: Boolean,
    private val deleteRootDir: Boolean // 是否删除根目录
) : CacheStrategy(triggerType) {

    override fun prune(rootDir: String) {
        val maxAgeMillis = maxAgeMillis
        val maxCount = maxCount
        val maxSizeBytes = maxSizeBytes
        val deleteRecursively = deleteRecursively
        kotlin.runCatching {
            val toBeDeleted = mutableListOf<File>()
            val now = System.currentTimeMillis()
            var totalSize = 0L
            var sortedFiles: Sequence<File> = File(rootDir).walkSorted(deleteRecursively)
            if (maxAgeMillis < Long.MAX_VALUE) {
                sortedFiles = sortedFiles.filter {
                    // With a 259,200,000 ms limit, a file modified four days ago is collected here
                    // and never reaches the size or count checks.
                    if (now - it.lastModified() >= maxAgeMillis) {
                        toBeDeleted.add(it)
                        return@filter false
                    }
                    true
                }
            }
            if (maxSizeBytes < Long.MAX_VALUE) {
                sortedFiles = sortedFiles.filter {
                    val length = it.length()
                    // A rejection does not stop the scan: with a 10 MB limit and files of 6, 5 and
                    // 3 MB, it keeps 6, deletes 5 (11 > 10), then keeps 3 (total 9).
                    if (totalSize + length > maxSizeBytes) {
                        toBeDeleted.add(it)
                        return@filter false
                    }
                    totalSize += length
                    true
                }
            }
            if (maxCount < Int.MAX_VALUE) {
                sortedFiles = sortedFiles.withIndex().filter {
                    // Indices count only files that passed the earlier filters, so with maxCount
                    // 10 the first ten survivors in walk order stay.
                    if (it.index >= maxCount) {
                        toBeDeleted.add(it.value)
                        return@filter false
                    }
                    true
                }.map { it.value }
            }
            // the filters are lazy; counting runs them and fills toBeDeleted
            sortedFiles.count()
            if (deleteRecursively) {
                toBeDeleted.forEach { it.deleteRecursively() }
            } else {
                toBeDeleted.forEach { it.delete() }
            }
        }
        if (deleteRootDir) {
            // Children are visited before parents, and deleting a directory that still has entries
            // fails, so only directories left empty are removed, rootDir included.
            File(rootDir).walkBottomUp().filter { it.isDirectory }.forEach {
                it.delete()
            }
        }
    }

}
