package com.dalveren.addon.datastore.impl

import java.io.File
import java.io.IOException
import java.net.URLEncoder

/**
 * Values kept on disk, one file a key in [dir] (the key, URL-encoded, is the file's name).
 */
class FileCache @Throws(IOException::class) constructor(val dir: File) {

    init {
        if (!dir.isDirectory && !dir.mkdirs()) {
            throw IOException("cannot create cache folder $dir")
        }
    }

    private fun fileOf(key: String) = File(dir, URLEncoder.encode(key, "UTF-8"))

    @Synchronized
    fun put(key: String, value: String) {
        fileOf(key).writeText(value)
    }

    /** The value kept under key, or null. */
    @Synchronized
    fun get(key: String): String? {
        val file = fileOf(key)
        return if (file.isFile) file.readText() else null
    }

    @Synchronized
    fun remove(key: String) {
        fileOf(key).delete()
    }

    @Synchronized
    fun clear() {
        dir.listFiles()?.forEach { it.delete() }
    }
}
