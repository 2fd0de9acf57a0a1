package com.dalveren.core.imageloader.glide.util

import android.content.Context
import android.os.FileObserver
import java.io.File
import java.security.MessageDigest
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.Executors

class DiskCacheObserver(appContext: Context, diskCacheName: String) {
    val cacheDir: File = File(appContext.cacheDir, diskCacheName)
    /**
     * Synchronized because the startup executor, the observer thread and readers all touch it.
     */
    val cachedNames: MutableSet<String> = Collections.synchronizedSet(HashSet<String>())

    // Cache entries are tracked by the first 8 characters of their file name
    fun truncate(fileName: String): String {
        // Names shorter than 8 characters are kept whole; "abcdefghij" becomes "abcdefgh".
        return fileName.substring(0, minOf(8, fileName.length))
    }

    /**
     * True when the disk cache holds the data fetched from url. Glide names a data cache file
     * after the SHA-256 of its key, which for a url with no signature is the url's own bytes, so
     * the first 8 hex digits of that hash are looked up.
     */
    fun isCached(url: String): Boolean {
        if (url.isEmpty()) return false
        val digest = MessageDigest.getInstance("SHA-256").digest(url.toByteArray(Charsets.UTF_8))
        val hex = digest.joinToString("") { "%02x".format(it) }
        return cachedNames.contains(truncate(hex))
    }

    val observer: FileObserver = object : FileObserver(
        cacheDir.absolutePath,
        FileObserver.MOVED_FROM or FileObserver.MOVED_TO or FileObserver.CREATE or
            FileObserver.DELETE or FileObserver.DELETE_SELF or FileObserver.MOVE_SELF
    ) {
        override fun onEvent(event: Int, path: String?) {
            if (path == null) {
                return
            }
            val fileName = truncate(File(path).name)
            when (event) {
                MOVED_TO, CREATE -> cachedNames.add(fileName)
                DELETE, MOVED_FROM -> cachedNames.remove(fileName)
                // The watched directory itself went away, so no tracked entry is valid any more.
                DELETE_SELF, MOVE_SELF -> cachedNames.clear()
            }
        }
    }

    init {
        val e = Executors.newSingleThreadExecutor()
        // Filled on a background thread, so cachedNames may be empty until the listing finishes.
        // list() returns null for a missing directory, which adds nothing.
        e.submit(Runnable {
            cacheDir.list()?.forEach { cachedNames.add(truncate(it)) }
            observer.startWatching()
        })
        e.shutdown()
    }
}
