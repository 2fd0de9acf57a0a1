/*
 * Lists the top-level entries of the app's cache directory and of that directory's parent as
 * FileSnapshot lists, each built lazily and empty if the Context is gone.
 */
package com.dalveren.libdeviceinfo.app

import android.content.Context
import com.dalveren.libdeviceinfo.extensions.computeSize
import java.io.File
import java.lang.ref.WeakReference

class AppStorageInfo internal constructor(val contextRef: WeakReference<Context?>) {
    /**
     * Reading files.value here builds the parent-directory snapshot on first use; the result is
     * the plain sum of each entry's sizeInKB.
     */
    fun totalSize(): Long {
        var size = 0L
        for (file in files.value) {
            size += file.sizeInKB
        }
        return size
    }

    val cacheFiles = lazy {
        // A lazy value keeps its first result, so if the Context is gone on first access the empty
        // list stays for good.
        val context = contextRef.get() ?: return@lazy emptyList<FileSnapshot>()
        val cacheDir = context.cacheDir
        snapshotDirectory(cacheDir)
    }
    val files = lazy {
        val context = contextRef.get() ?: return@lazy emptyList<FileSnapshot>()
        val dataDir = File(context.cacheDir.parent)
        snapshotDirectory(dataDir)
    }

    companion object {
        fun snapshotDirectory(directory: File): List<FileSnapshot> {
            // A regular file gives an empty list, and so does a null from listFiles for a
            // directory that cannot be read.
            return if (directory.isFile) {
                emptyList()
            } else {
                arrayListOf<FileSnapshot>().also { acc ->
                    directory.listFiles()?.forEach { file ->
                        acc.add(
                            FileSnapshot(
                                computeSize(file),
                                file.name,
                                file.path,
                                file.isDirectory
                            )
                        )
                    }
                }
            }
        }
    }
}
