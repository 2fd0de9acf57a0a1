/*
 * Compresses byte arrays with Zstandard, using a dictionary loaded once from the "mediumdic" asset
 * through the tracker's context. The dictionary is built lazily on the first compress call; if
 * loading fails, it stays null and every compress call returns null.
 */
package com.dalveren.shopeetracker.utils

import com.github.luben.zstd.Zstd
import com.github.luben.zstd.ZstdDictCompress
import com.dalveren.shopeetracker.ShopeeTracker


object ZstdUtils {
    private val zstdCompress: ZstdDictCompress? by lazy {
        try {
            val context = ShopeeTracker.getInstance().context
            val inputStream = context.assets.open("mediumdic")
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            ZstdDictCompress(buffer, Zstd.defaultCompressionLevel())
        } catch (e: Exception) {
            Result.failure<Unit>(e)
            null
        }
    }

    /**
     * Returns null when the dictionary is missing or compression throws, so callers must handle a
     * null result.
     */
    fun compress(data: ByteArray): ByteArray? {
        var result: ByteArray? = null
        try {
            if (zstdCompress != null) {
                result = Zstd.compress(data, zstdCompress)
            }
        } catch (e: Exception) {
            Result.failure<Unit>(e)
        }
        return result
    }
}
