/*
 * Adapts the DataFetcher held in a ModelWrapper to Glide's fetcher contract. loadData asks that
 * fetcher for the model's bytes and hands them to Glide wrapped in a ByteBuffer. cleanup and
 * cancel are forwarded to the same fetcher, and its data source is translated to Glide's.
 */
package com.dalveren.core.imageloader.glide.modelloader

import com.bumptech.glide.Priority
import com.dalveren.core.imageloader.DataSource
import java.nio.ByteBuffer

class ByteBufferFetcher(val modelLoaderWrapper: ModelWrapper, width: Int, height: Int) :
    com.bumptech.glide.load.data.DataFetcher<ByteBuffer> {
    override fun cleanup() {
        modelLoaderWrapper.modelLoader.cleanup()
    }

    override fun getDataSource(): com.bumptech.glide.load.DataSource {
        // Maps each value of the library's DataSource to Glide's value of the same name; the when
        // is an expression with no else branch, so an added enum value stops compilation here.
        return when (modelLoaderWrapper.modelLoader.dataSource) {
            DataSource.DATA_DISK_CACHE -> com.bumptech.glide.load.DataSource.DATA_DISK_CACHE
            DataSource.REMOTE -> com.bumptech.glide.load.DataSource.REMOTE
            DataSource.LOCAL -> com.bumptech.glide.load.DataSource.LOCAL
            DataSource.MEMORY_CACHE -> com.bumptech.glide.load.DataSource.MEMORY_CACHE
            DataSource.RESOURCE_DISK_CACHE -> com.bumptech.glide.load.DataSource.RESOURCE_DISK_CACHE
        }
    }

    override fun loadData(
        priority: Priority,
        callback: com.bumptech.glide.load.data.DataFetcher.DataCallback<in ByteBuffer>
    ) {
        // An exception from fetchBytes, or from onDataReady itself, goes to onLoadFailed instead
        // of being thrown to Glide.
        try {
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
