package com.dalveren.leego.render.common

/**
 * The outcome of one image load, sent with the view's image-loaded event: how it was loaded, and
 * on failure an error code (1) and message.
 */
class ImageLoadData {
    var data: LoadInfo = LoadInfo()
    var errorCode: Int = 0
    var errorMsg: String? = null

    /**
     * totalLoadTimeMs from the request to the result; loadedType 1 for a network image; the file
     * type and size (whole KB) of a local one; how the network layer served it; the raw metrics.
     */
    class LoadInfo {
        var totalLoadTimeMs: Long = 0
        var loadedType: Int = 0
        var type: String? = null
        var sizeKb: Long = 0
        var network: NetworkInfo = NetworkInfo()
        var metrics: String? = null

        override fun toString(): String =
            "{totalLoadTimeMs=$totalLoadTimeMs, loadedType=$loadedType, type=$type, sizeKb=$sizeKb, " +
                "cacheType=${network.cacheType}, metrics=$metrics}"
    }

    /**
     * cacheType: where the image came from (memory, disk or network cache).
     */
    class NetworkInfo {
        var cacheType: Int = 0
    }
}
