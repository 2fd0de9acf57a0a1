/*
 * Turns a ModelWrapper into Glide load data: the cache key is the wrapped fetcher's getCacheKey
 * for the model, and the bytes are fetched by a ByteBufferFetcher.
 */
package com.dalveren.core.imageloader.glide.modelloader

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import java.nio.ByteBuffer

class DataWrapperLoader : ModelLoader<ModelWrapper, ByteBuffer> {
    override fun buildLoadData(
        wrapper: ModelWrapper,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<ByteBuffer> {
        return ModelLoader.LoadData(
            ObjectKey(wrapper.modelLoader.getCacheKey(wrapper.model)),
            ByteBufferFetcher(wrapper, width, height)
        )
    }

    /**
     * Accepts every wrapper, so this loader serves all ModelWrapper models once registered.
     */
    override fun handles(wrapper: ModelWrapper): Boolean {
        return true
    }
}
