package com.dalveren.sz.bizcommon.utils.imageloader

/**
 * Receives the bytes read so far of a download, keyed by its URL.
 */
interface ProgressListener2 {
    fun dispatchProgress(bytesRead: Long, contentLength: Long, key: String)
}
