package com.dalveren.core.imageloader.glide.modelloader

import com.bumptech.glide.Priority
import com.dalveren.core.imageloader.DataSource
import java.nio.ByteBuffer

/**
 * Cleanup and cancel are passed straight to the wrapped loader, so its own lifecycle rules apply
 * here.
 */
class ByteBufferFetcher(val modelLoaderWrapper: ModelWrapper, width: Int, height: Int) :
    com.dalveren.core.imageloader.DataFetcher<ByteBuffer> {
    override fun cleanup() {
        modelLoaderWrapper.modelLoader.cleanup()
    }

    override fun getDataSource(): com.dalveren.core.imageloader.DataSource {
        // Each source maps to the constant of the same name; this `when` has no else branch, so a
        // new DataSource constant must be added here or this stops compiling.
        return when (modelLoaderWrapper.modelLoader.dataSource) {
            DataSource.DATA_DISK_CACHE -> com.dalveren.core.imageloader.DataSource.DATA_DISK_CACHE
            DataSource.REMOTE -> com.dalveren.core.imageloader.DataSource.REMOTE
            DataSource.LOCAL -> com.dalveren.core.imageloader.DataSource.LOCAL
            DataSource.MEMORY_CACHE -> com.dalveren.core.imageloader.DataSource.MEMORY_CACHE
            DataSource.RESOURCE_DISK_CACHE -> com.dalveren.core.imageloader.DataSource.RESOURCE_DISK_CACHE
        }
    }

    override fun loadData(
        priority: Priority,
        callback: com.dalveren.core.imageloader.DataFetcher.DataCallback<in ByteBuffer>
    ) {
        try {
            // The byte array is wrapped without copying; any exception from fetching or wrapping
            // goes to onLoadFailed instead of leaving this method.
            callback.onDataReady(ByteBuffer.wrap(modelLoaderWrapper.modelLoader.fetchBytes(modelLoaderWrapper.model)))
        } catch (e: Exception) {
            callback.onLoadFailed(e)
        }
    }

    override fun cancel() {
        modelLoaderWrapper.modelLoader.cancel()
    }

    override fun getDataClass(): Class<ByteBuffer> {
        return ByteBuffer::class.java
    }
}
