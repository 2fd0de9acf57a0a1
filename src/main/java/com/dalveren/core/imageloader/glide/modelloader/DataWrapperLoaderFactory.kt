/*
 * Hands Glide a new, stateless DataWrapperLoader on each build call; there is nothing for teardown
 * to release.
 */
package com.dalveren.core.imageloader.glide.modelloader

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.nio.ByteBuffer

class DataWrapperLoaderFactory : ModelLoaderFactory<ModelWrapper, ByteBuffer> {
    override fun teardown() {
    }

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<ModelWrapper, ByteBuffer> {
        return DataWrapperLoader()
    }
}
