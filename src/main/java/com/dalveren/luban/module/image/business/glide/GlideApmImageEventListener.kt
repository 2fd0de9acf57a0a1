/*
 * Updates the per-url image load records kept by ApmImageEventListener with what Glide reports:
 * the data source, decode errors, image size and type, and memory footprint. Each method looks the
 * record up by url with getImageInfo and only logs a verbose message when none is found. The value
 * -1.0 is written into time fields to mark a phase that did not happen for this load.
 */
package com.dalveren.luban.module.image.business.glide

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.DisplayMetrics
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.module.image.business.ApmImageEventListener

object GlideApmImageEventListener : ApmImageEventListener() {

    private const val TAG = "GlideApmImageEventListe"

    /**
     * Marks which layer served the image and sets the timings of phases that did not run to -1.0.
     * For example, a RESOURCE_DISK_CACHE result sets hitDiskCache and clears the memory and
     * download times, but keeps the disk and decode times. A source outside the three branches,
     * such as LOCAL, changes only what the failure checks at the end touch.
     */
    fun formatData(url: String, source: DataSource) {
        val current = getImageInfo(url) ?: run {
            LLog.verbose(TAG, "formatData, no find match imageInfo")
            return
        }
        if (source == DataSource.REMOTE) {
            // 远端info 补偿
            current.hitMemoryCache = false
            current.hitDiskCache = false
            current.memoryLoadStartTime = -1.0
            current.memoryLoadEndTime = -1.0
        }
        if (source == DataSource.DATA_DISK_CACHE || source == DataSource.RESOURCE_DISK_CACHE) {
            //磁盘命中 需要把部分之前的无效时间值置为-1
            current.hitDiskCache = true
            current.hitMemoryCache = false
            current.memoryLoadStartTime = -1.0
            current.memoryLoadEndTime = -1.0
            current.downloadStartTime = -1.0
            current.downloadEndTime = -1.0
            current.downloadTime = -1.0
        }
        if (source == DataSource.MEMORY_CACHE) {
            // 内存命中 需要把磁盘、下载和解码的值置为无效
            current.also {
                it.hitMemoryCache = true
                it.hitDiskCache = false
                it.diskLoadStartTime = -1.0
                it.diskLoadEndTime = -1.0
                it.diskLoadDuration = -1.0
                it.downloadStartTime = -1.0
                it.downloadEndTime = -1.0
                it.downloadTime = -1.0
                it.downloadFinished = false
                it.decodeStartTime = -1.0
                it.decodeEndTime = -1.0
                it.decodeTime = -1.0
                it.decodeFinished = false
            }
        }
        // These checks run after the source branches for every source, so a failed decode or
        // download keeps its fail flag but reports -1.0 as its duration.
        if (current.decodeFail) current.decodeTime = -1.0
        if (current.downloadFail) current.downloadTime = -1.0
    }

    fun saveDecodeError(url: String, t: Throwable) {
        getImageInfo(url)?.also {
            it.decodeFail = true
            // For a throwable with a null message, toString() stores the text "null" rather than
            // an empty value.
            it.decodeError = t.message.toString()
        } ?: run {
            LLog.verbose(TAG, "saveDecodeError, no find match imageInfo")
            null
        }
    }

    fun saveImageInfo(width: Int, height: Int, url: String, type: String) {
        getImageInfo(url)?.also {
            it.imageWidth = width.toDouble()
            it.imageHeight = height.toDouble()
            it.imageType = type
        } ?: run {
            LLog.verbose(TAG, "saveImageInfo, no find match imageInfo")
            null
        }
    }

    /**
     * The resource arrives untyped and is cast to Glide's Resource inside runCatching, so a value
     * of another type or a failing get() leaves the record unchanged instead of throwing. A Bitmap
     * records scale and byteCount, a GifDrawable its size, and a BitmapDrawable its bitmap's
     * byteCount. Any other content sets nothing.
     */
    fun saveMemoryInfo(byte: Any?, url: String) {
        getImageInfo(url)?.also {
            kotlin.runCatching {
                val byte = byte as Resource<*>
                val data = byte.get()
                if (data is Bitmap) {
                    it.imageScale = data?.imageScale ?: 0.0
                    it.memoryUsage = data.byteCount
                } else if (data is GifDrawable) {
                    it.memoryUsage = data.size
                } else if (data is BitmapDrawable) {
                    it.memoryUsage = data.bitmap.byteCount
                }
            }
        } ?: run {
            LLog.verbose(TAG, "saveMemoryInfo, no find match imageInfo")
            null
        }
    }
}

/**
 * The scale the bitmap was decoded at: its density against the default density (1.0 for an
 * mdpi bitmap, 3.0 for an xxhdpi one).
 */
private val Bitmap.imageScale: Double
    get() = density.toDouble() / DisplayMetrics.DENSITY_DEFAULT
