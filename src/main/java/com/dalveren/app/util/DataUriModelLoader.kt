/*
 * Lets the image loader read data: URIs by Base64-decoding the text after the first comma, from
 * memory, with no network access and nothing to clean up or cancel.
 */
package com.dalveren.app.util

import android.net.Uri
import android.util.Base64
import com.dalveren.core.imageloader.DataFetcher
import com.dalveren.core.imageloader.DataSource

object DataUriModelLoader : DataFetcher<Uri> {
    override fun isSupported(model: Uri): Boolean {
        return model.scheme == "data"
    }

    override fun fetchBytes(model: Uri): ByteArray {
        // Only the segment between the first and second comma is decoded.
        val arr = model.toString().split(",").toTypedArray()
        return Base64.decode(arr[1], Base64.NO_WRAP)
    }

    /**
     * The whole URI string, payload included, is the cache key.
     */
    override fun getCacheKey(model: Uri): String = model.toString()

    override fun cleanup() {
    }

    override fun cancel() {
    }

    override fun getDataSource(): DataSource = DataSource.LOCAL

    override fun getDataClass(): Class<Uri> = Uri::class.java
}
