/*
 * Cache directory handle giving its path as text or File.
 */
package com.dalveren.luban.base.filecache.service

import java.io.File

interface FileCacheDir {

    fun getPath(): String

    fun toFile(): File
}
