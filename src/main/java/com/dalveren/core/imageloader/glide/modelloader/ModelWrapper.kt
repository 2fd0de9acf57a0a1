/*
 * Pairs a model with the fetcher that loads it; equality and hash use only the model, so wrappers
 * of one model with different fetchers are equal.
 */
package com.dalveren.core.imageloader.glide.modelloader

import com.dalveren.core.imageloader.DataFetcher

class ModelWrapper(val modelLoader: DataFetcher<Any>, val model: Any) {
    override fun equals(other: Any?): Boolean {
        return other is ModelWrapper && other.model == model
    }

    override fun hashCode(): Int {
        return model.hashCode()
    }
}
